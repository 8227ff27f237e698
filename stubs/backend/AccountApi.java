// Stand-in for the app's backend (http://api.app.example/api/): the account endpoints — SMS codes,
// the five logins (SMS, password, register, one-key, third-party), profile completion, password and
// phone change, logout, and the account's part of user/get_userinfo. Every login answers LoginEntity {userinfo} with a fresh token; a new login
// of an account forces its older sessions out over the push socket.
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each constructor call registers these handlers on the given Backend's routes. Every handler
 * checks its request parameters, changes the shared State, and answers through Backend.ok or
 * throws Backend.ApiError with the message the app shows.
 */
public class AccountApi {

    /** The Tencent IM/TRTC app id issued with every login (the IM/TRTC stand-ins do not check it). */
    public static final int SDK_APP_ID = 1400000001;

    private final Backend backend;
    private final State state;
    private final String sigSecret = UUID.randomUUID().toString();

    AccountApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        backend.route("sms/send", this::smsSend);
        backend.route("user/mobilelogin", this::mobileLogin);
        backend.route("user/login", this::passwordLogin);
        backend.route("user/register", this::register);
        backend.route("user/flash_login", this::flashLogin);
        backend.route("user/third", this::thirdLogin);
        backend.route("user/improve_information", this::improveInformation);
        backend.route("user/update_pwd", this::updatePassword);
        backend.route("user/changemobile", this::changeMobile);
        backend.route("user/logout", this::logout);
        backend.route("user/get_userinfo", this::userInfo);
    }

    private JsonObject smsSend(Backend.Request r) {
        String mobile = mobile(r, "mobile");
        String event = r.require("event", "参数错误");
        State.User owner = state.userByMobile(mobile);
        switch (event) {
            case "register":
            case "changemobile":
                if (owner != null) {
                    throw new Backend.ApiError(event.equals("register") ? "该手机号已注册" : "该手机号已被绑定");
                }
                break;
            case "updatepwd":
            case "oldmobile":
                if (owner == null) {
                    throw new Backend.ApiError("该手机号未注册");
                }
                break;
            default:
                break;
        }
        String code = state.sendSms(mobile, event);
        System.out.println("SMS to " + mobile + ": " + code);
        return Backend.ok("发送成功");
    }

    private JsonObject mobileLogin(Backend.Request r) {
        String mobile = mobile(r, "mobile");
        checkCode(mobile, "mobilelogin", r.param("captcha"));
        State.User u = state.userByMobile(mobile);
        if (u == null) {
            u = state.createUser(mobile);
        }
        return login(u, "登录成功");
    }

    private JsonObject passwordLogin(Backend.Request r) {
        String account = r.require("account", "请输入账号");
        String password = r.require("password", "请输入密码");
        State.User u = state.userByMobile(account);
        if (u == null || !state.checkPassword(u, password)) {
            throw new Backend.ApiError("账号或密码错误");
        }
        return login(u, "登录成功");
    }

    private JsonObject register(Backend.Request r) {
        String mobile = mobile(r, "mobile");
        String password = r.require("password", "请输入密码");
        if (state.userByMobile(mobile) != null) {
            throw new Backend.ApiError("该手机号已注册");
        }
        checkCode(mobile, "register", r.param("code"));
        State.User u = state.createUser(mobile);
        state.setPassword(u, password);
        u.inviteUnid = r.param("invite_unid") == null ? "" : r.param("invite_unid");
        return login(u, "注册成功");
    }

    /** The one-key token stands for a carrier-verified number; the same token always gives the same number. */
    private JsonObject flashLogin(Backend.Request r) {
        String flashToken = r.require("flashtoken", "一键登录失败，请使用其他方式登录");
        String mobile = "19" + String.format("%09d", Math.floorMod((long) flashToken.hashCode(), 1_000_000_000L));
        State.User u = state.userByMobile(mobile);
        if (u == null) {
            u = state.createUser(mobile);
            u.inviteUnid = r.param("invite_unid") == null ? "" : r.param("invite_unid");
        }
        return login(u, "登录成功");
    }

    private JsonObject thirdLogin(Backend.Request r) {
        String platform = r.require("platform", "参数错误");
        String code = r.require("code", "授权失败");
        String key = platform + "|" + code;
        Integer id = state.thirdAccounts.get(key);
        State.User u = id == null ? null : state.users.get(id);
        if (u == null) {
            u = state.createUser("");
            u.inviteUnid = r.param("invite_unid") == null ? "" : r.param("invite_unid");
            state.thirdAccounts.put(key, u.id);
        }
        return login(u, "登录成功");
    }

    /** Applies every profile field that was sent; answers LoginEntity with the current token. */
    private JsonObject improveInformation(Backend.Request r) {
        State.User u = r.user();
        if (r.param("nickname") != null) {
            u.nickname = r.require("nickname", "请输入昵称");
        }
        if (r.param("gender") != null) {
            if (!r.param("gender").equals("0") && !r.param("gender").equals("1")) {
                throw new Backend.ApiError("请选择性别");
            }
            u.gender = Integer.parseInt(r.param("gender"));
        }
        if (r.param("birthday") != null) {
            if (!r.param("birthday").isEmpty() && !r.param("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                throw new Backend.ApiError("请选择生日");
            }
            u.birthday = r.param("birthday");
        }
        u.avatar = value(r, "avatar", u.avatar);
        u.city = value(r, "city", u.city);
        u.age = value(r, "age", u.age);
        u.constellation = value(r, "constellation", u.constellation);
        u.height = value(r, "height", u.height);
        u.weight = value(r, "weight", u.weight);
        u.work = value(r, "work", u.work);
        u.wechat = value(r, "wechat", u.wechat);
        u.qq = value(r, "qq", u.qq);
        u.bio = value(r, "bio", u.bio);
        u.myVoice = value(r, "my_voice", u.myVoice);
        u.channel = value(r, "channel", u.channel);
        u.isHide = r.intParam("is_hide", u.isHide);
        u.receiveMessage = r.intParam("receive_message", u.receiveMessage);
        u.allowRoom = r.intParam("allow_room", u.allowRoom);
        u.onAddress = r.intParam("on_address", u.onAddress);
        if (u.nickname.isEmpty()) {
            throw new Backend.ApiError("请输入昵称");
        }
        return Backend.ok("保存成功", loginEntity(u, state.token(r.token)));
    }

    private JsonObject updatePassword(Backend.Request r) {
        String mobile = mobile(r, "mobile");
        String password = r.require("newpassword", "请输入新密码");
        State.User u = state.userByMobile(mobile);
        if (u == null) {
            throw new Backend.ApiError("该手机号未注册");
        }
        checkCode(mobile, "updatepwd", r.param("captcha"));
        state.setPassword(u, password);
        state.revokeTokens(u.id);
        return Backend.ok("密码修改成功，请重新登录");
    }

    /** Binds a first number (oldcaptcha "") or moves the account to a new one, checking both codes. */
    private JsonObject changeMobile(Backend.Request r) {
        State.User u = r.user();
        String newMobile = mobile(r, "newmobile");
        State.User owner = state.userByMobile(newMobile);
        if (owner != null) {
            throw new Backend.ApiError(owner == u ? "新手机号不能与原手机号相同" : "该手机号已被绑定");
        }
        boolean binding = u.mobile.isEmpty();
        if (!binding && !state.checkSms(u.mobile, "oldmobile", r.param("oldcaptcha"))) {
            throw new Backend.ApiError("原手机号验证码错误");
        }
        checkCode(newMobile, "changemobile", r.param("newcaptcha"));
        u.mobile = newMobile;
        return Backend.ok(binding ? "绑定成功" : "修改成功");
    }

    private JsonObject logout(Backend.Request r) {
        if (r.token != null) {
            state.tokens.remove(r.token);
        }
        return Backend.ok("退出成功");
    }

    /**
     * UserInfoEntity of user_id (self or another user) as far as the account state knows it: no props,
     * rooms, follows, levels or prices yet (null objects, zeros, empty texts); secrets are never sent.
     */
    private JsonObject userInfo(Backend.Request r) {
        r.user();
        State.User u = r.userParam("user_id");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", u.id);
        info.put("unique_id", u.uniqueId);
        info.put("username", "u" + u.id);
        info.put("nickname", u.nickname);
        info.put("avatar", u.avatar);
        info.put("mobile", u.mobile);
        info.put("gender", u.gender);
        info.put("birthday", u.birthday);
        info.put("age", u.age);
        info.put("constellation", u.constellation);
        info.put("city", u.city);
        info.put("work", u.work);
        info.put("bio", u.bio);
        info.put("height", u.height);
        info.put("weight", u.weight);
        info.put("wechat", u.wechat);
        info.put("qq", u.qq);
        info.put("my_voice", u.myVoice);
        info.put("money", u.money);
        info.put("score", u.score);
        info.put("is_hide", u.isHide);
        info.put("receive_message", u.receiveMessage);
        info.put("allow_room", u.allowRoom);
        info.put("on_address", u.onAddress);
        info.put("createtime", (int) u.createtime);
        info.put("jointime", (int) u.createtime);
        info.put("updatetime", (int) u.createtime);
        for (String key : new String[]{"charm_level", "wealth_level", "level", "vip_level", "fans_num", "follow_num",
                "visit_num", "is_follow", "group_id", "guild_id", "is_anchor", "is_forbid", "is_verify_video",
                "is_good_unique", "verifystatus", "is_skill", "voice_second", "compString_value", "loginfailure",
                "logintime", "prevtime", "maxsuccessions", "successions", "state"}) {
            info.put(key, 0);
        }
        for (String key : new String[]{"charm_exp", "charm_image", "charm_name", "wealth_exp", "wealth_image",
                "wealth_name", "email", "idcard", "joinip", "loginip", "password", "salt", "token", "truename",
                "verification", "video_price", "voice_price", "wabi"}) {
            info.put(key, "");
        }
        info.put("status", "normal");
        for (String key : new String[]{"access_token", "openheader", "openid", "openname", "platform",
                "bubble_prop", "header_prop", "on_room", "my_room"}) {
            info.put(key, null);
        }
        Map<String, Object> online = new LinkedHashMap<>();
        online.put("is_online", backend.socket.connectionCount(u.id) > 0 ? 1 : 0);
        online.put("is_onphone", 0);
        online.put("is_onroom", 0);
        online.put("room_id", 0);
        info.put("room_online_status", online);
        return Backend.ok("获取成功", info);
    }

    // ---- helpers

    /** Issues a new token (older ones stop working); sockets of older sessions get a forced logout. */
    private JsonObject login(State.User u, String msg) {
        State.Token token = state.newToken(u);
        backend.socket.kick(u.id, "您的账号已在其他设备登录");
        return Backend.ok(msg, loginEntity(u, token));
    }

    /** LoginEntity {userinfo: Userinfo}, every key as the entity declares it. */
    public Map<String, Object> loginEntity(State.User u, State.Token token) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("SDKAppID", SDK_APP_ID);
        info.put("UserSig", State.sha256(sigSecret + ":" + u.id));
        info.put("avatar", u.avatar);
        info.put("expires_in", token == null ? 0 : (int) (token.expires - State.now()));
        info.put("expiretime", token == null ? 0 : (int) token.expires);
        info.put("fans_num", 0);
        info.put("follow_num", 0);
        info.put("gender", u.gender);
        info.put("id", u.id);
        info.put("mobile", u.mobile);
        info.put("money", u.money);
        info.put("nickname", u.nickname);
        info.put("score", u.score);
        info.put("token", token == null ? "" : token.value);
        info.put("token_creatime", token == null ? 0 : (int) token.created);
        info.put("unique_id", u.uniqueId);
        info.put("user_id", u.id);
        info.put("visit_num", 0);
        info.put("socket_url", backend.socket.host());
        info.put("socket_port", String.valueOf(backend.socket.port()));
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("userinfo", info);
        return entity;
    }

    private static String mobile(Backend.Request r, String field) {
        String mobile = r.require(field, "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError("手机号格式不正确");
        }
        return mobile;
    }

    private void checkCode(String mobile, String event, String code) {
        if (code == null || code.isEmpty()) {
            throw new Backend.ApiError("请输入验证码");
        }
        if (!state.checkSms(mobile, event, code.trim())) {
            throw new Backend.ApiError("验证码错误");
        }
    }

    private static String value(Backend.Request r, String field, String current) {
        return r.param(field) != null ? r.param(field) : current;
    }
}

// Stand-in for the app's backend: the me area — the Me page summary (user/usercenter), the settings
// switches (user/person_set), real-name submission (user/verify), invitations (invite/*: invitees are the
// users who registered with my unique id as invite_unid; each brings INVITE_REWARD diamonds), guilds
// (guild/*: a guild is set up outside the app by createGuild; its leader searches, adds and removes
// members), official notices (posted by postNotice) and each user's system messages (the guild changes
// above and sendSystemMessage), call prices (userattr/*), user search, and the onboarding follow /
// greet lists (frontindex/recommend_follower_list, message/sayhello_*).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeApi {

    /** Diamonds an inviter earns for each user who registers with the inviter's id. */
    public static final int INVITE_REWARD = 10;

    public static class Guild {
        public int id;
        public String name = "";
        public int leaderId;
        public final List<Integer> members = new ArrayList<>();
    }

    public static class Notice {
        public int id;
        public String title = "";
        public String content = "";
        public String image = "";
        public String url = "";
        /** 1 text only; 2 with an image and a link */
        public int type = 1;
        public long createtime;
    }

    public static class SystemMessage {
        public int userId;
        public String title = "";
        public String content = "";
        public long createtime;
    }

    private final Backend backend;
    private final State state;
    public final Map<Integer, Guild> guilds = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<SystemMessage> systemMessages = new ArrayList<>();
    /** The last real-name submission of each user (Info: names, ID number, photos, review msg). */
    public final Map<Integer, Map<String, Object>> verifications = new LinkedHashMap<>();

    private static final Map<Backend, MeApi> INSTANCES = new java.util.WeakHashMap<>();

    /** The me-area state of a backend (guilds, notices, system messages), for operators and tests. */
    public static synchronized MeApi of(Backend backend) {
        return INSTANCES.get(backend);
    }

    public MeApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        synchronized (MeApi.class) {
            INSTANCES.put(backend, this);
        }
        Backend.Handler earlierCenter = backend.routeOf("user/usercenter");
        backend.route("user/usercenter", r -> userCenter(r, earlierCenter));
        backend.route("user/person_set", this::personSet);
        backend.route("user/verify", this::verify);
        Backend.Handler earlierVerifyInfo = backend.routeOf("user/verifyInfo");
        if (earlierVerifyInfo != null) {
            backend.route("user/verifyInfo", r -> {
                JsonObject answer = earlierVerifyInfo.handle(r);
                Map<String, Object> info = verifications.get(r.user().id);
                if (info != null && answer.get("data") != null && answer.get("data").isJsonObject()) {
                    answer.getAsJsonObject("data").add("info", Backend.GSON.toJsonTree(info));
                }
                return answer;
            });
        }
        backend.route("invite/myinvite", this::myInvite);
        backend.route("invite/invite_list", this::inviteList);
        backend.route("invite/myinvite_member", this::myInviteMember);
        backend.route("guild/my_guild", this::myGuild);
        backend.route("guild/my_guild_member", this::myGuildMember);
        backend.route("guild/searchuser", this::searchUser);
        backend.route("guild/addmember", this::addMember);
        backend.route("guild/delmember", this::delMember);
        backend.route("message/official_notice", r -> {
            r.user();
            List<Notice> all = new ArrayList<>(notices);
            java.util.Collections.reverse(all);
            return Backend.okPage(all, r);
        });
        backend.route("message/system_message", this::systemMessage);
        backend.route("userattr/get_price_range", r -> {
            r.user();
            priceType(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("min_price", MIN_PRICE);
            d.put("max_price", MAX_PRICE);
            return Backend.ok("获取成功", d);
        });
        backend.route("userattr/person_set_attr", this::setPrice);
        backend.route("userattr/get_user_price", r -> {
            r.user();
            State.User u = r.userParam("user_id");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("user_id", u.id);
            d.put("voice_price", String.valueOf(u.voicePrice));
            d.put("video_price", String.valueOf(u.videoPrice));
            return Backend.ok("获取成功", d);
        });
        backend.route("message/search_user", this::searchByName);
        backend.route("frontindex/recommend_follower_list", this::recommendFollowers);
        backend.route("message/sayhello_user_list", this::recommendFollowers);
        backend.route("message/sayhello_to_users", this::sayHelloToUsers);
    }

    /** Call prices are whole diamonds per minute in this range. */
    public static final int MIN_PRICE = 0;
    public static final int MAX_PRICE = 200;

    /** type 1 / voice: voice calls; 2 / video: video calls. */
    private static boolean priceType(Backend.Request r) {
        String type = r.require("type", "参数错误");
        if (type.equals("1") || type.equals("voice")) {
            return true;
        }
        if (type.equals("2") || type.equals("video")) {
            return false;
        }
        throw new Backend.ApiError("参数错误");
    }

    private JsonObject setPrice(Backend.Request r) {
        State.User u = r.user();
        boolean voice = priceType(r);
        int price = r.intParam("price", -1);
        if (price < MIN_PRICE || price > MAX_PRICE) {
            throw new Backend.ApiError("价格需在" + MIN_PRICE + "到" + MAX_PRICE + "钻石之间");
        }
        if (voice) {
            u.voicePrice = price;
        } else {
            u.videoPrice = price;
        }
        return Backend.ok("设置成功");
    }

    /** Users whose nickname contains the words, or whose ID is them. */
    private JsonObject searchByName(Backend.Request r) {
        State.User me = r.user();
        String words = r.require("key_words", "请输入搜索内容");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.id != me.id && (u.nickname.contains(words) || words.equals(String.valueOf(u.uniqueId)))) {
                Map<String, Object> row = member(u);
                row.put("gender", u.gender);
                row.put("age", State.ageOf(u));
                rows.add(row);
            }
        }
        return Backend.okPage(rows, r);
    }

    /** FollowUserEntity rows: up to 9 other users I do not follow yet, online ones first. */
    private JsonObject recommendFollowers(Backend.Request r) {
        State.User me = r.user();
        List<State.User> candidates = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.id != me.id && !state.follows(me.id, u.id)) {
                candidates.add(u);
            }
        }
        candidates.sort((a, b) -> Boolean.compare(state.isOnline(b.id), state.isOnline(a.id)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User u : candidates.subList(0, Math.min(9, candidates.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", u.id);
            row.put("nickname", u.nickname);
            row.put("avatar", u.avatar);
            row.put("age", State.ageOf(u));
            row.put("gender", u.gender);
            row.put("room_online_status", state.onlineStatus(u.id));
            rows.add(row);
        }
        return Backend.ok("获取成功", rows);
    }

    /** Greets each listed user once (user_ids comma-separated); the greetings are kept. */
    private JsonObject sayHelloToUsers(Backend.Request r) {
        State.User me = r.user();
        int sent = 0;
        for (String id : r.require("user_ids", "请选择用户").split(",")) {
            State.User to;
            try {
                to = state.users.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError("参数错误");
            }
            if (to == null || to.id == me.id) {
                continue;
            }
            State.Greeting g = new State.Greeting();
            g.fromUserId = me.id;
            g.toUserId = to.id;
            g.text = "你好呀";
            g.createtime = State.now();
            state.greetings.add(g);
            sent++;
        }
        if (sent == 0) {
            throw new Backend.ApiError("请选择用户");
        }
        return Backend.ok("打招呼成功");
    }

    // ---- set up outside the app (operators)

    public Guild createGuild(State.User leader, String name) {
        synchronized (state) {
            if (guildOf(leader.id) != null) {
                throw new IllegalStateException("already in a guild");
            }
            Guild g = new Guild();
            g.id = state.nextId("guild");
            g.name = name;
            g.leaderId = leader.id;
            g.members.add(leader.id);
            guilds.put(g.id, g);
            return g;
        }
    }

    public Notice postNotice(String title, String content, String image, String url) {
        synchronized (state) {
            Notice n = new Notice();
            n.id = state.nextId("notice");
            n.title = title;
            n.content = content;
            n.image = image == null ? "" : image;
            n.url = url == null ? "" : url;
            n.type = n.image.isEmpty() && n.url.isEmpty() ? 1 : 2;
            n.createtime = State.now();
            notices.add(n);
            return n;
        }
    }

    /** The review of a pending real-name submission: approved ("1") or rejected ("2") with a reason. */
    public void review(State.User u, boolean approve, String msg) {
        synchronized (state) {
            Map<String, Object> info = verifications.get(u.id);
            if (info == null || !"0".equals(u.verifyStatus)) {
                throw new IllegalStateException("nothing to review");
            }
            u.verifyStatus = approve ? "1" : "2";
            info.put("status", u.verifyStatus);
            info.put("msg", msg == null ? "" : msg);
            info.put("updatetime", (int) State.now());
        }
        sendSystemMessage(u.id, "实名认证", approve ? "你的实名认证已通过" : "你的实名认证未通过：" + msg);
    }

    public void sendSystemMessage(int userId, String title, String content) {
        synchronized (state) {
            SystemMessage m = new SystemMessage();
            m.userId = userId;
            m.title = title;
            m.content = content;
            m.createtime = State.now();
            systemMessages.add(m);
        }
    }

    public Guild guildOf(int userId) {
        for (Guild g : guilds.values()) {
            if (g.members.contains(userId)) {
                return g;
            }
        }
        return null;
    }

    // ---- user

    /** UserCenterEntity; an earlier class's answer is kept and only the guild fields are set here. */
    private JsonObject userCenter(Backend.Request r, Backend.Handler earlier) {
        State.User u = r.user();
        Guild g = guildOf(u.id);
        if (earlier != null) {
            JsonObject answer = earlier.handle(r);
            JsonElement data = answer.get("data");
            if (data != null && data.isJsonObject()) {
                data.getAsJsonObject().addProperty("guild_id", g == null ? 0 : g.id);
                data.getAsJsonObject().addProperty("is_guild_leader", g != null && g.leaderId == u.id ? 1 : 0);
            }
            return answer;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", u.id);
        d.put("user_id", u.id);
        d.put("unique_id", u.uniqueId);
        d.put("nickname", u.nickname);
        d.put("avatar", u.avatar);
        d.put("gender", u.gender);
        d.put("age", State.ageOf(u));
        d.put("mobile", u.mobile);
        d.put("money", u.money);
        d.put("score", u.score);
        d.put("giftnum", (int) state.giftTotal(u.id, false, 0));
        d.put("token", r.token == null ? "" : r.token);
        d.put("expires_in", 0);
        d.put("expiretime", 0);
        d.put("token_creatime", 0);
        d.put("follow_num", countFollows(u.id));
        d.put("fans_num", state.countFollowers(u.id));
        d.put("visit_num", countVisitors(u.id));
        d.put("guild_id", g == null ? 0 : g.id);
        d.put("is_guild_leader", g != null && g.leaderId == u.id ? 1 : 0);
        return Backend.ok("获取成功", d);
    }

    private int countFollows(int userId) {
        int n = 0;
        for (State.Follow f : state.follows) {
            if (f.followerId == userId) {
                n++;
            }
        }
        return n;
    }

    private int countVisitors(int userId) {
        int n = 0;
        for (State.Visit v : state.visits) {
            if (v.visitedId == userId) {
                n++;
            }
        }
        return n;
    }

    /** Each call carries one switch as "1"/"0"; every switch sent is stored. */
    private JsonObject personSet(Backend.Request r) {
        State.User u = r.user();
        int changed = 0;
        for (String key : new String[]{"receive_message", "is_hide", "allow_room", "on_address"}) {
            String value = r.param(key);
            if (value == null) {
                continue;
            }
            if (!value.equals("0") && !value.equals("1")) {
                throw new Backend.ApiError("参数错误");
            }
            int v = Integer.parseInt(value);
            switch (key) {
                case "receive_message": u.receiveMessage = v; break;
                case "is_hide": u.isHide = v; break;
                case "allow_room": u.allowRoom = v; break;
                default: u.onAddress = v; break;
            }
            changed++;
        }
        if (changed == 0) {
            throw new Backend.ApiError("参数错误");
        }
        return Backend.ok("设置成功", "");
    }

    /** Real-name submission: name, 18-character ID number and both ID photos; the review starts ("0"). */
    private JsonObject verify(Backend.Request r) {
        State.User u = r.user();
        if (u.mobile.isEmpty()) {
            throw new Backend.ApiError("请先绑定手机号码");
        }
        if ("0".equals(u.verifyStatus)) {
            throw new Backend.ApiError("你的信息正在审核中，请耐心等待");
        }
        if ("1".equals(u.verifyStatus)) {
            throw new Backend.ApiError("你已实名认证");
        }
        String truename = r.require("truename", "请输入真实姓名");
        String idcard = r.require("idcard", "请输入身份证号");
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            throw new Backend.ApiError("身份证号格式不正确");
        }
        String aimage = r.require("aimage", "请上传身份证正面照");
        String bimage = r.require("bimage", "请上传身份证反面照");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", u.id);
        info.put("user_id", u.id);
        info.put("truename", truename);
        info.put("idcard", idcard);
        info.put("aimage", aimage);
        info.put("bimage", bimage);
        info.put("mobile", u.mobile);
        info.put("invite_code", "");
        info.put("status", "0");
        info.put("msg", "");
        info.put("createtime", (int) State.now());
        info.put("updatetime", (int) State.now());
        verifications.put(u.id, info);
        u.verifyStatus = "0";
        return Backend.ok("提交成功，请等待审核", null);
    }

    // ---- invitations

    private List<State.User> invitees(State.User inviter) {
        List<State.User> list = new ArrayList<>();
        String unid = String.valueOf(inviter.uniqueId);
        for (State.User u : state.users.values()) {
            if (unid.equals(u.inviteUnid)) {
                list.add(u);
            }
        }
        return list;
    }

    private JsonObject myInvite(Backend.Request r) {
        State.User u = r.user();
        int n = invitees(u).size();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("invite_scorenum", String.valueOf(n * INVITE_REWARD));
        d.put("invite_url", backend.baseUrl() + "/invite?invite_unid=" + u.uniqueId);
        d.put("member_num", n);
        d.put("rule", "每邀请一位好友注册奖励" + INVITE_REWARD + "钻石");
        return Backend.ok("获取成功", d);
    }

    /** Ranking of inviters by invitees registered in the period (day, week, month, total). */
    private JsonObject inviteList(Backend.Request r) {
        r.user();
        String type = r.param("type") == null ? "total" : r.param("type");
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate start;
        switch (type) {
            case "day": start = today; break;
            case "week": start = today.minusDays(today.getDayOfWeek().getValue() - 1); break;
            case "month": start = today.withDayOfMonth(1); break;
            case "total": start = null; break;
            default: throw new Backend.ApiError("参数错误");
        }
        long from = start == null ? 0 : start.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User inviter : state.users.values()) {
            int n = 0;
            for (State.User u : invitees(inviter)) {
                if (u.createtime >= from) {
                    n++;
                }
            }
            if (n > 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", inviter.avatar);
                row.put("nickname", inviter.nickname);
                row.put("invite_num", n);
                row.put("total_price", (n * INVITE_REWARD) + ".00");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> (Integer) b.get("invite_num") - (Integer) a.get("invite_num"));
        Map<String, Object> page = Backend.pageOf(rows, r);
        return Backend.ok("获取成功", page);
    }

    private JsonObject myInviteMember(Backend.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<State.User> list = invitees(r.user());
        for (int i = list.size() - 1; i >= 0; i--) {
            rows.add(member(list.get(i)));
        }
        return Backend.okPage(rows, r);
    }

    private Map<String, Object> member(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("unique_id", u.uniqueId);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("createtime", u.createtime);
        m.put("room_online_status", state.onlineStatus(u.id));
        return m;
    }

    // ---- guilds

    private Guild myGuildOrFail(State.User u) {
        Guild g = guildOf(u.id);
        if (g == null) {
            throw new Backend.ApiError("你还没有加入公会");
        }
        return g;
    }

    private Guild ledGuildOrFail(State.User u) {
        Guild g = myGuildOrFail(u);
        if (g.leaderId != u.id) {
            throw new Backend.ApiError("只有会长可以管理成员");
        }
        return g;
    }

    /** TeamCaptainBean: the guild's name and the gift value its members received (leader, others). */
    private JsonObject myGuild(Backend.Request r) {
        Guild g = myGuildOrFail(r.user());
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        long day = today.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long week = today.minusDays(today.getDayOfWeek().getValue() - 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long month = today.withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long total = 0;
        for (int id : g.members) {
            total += state.giftTotal(id, false, 0);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("guild_name", g.name);
        d.put("guild_friends_money", String.valueOf(total));
        d.put("guild_total_flow", String.valueOf(total));
        d.put("guild_today_member_flow", memberFlow(g, day));
        d.put("guild_today_leader_flow", (int) state.giftTotal(g.leaderId, false, day));
        d.put("guild_week_member_flow", memberFlow(g, week));
        d.put("guild_week_leader_flow", (int) state.giftTotal(g.leaderId, false, week));
        d.put("guild_month_member_flow", memberFlow(g, month));
        d.put("guild_month_leader_flow", (int) state.giftTotal(g.leaderId, false, month));
        d.put("frinds_today_flow", 0);
        d.put("frinds_week_flow", 0);
        d.put("frinds_month_flow", 0);
        return Backend.ok("获取成功", d);
    }

    private int memberFlow(Guild g, long from) {
        long sum = 0;
        for (int id : g.members) {
            if (id != g.leaderId) {
                sum += state.giftTotal(id, false, from);
            }
        }
        return (int) sum;
    }

    private JsonObject myGuildMember(Backend.Request r) {
        Guild g = myGuildOrFail(r.user());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : g.members) {
            State.User u = state.users.get(id);
            if (u != null && id != g.leaderId) {
                rows.add(member(u));
            }
        }
        return Backend.okPage(rows, r);
    }

    /** The text is a phone number or a user ID; only users not in a guild are found. */
    private JsonObject searchUser(Backend.Request r) {
        ledGuildOrFail(r.user());
        String text = r.require("mobile", "搜索内容不能为空");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if ((text.equals(u.mobile) || text.equals(String.valueOf(u.uniqueId))) && guildOf(u.id) == null) {
                rows.add(member(u));
            }
        }
        return Backend.ok("获取成功", rows);
    }

    private JsonObject addMember(Backend.Request r) {
        Guild g = ledGuildOrFail(r.user());
        State.User u = r.userParam("user_id");
        if (guildOf(u.id) != null) {
            throw new Backend.ApiError("该用户已加入公会");
        }
        g.members.add(u.id);
        sendSystemMessage(u.id, "公会通知", "你已加入公会「" + g.name + "」");
        return myGuildAnswer(r, "添加成功");
    }

    private JsonObject delMember(Backend.Request r) {
        Guild g = ledGuildOrFail(r.user());
        int id = r.intParam("user_id", 0);
        if (id == g.leaderId) {
            throw new Backend.ApiError("不能移除会长");
        }
        if (!g.members.remove(Integer.valueOf(id))) {
            throw new Backend.ApiError("该用户不是公会成员");
        }
        sendSystemMessage(id, "公会通知", "你已被移出公会「" + g.name + "」");
        return myGuildAnswer(r, "移除成功");
    }

    private JsonObject myGuildAnswer(Backend.Request r, String msg) {
        JsonObject answer = myGuild(r);
        answer.addProperty("msg", msg);
        return answer;
    }

    // ---- messages

    private JsonObject systemMessage(Backend.Request r) {
        State.User u = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = systemMessages.size() - 1; i >= 0; i--) {
            SystemMessage m = systemMessages.get(i);
            if (m.userId == u.id) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", m.title);
                row.put("content", m.content);
                row.put("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(m.createtime * 1000L)));
                rows.add(row);
            }
        }
        return Backend.okPage(rows, r);
    }
}

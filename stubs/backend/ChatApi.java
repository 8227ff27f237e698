// Stand-in for the app's backend: private-chat support — the message gate (message/consume_news),
// intimacy / energy, the CP space, random greetings, and the emoticon and dice-rule catalogues. The chat
// itself runs over the IM stand-in; these answers come from the stored State (friends, blacklist, orders,
// the gift log, CP relations).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatApi {

    /** The official conversation's user id; messages to it are never gated. */
    static final int SYSTEM_USER = 999;
    static final String[] SENSITIVE = {"微信号", "加微信", "赌博", "色情"};
    static final String[] GREETINGS = {"你好呀，很高兴认识你~", "在吗？一起聊聊天吧", "嗨，看了你的资料，想和你交个朋友",
            "今天过得怎么样呀？"};
    static final String[][] EMOTICONS = {{"开心", "happy"}, {"大笑", "laugh"}, {"害羞", "shy"}, {"生气", "angry"},
            {"哭泣", "cry"}, {"爱心", "love"}};
    static final String[][] DICE_RULES = {{"1", "每人掷一次，点数大者胜"}, {"2", "点数相同则重新投掷"},
            {"3", "连续三次最大点数可获得额外奖励"}};

    private final Backend backend;
    private final State state;

    public ChatApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        backend.route("message/consume_news", this::consumeNews);
        backend.route("message/get_company_value", this::companyValue);
        backend.route("common/couple_space", this::coupleSpace);
        backend.route("message/send_hello_random", this::sayHello);
        backend.route("message/get_emoticons", this::emoticons);
        backend.route("message/get_dicerule", this::diceRules);
        backend.route("message/msg_is_read", this::unread);
        Backend.Handler userInfo = backend.routeOf("user/get_userinfo");
        backend.route("user/get_userinfo", r -> withGuild(r, userInfo));
        backend.route("user/follow_list_inroom", this::followsInRoom);
    }

    /**
     * Whether a message may go from me to to_user_id: not when either side blocked the other; otherwise
     * between friends, or two users with a skill order between them, or to the official account.
     * Answers the filtered content and the pair's energy (intimacy).
     */
    private JsonObject consumeNews(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "参数错误");
        if (!type.equals("talk") && !type.equals("word")) {
            throw new Backend.ApiError("参数错误");
        }
        int to = r.intParam("to_user_id", 0);
        if (to != SYSTEM_USER) {
            if (state.users.get(to) == null) {
                throw new Backend.ApiError("用户不存在");
            }
            if (state.friendship(to, me.id, "blacklist") != null) {
                throw new Backend.ApiError("对方已将你拉黑");
            }
            if (state.friendship(me.id, to, "blacklist") != null) {
                throw new Backend.ApiError("你已将对方拉黑");
            }
            if (state.friendship(me.id, to, "friend") == null && !hasOrder(me.id, to)) {
                throw new Backend.ApiError("你们还不是好友，添加好友后才能聊天");
            }
        }
        String content = r.param("content") == null ? "" : r.param("content");
        for (String word : SENSITIVE) {
            content = content.replace(word, "*".repeat(word.length()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_energy", (int) state.companyValue(me.id, to));
        data.put("content", content);
        return Backend.ok("发送成功", data);
    }

    private boolean hasOrder(int a, int b) {
        for (State.Order o : state.orders) {
            if ((o.userId == a && o.receiveUserId == b) || (o.userId == b && o.receiveUserId == a)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject companyValue(Backend.Request r) {
        State.User me = r.user();
        long value = state.companyValue(me.id, r.intParam("user_id", 0));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("company_value", value + ".00");
        data.put("user_energy", value + ".00");
        return Backend.ok("获取成功", data);
    }

    /** CpInfoBean: me, the other, the other's CP (or null), our CP record, and our intimacy. */
    private JsonObject coupleSpace(Backend.Request r) {
        State.User me = r.user();
        State.User be = r.userParam("be_user_id");
        State.Relation cp = null;
        for (State.Relation rel : state.relations) {
            if (rel.type.equals("couple") && (rel.userId == be.id || rel.relationUserId == be.id)) {
                cp = rel;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("now_user_info", brief(me));
        data.put("be_user_info", brief(be));
        State.User partner = cp == null ? null : state.users.get(cp.userId == be.id ? cp.relationUserId : cp.userId);
        data.put("becp_user_info", partner == null ? null : brief(partner));
        Map<String, Object> couple = new LinkedHashMap<>();
        couple.put("build_days", cp == null ? 0 : (int) ((State.now() - cp.createtime) / 86400) + 1);
        couple.put("company_value", (partner == null ? 0 : state.companyValue(be.id, partner.id)) + ".00");
        data.put("couple_info", couple);
        Map<String, Object> pair = new LinkedHashMap<>();
        pair.put("company_value", (int) state.companyValue(me.id, be.id));
        data.put("now__be_user", pair);
        return Backend.ok("获取成功", data);
    }

    private Map<String, Object> brief(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("gender", u.gender);
        m.put("room_online_status", state.onlineStatus(u.id));
        return m;
    }

    private JsonObject sayHello(Backend.Request r) {
        State.User me = r.user();
        State.User to = state.users.get(r.intParam("other_user_id", 0));
        if (to == null || to.id == me.id) {
            throw new Backend.ApiError("用户不存在");
        }
        State.Greeting g = new State.Greeting();
        g.fromUserId = me.id;
        g.toUserId = to.id;
        g.text = GREETINGS[state.randomInt(GREETINGS.length)];
        g.createtime = State.now();
        state.greetings.add(g);
        return Backend.ok("打招呼成功");
    }

    private JsonObject emoticons(Backend.Request r) {
        r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < EMOTICONS.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            m.put("name", EMOTICONS[i][0]);
            m.put("image", backend.baseUrl() + "/static/emoji/" + EMOTICONS[i][1] + ".png");
            m.put("type", r.intParam("type", 1));
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    private JsonObject diceRules(Backend.Request r) {
        r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] rule : DICE_RULES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", rule[0]);
            m.put("desciption", rule[1]);
            rows.add(m);
        }
        return Backend.ok("获取成功", rows);
    }

    /**
     * The message page's red dots (1 = something new since the list was last read, State.markSeen):
     * about-me = likes and comments others made on my posts or comments, or replies to me; order =
     * skill orders placed with me. Official notices and system messages are not kept here, so
     * their dots stay off.
     */
    private JsonObject unread(Backend.Request r) {
        State.User me = r.user();
        long aboutSeen = state.seenAt(me.id, "aboutme");
        int about = 0;
        for (State.Like l : state.likes) {
            if (l.userId != me.id && l.createtime > aboutSeen && ownerOf(l.targetType, l.targetId) == me.id) {
                about++;
            }
        }
        for (State.Comment c : state.comments) {
            State.Post post = state.post(c.postId);
            if (c.userId != me.id && c.createtime > aboutSeen
                    && (c.toUserId == me.id || post != null && post.userId == me.id)) {
                about++;
            }
        }
        long orderSeen = state.seenAt(me.id, "order");
        int orders = 0;
        for (State.Order o : state.orders) {
            if (o.receiveUserId == me.id && o.createtime > orderSeen) {
                orders++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg_status", 0);
        data.put("num", 0);
        data.put("notice_status", 0);
        data.put("bbs_aboutme_status", about > 0 ? 1 : 0);
        data.put("bbs_aboutme_num", about);
        data.put("order_status", orders > 0 ? 1 : 0);
        data.put("order_num", orders);
        return Backend.ok("获取成功", data);
    }

    /** The author of a liked post (type bbs) or comment (type bbscomment), or 0. */
    private int ownerOf(String type, int id) {
        if (type.equals("bbs")) {
            State.Post p = state.post(id);
            return p == null ? 0 : p.userId;
        }
        State.Comment c = type.equals("bbscomment") ? state.comment(id) : null;
        return c == null ? 0 : c.userId;
    }

    /** The users I follow who are in a room now, with that room. */
    private JsonObject followsInRoom(Backend.Request r) {
        State.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Follow f : state.follows) {
            State.Room room = f.followerId == me.id ? state.roomOfUser(f.followeeId) : null;
            State.User u = room == null ? null : state.users.get(f.followeeId);
            if (u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", u.id);
                m.put("nickname", u.nickname);
                m.put("avatar", u.avatar);
                m.put("room_id", room.id);
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    /** The profile with the user's guild id (0 when in none). */
    private JsonObject withGuild(Backend.Request r, Backend.Handler base) {
        JsonObject answer = base.handle(r);
        State.User u = state.users.get(r.intParam("user_id", 0));
        if (u != null && answer.get("data").isJsonObject()) {
            MeApi.Guild g = MeApi.of(backend).guildOf(u.id);
            answer.getAsJsonObject("data").addProperty("guild_id", g == null ? 0 : g.id);
        }
        return answer;
    }
}

// Stand-in for the app's backend: the gift catalogue, giving gifts (diamonds or packsack stock), the
// received-gift log, the packsack's gifts and the wallet balance — as the chat, profile and gift dialogs
// call them. Answers come from the stored State (catalogue, users' money / score, gift log, packsack).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftApi {

    /** The failure text the room screen matches literally. */
    static final String NO_DIAMONDS = "钻石余额不足，请先去充值";

    private final Backend backend;
    private final State state;

    public GiftApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        backend.route("gift/list", this::list);
        backend.route("gift/give", this::give);
        backend.route("gift/receive_record", this::receiveRecord);
        backend.route("user/my_purchased", this::purchased);
        backend.route("user/my_property", this::property);
    }

    /** type "cp": the CP gifts; otherwise the gifts of the vip_only tab (default 0), hot first if asked. */
    private JsonObject list(Backend.Request r) {
        r.user();
        boolean cp = "cp".equals(r.param("type"));
        int vipOnly = r.intParam("vip_only", 0);
        boolean hot = "1".equals(r.param("hot"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Gift g : state.gifts) {
            if (cp ? g.cp == 1 : g.vipOnly == vipOnly && (!hot || g.hot == 1)) {
                rows.add(giftItem(g, g.id, 0));
            }
        }
        return Backend.okPage(rows, r);
    }

    /** RoomGiftData; id is the row id (the gift id, or the packsack row), gift_id the catalogue id. */
    private Map<String, Object> giftItem(State.Gift g, int id, int num) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("gift_id", g.id);
        m.put("name", g.name);
        m.put("image", backend.url(g.image));
        m.put("thumbimage", backend.url(g.thumbimage));
        m.put("price", g.price);
        m.put("gift_num", num);
        m.put("vip_only", g.vipOnly);
        m.put("hotswitch", g.hot);
        m.put("specialswitch", g.special);
        m.put("egg_only", 0);
        m.put("openswitch", 1);
        m.put("playswitch", g.special);
        m.put("state", 1);
        m.put("weigh", 0);
        m.put("isCheck", false);
        m.put("createtime", (int) g.createtime);
        return m;
    }

    /**
     * gift_kind "1": from the packsack (stock falls); any other kind: bought with diamonds. The receiver
     * earns the value as points; the log feeds charm / wealth and the pair's intimacy. A CP gift between
     * two users who have no CP yet makes them a couple (is_cp "1").
     */
    private JsonObject give(Backend.Request r) {
        State.User me = r.user();
        State.User to = r.userParam("receive_userid");
        if (to.id == me.id) {
            throw new Backend.ApiError("不能给自己送礼物");
        }
        State.Gift gift = state.gift(r.intParam("gift_id", 0));
        if (gift == null) {
            throw new Backend.ApiError("礼物不存在");
        }
        int num = r.intParam("gift_num", 1);
        if (num < 1) {
            throw new Backend.ApiError("参数错误");
        }
        long value = (long) gift.price * num;
        if ("1".equals(r.param("gift_kind"))) {
            State.PackItem item = state.packItem(me.id, gift.id);
            if (item == null || item.num < num) {
                throw new Backend.ApiError("背包礼物数量不足");
            }
            item.num -= num;
            if (item.num == 0) {
                state.packsack.remove(item);
            }
        } else {
            if (State.diamonds(me) < value) {
                throw new Backend.ApiError(NO_DIAMONDS);
            }
            State.addDiamonds(me, -value);
        }
        State.addScore(to, value);
        state.addGift(me, to, r.intParam("room_id", 0), gift.id, gift.name, gift.thumbimage, num, value);
        boolean becameCp = false;
        if (gift.cp == 1 && !hasCp(me.id) && !hasCp(to.id)) {
            state.addRelation(me, to, "couple", "CP");
            becameCp = true;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_cp", becameCp ? "1" : "0");
        return Backend.ok("赠送成功", data);
    }

    private boolean hasCp(int userId) {
        for (State.Relation rel : state.relations) {
            if (rel.type.equals("couple") && (rel.userId == userId || rel.relationUserId == userId)) {
                return true;
            }
        }
        return false;
    }

    /** Gifts user_id received, newest first. */
    private JsonObject receiveRecord(Backend.Request r) {
        State.User me = r.user();
        int userId = r.intParam("user_id", me.id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.giftLog.size() - 1; i >= 0; i--) {
            State.GiftRecord g = state.giftLog.get(i);
            if (g.toUserId != userId) {
                continue;
            }
            State.User from = state.users.get(g.fromUserId);
            State.User to = state.users.get(g.toUserId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("gift_id", g.giftId);
            m.put("giftname", g.giftName);
            m.put("gift_num", g.num);
            m.put("gift_price", String.valueOf(g.value));
            m.put("thumbimage", backend.url(g.giftImage));
            m.put("give_user_id", g.fromUserId);
            m.put("receive_user_id", g.toUserId);
            m.put("ugu_nickname", from == null ? "" : from.nickname);
            m.put("uru_nickname", to == null ? "" : to.nickname);
            m.put("room_id", g.roomId);
            m.put("is_mypurchased", 0);
            m.put("mypurchased_id", 0);
            m.put("percentage", "100");
            m.put("state", 1);
            m.put("type", 1);
            m.put("createtime", g.createtime);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** type gift: the packsack's gifts (gift-shaped rows). Props (head / car / bubble) are not kept here. */
    private JsonObject purchased(Backend.Request r) {
        State.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("gift".equals(r.param("type"))) {
            for (State.PackItem item : state.packsack) {
                State.Gift g = state.gift(item.giftId);
                if (item.userId == me.id && g != null && item.num > 0) {
                    rows.add(giftItem(g, item.id, item.num));
                }
            }
        }
        return Backend.okPage(rows, r);
    }

    /** WalletEntity: money an Int, score a String. */
    private JsonObject property(Backend.Request r) {
        State.User me = r.user();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", (int) State.diamonds(me));
        data.put("score", me.score);
        return Backend.ok("获取成功", data);
    }
}

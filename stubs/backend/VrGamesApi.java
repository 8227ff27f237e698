// Stand-in for the app's backend: the voice room's side games and gifts — the draw games (golden egg,
// lucky box, lucky ball all draw through goldenegg/smashegg), their rules page, my record, the luck list
// and the total ranking; the diamond red packet. Answers come from the stored State and the draws kept
// here.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VrGamesApi {

    /** The failure text of a draw or red packet the balance can't pay; the app looks for 充值 in it. */
    static final String NO_DIAMONDS = "钻石余额不足，请先去充值";

    /** One prize won. */
    static class Draw {
        int userId;
        int giftId;
        String type;
        long createtime;
    }

    private final Backend backend;
    private final State state;
    private final List<Draw> draws = new ArrayList<>();
    private final Random random = new Random();

    public VrGamesApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        backend.route("goldenegg/smashegg", this::smash);
        backend.route("goldenegg/rules", this::rules);
        backend.route("goldenegg/myrecord", this::myRecord);
        backend.route("goldenegg/lucky_list", this::luckyList);
        backend.route("goldenegg/total_list", this::totalList);
        backend.route("redmoney/fahongbao", this::redPacket);
        backend.page("/goldenegg/rules_page", q -> Backend.Page.html("玩法规则", rulesText()));
    }

    /** Diamonds one draw costs: "magic" 50, any other type (normal) 20. */
    static int price(String type) {
        return "magic".equals(type) ? 50 : 20;
    }

    /**
     * One draw: takes its price, picks a gift of the catalogue (normal draws only gifts up to 520
     * diamonds; a gift's chance falls with its price), puts it in the packsack and answers it as an
     * EggEntity.
     */
    private JsonObject smash(Backend.Request r) {
        State.User me = r.user();
        String type = "magic".equals(r.param("type")) ? "magic" : "normal";
        int price = price(type);
        if (State.diamonds(me) < price) {
            throw new Backend.ApiError(NO_DIAMONDS);
        }
        List<State.Gift> pool = new ArrayList<>();
        double total = 0;
        for (State.Gift g : state.gifts) {
            if (g.cp == 0 && g.price > 0 && ("magic".equals(type) || g.price <= 520)) {
                pool.add(g);
                total += 1.0 / g.price;
            }
        }
        if (pool.isEmpty()) {
            throw new Backend.ApiError("暂无奖品");
        }
        double pick = random.nextDouble() * total;
        State.Gift won = pool.get(pool.size() - 1);
        for (State.Gift g : pool) {
            pick -= 1.0 / g.price;
            if (pick < 0) {
                won = g;
                break;
            }
        }
        State.addDiamonds(me, -price);
        State.PackItem item = state.packItem(me.id, won.id);
        if (item == null) {
            item = new State.PackItem();
            item.id = state.nextId("packsack");
            item.userId = me.id;
            item.giftId = won.id;
            state.packsack.add(item);
        }
        item.num++;
        Draw d = new Draw();
        d.userId = me.id;
        d.giftId = won.id;
        d.type = type;
        d.createtime = State.now();
        draws.add(d);

        Map<String, Object> egg = new LinkedHashMap<>();
        egg.put("createtime", (int) won.createtime);
        egg.put("egg_only", 1);
        egg.put("hotswitch", won.hot);
        egg.put("id", won.id);
        egg.put("image", backend.url(won.image));
        egg.put("max_gift", String.valueOf(won.price));
        egg.put("name", won.name);
        egg.put("openswitch", 1);
        egg.put("playswitch", won.special);
        egg.put("price", won.price);
        egg.put("specialswitch", won.special);
        egg.put("state", 1);
        egg.put("thumbimage", backend.url(won.thumbimage));
        egg.put("weigh", 0);
        egg.put("number", 1);
        return Backend.ok("抽奖成功", egg);
    }

    /** The address of the rules page, which the app opens in its browser view. */
    private JsonObject rules(Backend.Request r) {
        r.user();
        return Backend.ok("获取成功", backend.baseUrl() + "/goldenegg/rules_page");
    }

    private String rulesText() {
        return "<p>普通抽奖每次消耗" + price("normal") + "钻石，奖品为价值不超过520钻石的礼物；</p>"
                + "<p>魔法抽奖每次消耗" + price("magic") + "钻石，奖品可为任意礼物；</p>"
                + "<p>礼物越贵越难抽中，抽中的礼物放入背包。</p>";
    }

    /** EggWinData of my draws, newest first. */
    private JsonObject myRecord(Backend.Request r) {
        State.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = draws.size() - 1; i >= 0; i--) {
            Draw d = draws.get(i);
            State.Gift g = gift(d.giftId);
            if (d.userId == me.id && g != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("createtime", d.createtime);
                m.put("gift_price", String.valueOf(g.price));
                m.put("name", g.name);
                m.put("thumbimage", backend.url(g.thumbimage));
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    /** EggLuckyData: everyone's prizes of today, the dearest first (then the newest). */
    private JsonObject luckyList(Backend.Request r) {
        r.user();
        long dayStart = State.now() - State.now() % 86400;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = draws.size() - 1; i >= 0; i--) {
            Draw d = draws.get(i);
            State.Gift g = gift(d.giftId);
            State.User u = state.users.get(d.userId);
            if (d.createtime >= dayStart && g != null && u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("avatar", backend.url(u.avatar));
                m.put("createtime", d.createtime);
                m.put("gift_price", g.price);
                m.put("name", g.name);
                m.put("nickname", u.nickname);
                m.put("thumbimage", backend.url(g.thumbimage));
                m.put("user_id", u.id);
                rows.add(m);
            }
        }
        rows.sort((a, b) -> Integer.compare((Integer) b.get("gift_price"), (Integer) a.get("gift_price")));
        return Backend.okPage(rows, r);
    }

    /** EggTotalData: each user's won value in total, the highest first. */
    private JsonObject totalList(Backend.Request r) {
        r.user();
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        for (Draw d : draws) {
            State.Gift g = gift(d.giftId);
            if (g != null) {
                totals.merge(d.userId, g.price, Integer::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : totals.entrySet()) {
            State.User u = state.users.get(e.getKey());
            if (u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("avatar", backend.url(u.avatar));
                m.put("nickname", u.nickname);
                m.put("total", e.getValue());
                m.put("user_id", u.id);
                rows.add(m);
            }
        }
        rows.sort((a, b) -> Integer.compare((Integer) b.get("total"), (Integer) a.get("total")));
        return Backend.okPage(rows, r);
    }

    /**
     * A diamond red packet to one user: money (diamonds, split into number packets) leaves the
     * sender's balance and reaches the receiver's.
     */
    private JsonObject redPacket(Backend.Request r) {
        State.User me = r.user();
        State.User to = r.userParam("to_userid");
        if (to.id == me.id) {
            throw new Backend.ApiError("不能给自己发红包");
        }
        long money;
        try {
            money = (long) Double.parseDouble(r.param("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (money <= 0) {
            throw new Backend.ApiError("请输入红包钻石数");
        }
        if (State.diamonds(me) < money) {
            throw new Backend.ApiError(NO_DIAMONDS);
        }
        State.addDiamonds(me, -money);
        State.addDiamonds(to, money);
        return Backend.ok("发送成功");
    }

    private State.Gift gift(int id) {
        for (State.Gift g : state.gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }
}

// Stand-in for the app's backend (http://api.app.example/api/): the wallet — recharge options, pay
// channels and payment orders (the pay page and the Alipay order string leave every order unpaid; only
// a test's own markPaid call pays one), diamond / points ledgers, paid calls, points → diamonds exchange,
// withdrawal accounts and requests, VIP plans, levels, the dress-up mall and equipped props, and the
// diamond-wish boxes (periods, codes, the computed winning code).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletApi {

    private static final Map<Backend, WalletApi> INSTANCES = Collections.synchronizedMap(new IdentityHashMap<>());

    /** record_type values of the ledgers (as the app names them) */
    static final int RECHARGE = 1, EXCHANGE = 2, GIFT_GIVE = 3, BUY_PROP = 5, GIFT_INCOME = 6, WITHDRAW = 7, CHAT = 10, WISH = 12;
    /** Points per yuan when withdrawing */
    static final int POINTS_PER_YUAN = 10;
    static final int MIN_WITHDRAW = 100;
    /** Seconds between a wish box filling up and its draw */
    public static long drawDelay = 60;
    /** The first code of every period */
    static final int START_CODE = 10000001;

    static final String[][] RECHARGE_OPTIONS = {{"6", "60"}, {"30", "300"}, {"98", "980"}, {"298", "2980"}};
    static final String[][] PAY_TYPES = {{"支付宝", "alipay_app"}, {"网页支付", "alipay_pfb"}};
    /** level, name, price (yuan), days */
    static final String[][] VIP_PLANS = {{"1", "月度会员", "30", "30"}, {"2", "季度会员", "88", "90"}, {"3", "年度会员", "298", "365"}};
    static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行", "中国邮政储蓄银行"};
    static final String[] LEVEL_NAMES = {"平民", "青铜", "白银", "黄金", "铂金", "钻石", "星耀", "王者", "传奇", "至尊"};

    static class PayOrder {
        int id;
        int userId;
        String act;
        String type;
        long amount;
        int vipLevel;
        boolean paid;
    }

    static class Entry {
        int userId;
        boolean points;
        int type;
        boolean in;
        String price;
        long createtime;
    }

    static class Account {
        int id;
        int userId;
        String type;
        String name;
        String account;
        String bankName;
        long createtime;
    }

    static class Withdrawal {
        int id;
        int userId;
        Account account;
        long score;
        int status = 1;
        String refuseReason = "";
        long createtime;
    }

    static class Prop {
        int id;
        String type;
        String name;
        String image;
        int price;
        int getMethod;
    }

    static class Purchased {
        int id;
        int userId;
        Prop prop;
        long starttime;
        long endtime;
        boolean inUse;
    }

    static class Goods {
        int id;
        String type;
        String name;
        int price;
        int codePrice;
        int need;
    }

    static class Period {
        int id;
        Goods goods;
        int number;
        final List<Buy> buys = new ArrayList<>();
        long endTime;
        int winnerCode;
        int winnerId;
        long countTime;
        int onId;

        int sold() {
            int n = 0;
            for (Buy b : buys) {
                n += b.codes.size();
            }
            return n;
        }
    }

    static class Buy {
        int userId;
        final List<Integer> codes = new ArrayList<>();
        long time;
        long numtime;
    }

    private final Backend backend;
    private final State state;
    final List<PayOrder> orders = new ArrayList<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<Account> accounts = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Prop> props = new ArrayList<>();
    final List<Purchased> purchased = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<Period> periods = new ArrayList<>();
    /** The minutes paid of each caller's connected call */
    final Map<Integer, Integer> callMinutes = new java.util.HashMap<>();

    WalletApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        INSTANCES.put(backend, this);
        seed();
        backend.route("payment/recharge_num_list", this::rechargeOptions);
        backend.route("payment/paytype_list", this::payTypes);
        backend.route("payment/interface", this::pay);
        backend.route("common/member_is_recharge", this::isRecharge);
        backend.page("/pay/order", this::payPage);
        backend.route("payment/diamonds_inout_details", r -> ledgerPage(r, false));
        backend.route("user/score_inout_details", r -> ledgerPage(r, true));
        backend.route("user/score_to_diamonds_list", this::exchangeOptions);
        backend.route("user/score_to_diamonds", this::exchange);
        backend.route("user/score_cash_num_list", this::withdrawOptions);
        backend.route("user/get_withdrawal_account", this::getAccount);
        backend.route("user/withdrawal_account", this::bindAccount);
        backend.route("common/banklist", this::banks);
        backend.route("user/apply_score_cash", this::withdraw);
        backend.route("user/apply_withdrawal_record", this::withdrawals);
        backend.route("vip/get_viplist", this::vipPlans);
        backend.route("vip/check_vip_info", this::vipInfo);
        backend.route("user/get_level_rule", this::levelRule);
        backend.route("user/usercenter", this::userCenter);
        backend.route("Propstore/list", this::propList);
        backend.route("Propstore/buy_prop", this::buyProp);
        backend.route("Propstore/use_prop", this::useProp);
        Backend.Handler giftPurchased = backend.routeOf("user/my_purchased");
        backend.route("user/my_purchased", r -> "gift".equals(r.param("type")) ? giftPurchased.handle(r) : myProps(r));
        Backend.Handler userInfo = backend.routeOf("user/get_userinfo");
        backend.route("user/get_userinfo", r -> withProps(r, userInfo.handle(r)));
        backend.route("diamondwish/index", this::wishIndex);
        backend.route("diamondwish/details", this::wishDetails);
        backend.route("diamondwish/paywish", this::payWish);
        backend.route("diamondwish/pastlist", this::pastList);
        backend.route("diamondwish/get_usercode", this::userCode);
        backend.route("diamondwish/compute_details", this::computeDetails);
        backend.route("diamondwish/my_wishrecord", this::myWishRecord);
        backend.route("diamondwish/full_wishlist", this::fullWishList);
    }

    /** The wallet of a running backend (for tests). */
    public static WalletApi of(Backend backend) {
        return INSTANCES.get(backend);
    }

    private void seed() {
        String[][] p = {{"head", "星光头饰", "5", "0"}, {"head", "活动头饰", "0", "1"}, {"car", "跑车座驾", "20", "0"},
                {"bubble", "粉色气泡", "3", "0"}};
        for (String[] s : p) {
            Prop prop = new Prop();
            prop.id = props.size() + 1;
            prop.type = s[0];
            prop.name = s[1];
            prop.price = Integer.parseInt(s[2]);
            prop.getMethod = Integer.parseInt(s[3]);
            prop.image = "/uploads/avatar/" + prop.id + ".png";
            props.add(prop);
        }
        String[][] g = {{"normal", "蓝牙耳机", "100", "10", "10"}, {"normal", "口红礼盒", "200", "10", "20"},
                {"super", "智能手表", "1000", "50", "20"}};
        for (String[] s : g) {
            Goods goods = new Goods();
            goods.id = this.goods.size() + 1;
            goods.type = s[0];
            goods.name = s[1];
            goods.price = Integer.parseInt(s[2]);
            goods.codePrice = Integer.parseInt(s[3]);
            goods.need = Integer.parseInt(s[4]);
            this.goods.add(goods);
            newPeriod(goods);
        }
    }

    // ---- recharge and payment

    private JsonObject rechargeOptions(Backend.Request r) {
        r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] o : RECHARGE_OPTIONS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("money", o[0]);
            m.put("diamonds", o[1]);
            rows.add(m);
        }
        return Backend.ok("获取成功", rows);
    }

    private JsonObject payTypes(Backend.Request r) {
        r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] t : PAY_TYPES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t[0]);
            m.put("img", backend.baseUrl() + "/uploads/avatar/1.png");
            m.put("type", t[1]);
            rows.add(m);
        }
        return Backend.ok("获取成功", rows);
    }

    /** An unpaid order for a recharge option or a VIP plan; answers the Alipay order string and the pay page. */
    private synchronized JsonObject pay(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "请选择支付方式");
        boolean known = false;
        for (String[] t : PAY_TYPES) {
            known |= t[1].equals(type);
        }
        if (!known) {
            throw new Backend.ApiError("不支持的支付方式");
        }
        String act = r.require("act", "参数错误");
        String amount = r.require("amount", "请选择充值金额");
        PayOrder order = new PayOrder();
        if (act.equals("recharge")) {
            String[] option = null;
            for (String[] o : RECHARGE_OPTIONS) {
                option = o[0].equals(amount) ? o : option;
            }
            if (option == null) {
                throw new Backend.ApiError("充值金额不正确");
            }
            order.amount = Long.parseLong(option[1]);
        } else if (act.equals("vip")) {
            String[] plan = vipPlan(r.param("vip_level"));
            if (plan == null || !plan[2].equals(amount)) {
                throw new Backend.ApiError("会员套餐不存在");
            }
            order.vipLevel = Integer.parseInt(plan[0]);
        } else {
            throw new Backend.ApiError("参数错误");
        }
        order.id = orders.size() + 1;
        order.userId = me.id;
        order.act = act;
        order.type = type;
        orders.add(order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", 0);
        data.put("pay_url", backend.baseUrl() + "/pay/order?id=" + order.id);
        data.put("data", "out_trade_no=" + order.id + "&total_amount=" + amount + "&subject=" + act);
        return Backend.ok("下单成功", data);
    }

    private Backend.Page payPage(Map<String, String> query) {
        PayOrder order = order(query.get("id"));
        if (order == null) {
            return null;
        }
        return Backend.Page.html("订单支付", "<p>订单 " + order.id + (order.paid ? " 已支付" : " 待支付") + "</p>");
    }

    private synchronized PayOrder order(String id) {
        for (PayOrder o : orders) {
            if (String.valueOf(o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** A test's own payment of order id: a recharge credits its diamonds, a VIP order extends the VIP. */
    public synchronized void markPaid(int id) {
        PayOrder order = order(String.valueOf(id));
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        State.User u = state.users.get(order.userId);
        if (order.act.equals("recharge")) {
            State.addDiamonds(u, order.amount);
            record(u, false, RECHARGE, true, order.amount);
        } else {
            String[] plan = vipPlan(String.valueOf(order.vipLevel));
            u.vipLevel = order.vipLevel;
            u.vipEndTime = Math.max(u.vipEndTime, State.now()) + Long.parseLong(plan[3]) * 86400;
        }
    }

    /** The orders a user placed, newest last (for tests). */
    public synchronized List<Integer> orderIds(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (PayOrder o : orders) {
            if (o.userId == userId) {
                ids.add(o.id);
            }
        }
        return ids;
    }

    /** How many props a user owns (for tests). */
    public synchronized int propsOf(int userId) {
        int n = 0;
        for (Purchased p : purchased) {
            n += p.userId == userId ? 1 : 0;
        }
        return n;
    }

    /** status 1 once the user has a paid recharge (the first-recharge offer is for status 0). */
    private synchronized JsonObject isRecharge(Backend.Request r) {
        State.User me = r.user();
        boolean recharged = false;
        for (PayOrder o : orders) {
            recharged |= o.userId == me.id && o.paid && o.act.equals("recharge");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", recharged ? 1 : 0);
        data.put("pay_url", "");
        data.put("data", "");
        return Backend.ok("获取成功", data);
    }

    // ---- ledgers

    private synchronized void record(State.User u, boolean points, int type, boolean in, double amount) {
        Entry e = new Entry();
        e.userId = u.id;
        e.points = points;
        e.type = type;
        e.in = in;
        e.price = points ? String.format(java.util.Locale.ROOT, "%.2f", amount) : String.valueOf((long) amount);
        e.createtime = State.now();
        ledger.add(e);
    }

    /** The user's diamond (or points) movements, newest first; gifts given cost diamonds, gifts received earn points. */
    private synchronized JsonObject ledgerPage(Backend.Request r, boolean points) {
        State.User me = r.user();
        List<Object[]> all = new ArrayList<>();
        for (Entry e : ledger) {
            if (e.userId == me.id && e.points == points) {
                all.add(new Object[]{e.createtime, e.type, e.in, e.price});
            }
        }
        for (State.GiftRecord g : state.giftLog) {
            if (!points && g.fromUserId == me.id) {
                all.add(new Object[]{g.createtime, GIFT_GIVE, false, String.valueOf(g.value)});
            } else if (points && g.toUserId == me.id) {
                all.add(new Object[]{g.createtime, GIFT_INCOME, true, String.format(java.util.Locale.ROOT, "%.2f", (double) g.value)});
            }
        }
        all.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] e : all) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createtime", ((Long) e[0]).intValue());
            m.put("record_type", e[1]);
            m.put("record_mode", (Boolean) e[2] ? 1 : 2);
            m.put("record_price", e[3]);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    // ---- calls

    /**
     * The call nodes after the launch (total_time in seconds): every started minute costs the caller
     * the callee's price in diamonds, paid as it starts (connect the first, each deduction the one just
     * begun, hangup what is still due), and earns the callee as many points. A minute the caller
     * cannot pay is refused.
     */
    synchronized JsonObject callCharge(State.User me, State.User to, int price, String node, int seconds) {
        int minutes;
        switch (String.valueOf(node)) {
            case "connect":
                callMinutes.put(me.id, 0);
                minutes = 1;
                break;
            case "deduction":
                minutes = seconds / 60 + 1;
                break;
            case "hangup":
                minutes = (seconds + 59) / 60;
                break;
            default:
                throw new Backend.ApiError("参数错误");
        }
        Integer paid = node.equals("hangup") ? callMinutes.remove(me.id) : callMinutes.get(me.id);
        if (paid == null) {
            throw new Backend.ApiError("通话不存在");
        }
        long due = (long) price * Math.max(0, minutes - paid);
        if (State.diamonds(me) < due) {
            throw new Backend.ApiError("钻石余额不足，请先去充值");
        }
        if (due > 0) {
            State.addDiamonds(me, -due);
            State.addScore(to, due);
            record(me, false, CHAT, false, due);
            record(to, true, CHAT, true, due);
        }
        if (!node.equals("hangup")) {
            callMinutes.put(me.id, Math.max(paid, minutes));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("minutes", Math.max(paid, minutes));
        data.put("price", price);
        return Backend.ok("扣费成功", data);
    }

    // ---- exchange

    private JsonObject exchangeOptions(Backend.Request r) {
        r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int n : new int[]{10, 100, 1000}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("integral", String.valueOf(n));
            m.put("diamonds", String.valueOf(n));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("explain", backend.baseUrl() + "/index/article?type=agreement");
        data.put("list", list);
        return Backend.ok("获取成功", data);
    }

    /** One point buys one diamond; whole numbers only. */
    private synchronized JsonObject exchange(Backend.Request r) {
        State.User me = r.user();
        long n = whole(r.require("score_num", "请输入兑换数量"));
        if (n > points(me)) {
            throw new Backend.ApiError("宝石不足");
        }
        State.addScore(me, -n);
        State.addDiamonds(me, n);
        record(me, true, EXCHANGE, false, n);
        record(me, false, EXCHANGE, true, n);
        return Backend.ok("兑换成功");
    }

    private static long whole(String s) {
        try {
            long n = Long.parseLong(s.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Backend.ApiError("请输入正确的数量");
    }

    private static double points(State.User u) {
        try {
            return Double.parseDouble(u.score);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- withdraw

    private JsonObject withdrawOptions(Backend.Request r) {
        r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int n : new int[]{100, 500, 1000}) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("score", String.valueOf(n));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("explain", backend.baseUrl() + "/index/article?type=agreement");
        data.put("list", list);
        return Backend.ok("获取成功", data);
    }

    private synchronized Account accountOf(int userId) {
        for (Account a : accounts) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    private synchronized JsonObject getAccount(Backend.Request r) {
        Account a = accountOf(r.user().id);
        if (a == null) {
            return Backend.ok("未绑定提现账户", null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("user_id", a.userId);
        m.put("type", a.type);
        m.put("name", a.name);
        m.put("acctount", a.account);
        m.put("bank_name", a.bankName);
        m.put("state", 1);
        m.put("createtime", (int) a.createtime);
        return Backend.ok("获取成功", m);
    }

    /** One account per user; binding again replaces it. A bank account needs a bank from the list. */
    private synchronized JsonObject bindAccount(Backend.Request r) {
        State.User me = r.user();
        String type = r.param("type") == null || r.param("type").isEmpty() ? "bank" : r.param("type");
        String name = r.require("name", "请输入真实姓名");
        String account = r.require("account", "请输入账号");
        String bank = r.param("bank_name") == null ? "" : r.param("bank_name").trim();
        if (type.equals("bank") && !java.util.Arrays.asList(BANKS).contains(bank)) {
            throw new Backend.ApiError("请选择开户银行");
        }
        Account a = accountOf(me.id);
        if (a == null) {
            a = new Account();
            a.id = accounts.size() + 1;
            a.userId = me.id;
            accounts.add(a);
        }
        a.type = type;
        a.name = name;
        a.account = account;
        a.bankName = bank;
        a.createtime = State.now();
        return Backend.ok("绑定成功");
    }

    private JsonObject banks(Backend.Request r) {
        String words = r.param("key_words") == null ? "" : r.param("key_words").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < BANKS.length; i++) {
            if (BANKS[i].contains(words)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i + 1);
                m.put("bank_name", BANKS[i]);
                m.put("sort", i);
                m.put("state", 1);
                m.put("createtime", 0);
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    /** Takes the points now; the request waits (status 1) for the operator. */
    private synchronized JsonObject withdraw(Backend.Request r) {
        State.User me = r.user();
        Account a = accountOf(me.id);
        if (a == null || !String.valueOf(a.id).equals(r.param("withdrawal_accountID"))) {
            throw new Backend.ApiError("请先绑定提现账户");
        }
        long n = whole(r.require("score_num", "请选择提现金额"));
        if (n < MIN_WITHDRAW) {
            throw new Backend.ApiError("最低提现" + MIN_WITHDRAW + "宝石");
        }
        if (n > points(me)) {
            throw new Backend.ApiError("宝石不足");
        }
        State.addScore(me, -n);
        record(me, true, WITHDRAW, false, n);
        Withdrawal w = new Withdrawal();
        w.id = withdrawals.size() + 1;
        w.userId = me.id;
        w.account = a;
        w.score = n;
        w.createtime = State.now();
        withdrawals.add(w);
        return Backend.ok("申请成功，请等待审核");
    }

    private synchronized JsonObject withdrawals(Backend.Request r) {
        State.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = withdrawals.get(i);
            if (w.userId != me.id) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", w.id);
            m.put("user_id", w.userId);
            m.put("out_score", String.valueOf(w.score));
            m.put("out_cash", String.format(java.util.Locale.ROOT, "%.2f", w.score / (double) POINTS_PER_YUAN));
            m.put("out_type", w.account.type.equals("bank") ? "bank" : "alipay");
            m.put("out_account", w.account.account);
            m.put("out_name", w.account.name);
            m.put("percentage", "100");
            m.put("status", w.status);
            m.put("state", 1);
            m.put("refuse_reason", w.refuseReason);
            m.put("createtime", w.createtime);
            m.put("operationtime", null);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    // ---- VIP, levels, user center

    private static String[] vipPlan(String level) {
        for (String[] p : VIP_PLANS) {
            if (p[0].equals(level)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject vipPlans(Backend.Request r) {
        r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] p : VIP_PLANS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("level", p[0]);
            m.put("name", p[1]);
            m.put("price", p[2]);
            rows.add(m);
        }
        return Backend.ok("获取成功", rows);
    }

    private JsonObject vipInfo(Backend.Request r) {
        State.User me = r.user();
        State.User u = state.users.get(r.intParam("user_id", me.id));
        if (u == null) {
            throw new Backend.ApiError("用户不存在");
        }
        boolean active = u.vipEndTime > State.now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", u.nickname);
        m.put("avatar", backend.url(u.avatar));
        m.put("vip_level", active ? u.vipLevel : 0);
        m.put("end_time", active ? u.vipEndTime : 0);
        return Backend.ok("获取成功", m);
    }

    /** type wealth (diamonds given in gifts) or charm (received): the level table and where the user stands. */
    private JsonObject levelRule(Backend.Request r) {
        State.User me = r.user();
        boolean wealth = !"charm".equals(r.param("type"));
        long[] exp = State.LEVEL_EXP;
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int i = 0; i < exp.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            m.put("level", i);
            m.put("name", LEVEL_NAMES[i]);
            m.put("images", "");
            m.put("min_needexp", (int) exp[i]);
            m.put("max_needexp", (int) (i + 1 < exp.length ? exp[i + 1] : exp[i]));
            levels.add(m);
        }
        long wealthExp = state.giftTotal(me.id, true, 0);
        long charmExp = state.giftTotal(me.id, false, 0);
        int level = State.level(wealth ? wealthExp : charmExp);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("images", "");
        user.put("level", level);
        user.put("name", LEVEL_NAMES[level]);
        user.put("min_needexp", exp[level]);
        user.put("max_needexp", level + 1 < exp.length ? exp[level + 1] : exp[level]);
        user.put("wealth_exp", String.valueOf(wealthExp));
        user.put("wealth_level", State.level(wealthExp));
        user.put("charm_exp", String.valueOf(charmExp));
        user.put("charm_level", State.level(charmExp));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("descripe", wealth ? "送出礼物的钻石价值计入财富经验" : "收到礼物的钻石价值计入魅力经验");
        data.put("levelinfo", levels);
        data.put("userlevel", user);
        return Backend.ok("获取成功", data);
    }

    private JsonObject userCenter(Backend.Request r) {
        State.User me = r.user();
        int fans = 0;
        int follows = 0;
        for (State.Follow f : state.follows) {
            fans += f.followeeId == me.id ? 1 : 0;
            follows += f.followerId == me.id ? 1 : 0;
        }
        int visits = 0;
        for (State.Visit v : state.visits) {
            visits += v.visitedId == me.id ? 1 : 0;
        }
        int gifts = 0;
        for (State.GiftRecord g : state.giftLog) {
            gifts += g.toUserId == me.id ? g.num : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", me.id);
        m.put("user_id", me.id);
        m.put("unique_id", me.uniqueId);
        m.put("nickname", me.nickname);
        m.put("avatar", backend.url(me.avatar));
        m.put("gender", me.gender);
        m.put("age", parseInt(me.age));
        m.put("mobile", me.mobile);
        m.put("money", String.valueOf(State.diamonds(me)));
        m.put("score", me.score);
        m.put("giftnum", gifts);
        m.put("fans_num", fans);
        m.put("follow_num", follows);
        m.put("visit_num", visits);
        m.put("token", r.token == null ? "" : r.token);
        m.put("token_creatime", 0);
        m.put("expires_in", State.TOKEN_SECONDS);
        m.put("expiretime", 0);
        m.put("is_guild_leader", 0);
        m.put("guild_id", 0);
        return Backend.ok("获取成功", m);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- dress-up mall and props

    private Map<String, Object> propItem(Prop p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("prop_type", typeCode(p.type));
        m.put("prop_name", p.name);
        m.put("prop_image", backend.url(p.image));
        m.put("prop_thumbimage", backend.url(p.image));
        m.put("prop_price", p.price + ".00");
        m.put("vip_only", 0);
        m.put("get_method", p.getMethod);
        m.put("state", 1);
        m.put("createtime", 0);
        return m;
    }

    private static int typeCode(String type) {
        return type.equals("head") ? 1 : type.equals("car") ? 2 : 3;
    }

    private JsonObject propList(Backend.Request r) {
        r.user();
        String type = r.param("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Prop p : props) {
            if (p.type.equals(type)) {
                rows.add(propItem(p));
            }
        }
        return Backend.okPage(rows, r);
    }

    /** days × daily price in diamonds, for oneself or (type send) for a friend; owning it already extends it. */
    private synchronized JsonObject buyProp(Backend.Request r) {
        State.User me = r.user();
        Prop prop = null;
        for (Prop p : props) {
            prop = String.valueOf(p.id).equals(r.param("prop_id")) ? p : prop;
        }
        if (prop == null) {
            throw new Backend.ApiError("道具不存在");
        }
        if (prop.getMethod != 0) {
            throw new Backend.ApiError("活动道具不能购买");
        }
        int days = r.intParam("days", 0);
        if (days < 1) {
            throw new Backend.ApiError("请选择购买天数");
        }
        State.User to = me;
        if ("send".equals(r.param("type"))) {
            to = state.users.get(r.intParam("receive_userid", 0));
            if (to == null) {
                throw new Backend.ApiError("用户不存在");
            }
            if (to.id == me.id) {
                throw new Backend.ApiError("不能赠送给自己");
            }
        }
        long cost = (long) prop.price * days;
        if (State.diamonds(me) < cost) {
            throw new Backend.ApiError("钻石余额不足，请先去充值");
        }
        State.addDiamonds(me, -cost);
        record(me, false, BUY_PROP, false, cost);
        Purchased owned = null;
        for (Purchased p : purchased) {
            owned = p.userId == to.id && p.prop == prop ? p : owned;
        }
        long now = State.now();
        if (owned == null) {
            owned = new Purchased();
            owned.id = purchased.size() + 1;
            owned.userId = to.id;
            owned.prop = prop;
            owned.starttime = now;
            owned.endtime = now;
            purchased.add(owned);
        }
        owned.endtime = Math.max(owned.endtime, now) + days * 86400L;
        return Backend.ok(to == me ? "购买成功" : "赠送成功");
    }

    /** Equips one of my unexpired props; the other prop of that kind comes off. */
    private synchronized JsonObject useProp(Backend.Request r) {
        State.User me = r.user();
        Purchased item = null;
        for (Purchased p : purchased) {
            item = p.userId == me.id && String.valueOf(p.id).equals(r.param("mypurchased_id")) ? p : item;
        }
        if (item == null) {
            throw new Backend.ApiError("道具不存在");
        }
        if (item.endtime <= State.now()) {
            throw new Backend.ApiError("道具已过期");
        }
        for (Purchased p : purchased) {
            if (p.userId == me.id && p.prop.type.equals(item.prop.type)) {
                p.inUse = false;
            }
        }
        item.inUse = true;
        return Backend.ok("使用成功");
    }

    private synchronized JsonObject myProps(Backend.Request r) {
        State.User me = r.user();
        long now = State.now();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Purchased p : purchased) {
            if (p.userId != me.id || !p.prop.type.equals(r.param("type"))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("prop_id", p.prop.id);
            m.put("prop_name", p.prop.name);
            m.put("prop_image", backend.url(p.prop.image));
            m.put("prop_thumbimage", backend.url(p.prop.image));
            m.put("starttime", (int) p.starttime);
            m.put("endtime", p.endtime);
            m.put("status", p.endtime <= now ? 2 : p.inUse ? 1 : 0);
            m.put("buy_price", p.prop.price + ".00");
            m.put("gift_id", 0);
            m.put("gift_num", 0);
            m.put("name", p.prop.name);
            m.put("price", p.prop.price + ".00");
            m.put("thumbimage", backend.url(p.prop.image));
            m.put("specialswitch", 0);
            m.put("vip_only", 0);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** get_userinfo with the equipped, unexpired head and bubble props of that user. */
    private synchronized JsonObject withProps(Backend.Request r, JsonObject answer) {
        if (answer.get("code").getAsInt() != 1 || !answer.get("data").isJsonObject()) {
            return answer;
        }
        JsonObject d = answer.getAsJsonObject("data");
        int userId = d.has("id") ? d.get("id").getAsInt() : 0;
        for (Purchased p : purchased) {
            if (p.userId == userId && p.inUse && p.endtime > State.now() && !p.prop.type.equals("car")) {
                Map<String, Object> prop = propItem(p.prop);
                prop.remove("vip_only");
                prop.remove("get_method");
                d.add(p.prop.type.equals("head") ? "header_prop" : "bubble_prop", Backend.GSON.toJsonTree(prop));
            }
        }
        return answer;
    }

    // ---- diamond-wish boxes

    private Period newPeriod(Goods g) {
        Period p = new Period();
        p.id = periods.size() + 1;
        p.goods = g;
        int number = 0;
        for (Period q : periods) {
            number = q.goods == g ? Math.max(number, q.number) : number;
        }
        p.number = number + 1;
        periods.add(p);
        return p;
    }

    private synchronized Period period(String id) {
        for (Period p : periods) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        throw new Backend.ApiError("宝箱不存在");
    }

    private boolean drawn(Period p) {
        return p.endTime > 0 && p.endTime <= State.now();
    }

    private Map<String, Object> periodItem(Period p, int viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("name", p.goods.name);
        m.put("show_img", backend.url("/uploads/avatar/" + (1 + p.goods.id % 6) + ".png"));
        m.put("price", String.valueOf(p.goods.price));
        m.put("gift_price", p.goods.codePrice + ".00");
        m.put("current_period", p.number);
        m.put("total_need_people", p.goods.need);
        m.put("surplus_people", p.sold());
        m.put("is_end", p.endTime > 0 ? 1 : 0);
        m.put("end_time", p.endTime);
        m.put("nowtime", (int) State.now());
        m.put("on_id", p.onId);
        State.User winner = drawn(p) ? state.users.get(p.winnerId) : null;
        m.put("user_id", winner == null ? 0 : winner.id);
        m.put("nickname", winner == null ? "" : winner.nickname);
        m.put("avatar", winner == null ? "" : backend.url(winner.avatar));
        m.put("user_code", drawn(p) ? String.valueOf(p.winnerCode) : "");
        m.put("buy_number", winner == null ? 0 : codesOf(p, winner.id).size());
        m.put("my_number", codesOf(p, viewer).size());
        return m;
    }

    private static List<Integer> codesOf(Period p, int userId) {
        List<Integer> codes = new ArrayList<>();
        for (Buy b : p.buys) {
            if (b.userId == userId) {
                codes.addAll(b.codes);
            }
        }
        return codes;
    }

    private synchronized JsonObject wishIndex(Backend.Request r) {
        State.User me = r.user();
        String type = r.param("type") == null ? "normal" : r.param("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Period p : periods) {
            if (p.goods.type.equals(type) && p.endTime == 0) {
                Map<String, Object> m = periodItem(p, me.id);
                m.put("id", String.valueOf(p.id));
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    private synchronized JsonObject wishDetails(Backend.Request r) {
        State.User me = r.user();
        return Backend.ok("获取成功", periodItem(period(r.require("id", "参数错误")), me.id));
    }

    /**
     * num codes of an open period, paid with diamonds (num × code price) or one unused wish coupon
     * worth the goods price (it buys all remaining codes' worth, capped at num). The period that fills
     * up closes (drawn drawDelay seconds later) and the goods' next period opens.
     */
    private synchronized JsonObject payWish(Backend.Request r) {
        State.User me = r.user();
        Period p = period(r.require("id", "参数错误"));
        if (p.endTime > 0) {
            throw new Backend.ApiError("本期已结束，请参与下一期");
        }
        int num = r.intParam("num", 0);
        if (num < 1) {
            throw new Backend.ApiError("最少参与一次");
        }
        if (num > p.goods.need - p.sold()) {
            throw new Backend.ApiError("参与次数大于剩余次数");
        }
        long cost = (long) num * p.goods.codePrice;
        if ("coupon".equals(r.param("pay_type"))) {
            State.Coupon coupon = null;
            for (State.Coupon c : state.coupons) {
                coupon = c.userId == me.id && !c.used && c.scope == 2
                        && String.valueOf(c.id).equals(r.param("user_coupou_id")) ? c : coupon;
            }
            if (coupon == null) {
                throw new Backend.ApiError("抵用券不可用");
            }
            if (coupon.money < cost) {
                throw new Backend.ApiError("抵用券金额不足");
            }
            coupon.used = true;
        } else {
            if (State.diamonds(me) < cost) {
                throw new Backend.ApiError("钻石余额不足，请先去充值");
            }
            State.addDiamonds(me, -cost);
            record(me, false, WISH, false, cost);
        }
        Buy buy = new Buy();
        buy.userId = me.id;
        buy.time = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(buy.time);
        buy.numtime = c.get(Calendar.HOUR_OF_DAY) * 10000000L + c.get(Calendar.MINUTE) * 100000L
                + c.get(Calendar.SECOND) * 1000L + c.get(Calendar.MILLISECOND);
        int sold = p.sold();
        for (int i = 0; i < num; i++) {
            buy.codes.add(START_CODE + sold + i);
        }
        p.buys.add(buy);
        if (p.sold() == p.goods.need) {
            close(p);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("codes", buy.codes);
        return Backend.ok("许愿成功", data);
    }

    /** winning code = START_CODE + (sum of the buys' time-of-day numbers) mod codes sold */
    private void close(Period p) {
        long sum = 0;
        for (Buy b : p.buys) {
            sum += b.numtime;
        }
        p.countTime = sum;
        p.winnerCode = (int) (START_CODE + sum % p.goods.need);
        for (Buy b : p.buys) {
            p.winnerId = b.codes.contains(p.winnerCode) ? b.userId : p.winnerId;
        }
        p.endTime = State.now() + drawDelay;
        p.onId = newPeriod(p.goods).id;
    }

    /** The goods' earlier closed periods, newest first. */
    private synchronized JsonObject pastList(Backend.Request r) {
        State.User me = r.user();
        Period current = period(r.require("id", "参数错误"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = periods.size() - 1; i >= 0; i--) {
            Period p = periods.get(i);
            if (p.goods == current.goods && p.endTime > 0) {
                rows.add(periodItem(p, me.id));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", rows);
        return Backend.ok("获取成功", data);
    }

    /** user_id's codes in a period, as "[a,b,…]". */
    private synchronized JsonObject userCode(Backend.Request r) {
        State.User me = r.user();
        Period p = period(r.require("id", "参数错误"));
        int userId = r.intParam("user_id", me.id);
        List<Integer> codes = codesOf(p, userId);
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < codes.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(codes.get(i));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("show_img", backend.url("/uploads/avatar/" + (1 + p.goods.id % 6) + ".png"));
        m.put("thumbimage", backend.url("/uploads/avatar/" + (1 + p.goods.id % 6) + ".png"));
        m.put("name", p.goods.name);
        m.put("current_period", p.number);
        m.put("total_need_people", p.goods.need);
        m.put("surplus_people", p.sold());
        m.put("buy_number", codes.size());
        m.put("user_code", drawn(p) ? String.valueOf(p.winnerCode) : "");
        m.put("buy_code", sb.append("]").toString());
        return Backend.ok("获取成功", m);
    }

    private synchronized JsonObject computeDetails(Backend.Request r) {
        r.user();
        Period p = period(r.require("id", "参数错误"));
        if (p.endTime == 0) {
            throw new Backend.ApiError("本期尚未满员");
        }
        List<Map<String, Object>> buys = new ArrayList<>();
        for (Buy b : p.buys) {
            State.User u = state.users.get(b.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("buytime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date(b.time)));
            m.put("nickname", u == null ? "" : u.nickname);
            m.put("numtime", String.valueOf(b.numtime));
            buys.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count_time", p.countTime);
        m.put("go_code", p.winnerCode);
        m.put("total_need_people", p.goods.need);
        m.put("start_code", START_CODE);
        m.put("buy_list", buys);
        return Backend.ok("获取成功", m);
    }

    /** Periods I joined: type ing (not yet drawn), ed (drawn) or all. */
    private synchronized JsonObject myWishRecord(Backend.Request r) {
        State.User me = r.user();
        String type = r.param("type") == null ? "all" : r.param("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = periods.size() - 1; i >= 0; i--) {
            Period p = periods.get(i);
            if (codesOf(p, me.id).isEmpty() || (type.equals("ing") && drawn(p)) || (type.equals("ed") && !drawn(p))) {
                continue;
            }
            rows.add(periodItem(p, me.id));
        }
        return Backend.okPage(rows, r);
    }

    /** Periods I won. */
    private synchronized JsonObject fullWishList(Backend.Request r) {
        State.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = periods.size() - 1; i >= 0; i--) {
            Period p = periods.get(i);
            if (drawn(p) && p.winnerId == me.id) {
                rows.add(periodItem(p, me.id));
            }
        }
        return Backend.okPage(rows, r);
    }
}

// Stand-in for the app's backend: play-with skills (skill info and applications, a user's skills, skill
// details, comments and recommendations), skill orders through their status machine (place, pay with
// diamonds and an optional coupon, accept / reject, cancel, refund, complete, evaluate) and coupons.
// Answers come from the stored State (skills, personal skills, orders, coupons, users' money / score).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves skill, order and coupon requests by registering one handler per route with the Backend in
 * the constructor, so each handler reads its parameters from the Request, resolves the calling
 * user and works directly on the shared State lists. Failed checks throw Backend.ApiError, and
 * results are built as LinkedHashMap rows wrapped by Backend.ok or okPage. Orders carry an integer
 * status: pay moves an UNPAID order to WAITING, charging diamonds minus any scope-1 coupon's
 * money, which leaves a 100-price order with a 30 coupon costing 70. The provider then accepts it
 * (ACCEPTED), while rejection, a buyer's cancel or an agreed refund all run refundBuyer, which
 * returns the paid diamonds, frees the coupon and sets CANCELLED. Completion from ACCEPTED or
 * REFUND_REFUSED credits the provider with the total price as score and raises the skill's order
 * count, which the praise rate, recommendation order and monthly figures later read.
 */
public class OrdersApi {

    static final int UNPAID = 1, WAITING = 2, CANCELLED = 3, COMPLETED = 4, REFUNDING = 5, ACCEPTED = 6,
            REFUND_REFUSED = 7;

    private final Backend backend;
    private final State state;

    public OrdersApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        backend.route("playwith/sys_skill_info", this::sysSkillInfo);
        backend.route("playwith/skill_apply", this::apply);
        backend.route("playwith/personal_skill_list", this::userSkills);
        backend.route("playwith/personal_skill_details", this::skillDetails);
        backend.route("playwith/personal_skill_comments", this::skillComments);
        backend.route("playwith/skill_recommend_list", this::recommend);
        backend.route("playwith/skill_order_submit", this::submit);
        backend.route("playwith/skill_order_pay", this::pay);
        backend.route("playwith/order_details", this::details);
        backend.route("playwith/agree_or_reject", this::agreeOrReject);
        backend.route("playwith/cancel_order", this::cancel);
        backend.route("playwith/apply_refund_order", this::refund);
        backend.route("playwith/agree_reject_refund", this::answerRefund);
        backend.route("playwith/complete_order", this::complete);
        backend.route("playwith/comment_submit", this::evaluate);
        backend.route("payment/get_user_coupon", this::coupons);
        backend.route("playwith/my_order", this::myOrders);
        backend.route("playwith/myorder_comment", this::orderComment);
    }

    // ---- skills

    /** The system skill with the user's own application (is_already 1) when there is one. */
    private JsonObject sysSkillInfo(Backend.Request r) {
        State.User me = r.user();
        State.Skill s = state.skill(r.intParam("skill_id", 0));
        if (s == null) {
            throw new Backend.ApiError("技能不存在");
        }
        State.PersonalSkill mine = mySkill(me, s.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("skill_name", s.name);
        m.put("skill_ico", backend.url(s.ico));
        m.put("skill_img", backend.url(s.img));
        m.put("skill_explain", s.explain);
        m.put("skill_type", s.categoryKey);
        m.put("skill_sort", 0);
        m.put("price_unit", s.priceUnit);
        m.put("service_mode", s.serviceMode);
        m.put("min_price", String.valueOf(s.minPrice));
        m.put("max_price", String.valueOf(s.maxPrice));
        m.put("is_already", mine == null ? 0 : 1);
        m.put("img", mine == null ? "" : mine.img);
        m.put("img_url", mine == null ? "" : backend.url(mine.img));
        m.put("voice", mine == null ? "" : mine.voice);
        m.put("voice_url", mine == null ? "" : backend.url(mine.voice));
        m.put("voice_second", mine == null ? 0 : mine.voiceSecond);
        m.put("word", mine == null ? "" : mine.word);
        m.put("price", mine == null ? "" : String.valueOf(mine.price));
        m.put("status", mine == null ? 0 : mine.status);
        m.put("reason", "");
        m.put("state", 1);
        m.put("createtime", mine == null ? 0 : (int) mine.createtime);
        m.put("updatetime", mine == null ? 0 : (int) mine.createtime);
        return Backend.ok("获取成功", m);
    }

    private State.PersonalSkill mySkill(State.User me, int skillId) {
        for (State.PersonalSkill p : state.personalSkills) {
            if (p.userId == me.id && p.skillId == skillId) {
                return p;
            }
        }
        return null;
    }

    /** Applies for (or updates) the user's skill; price within the skill's range. It waits for review (status 1). */
    private JsonObject apply(Backend.Request r) {
        State.User me = r.user();
        State.Skill s = state.skill(r.intParam("skill_id", 0));
        if (s == null) {
            throw new Backend.ApiError("技能不存在");
        }
        String img = r.require("img", "请上传技能截图");
        String voice = r.require("voice", "请录制语音介绍");
        String word = r.require("word", "请填写技能介绍");
        int price = r.intParam("price", -1);
        if (price < s.minPrice || price > s.maxPrice) {
            throw new Backend.ApiError("价格需在" + s.minPrice + "-" + s.maxPrice + "之间");
        }
        State.PersonalSkill p = mySkill(me, s.id);
        if (p == null) {
            p = state.addPersonalSkill(me, s.id, price, word, voice, r.intParam("voice_second", 0));
        }
        p.price = price;
        p.word = word;
        p.voice = voice;
        p.voiceSecond = r.intParam("voice_second", p.voiceSecond);
        p.img = img;
        p.status = 1;
        p.createtime = State.now();
        return Backend.ok("提交成功");
    }

    /** UserSkillsEntity rows of one user's skills (status filter when sent). */
    private JsonObject userSkills(Backend.Request r) {
        State.User me = r.user();
        int userId = r.intParam("user_id", me.id);
        String status = r.param("status");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.PersonalSkill p : state.personalSkills) {
            if (p.userId == userId && (status == null || status.isEmpty() || status.equals(String.valueOf(p.status)))
                    && state.skill(p.skillId) != null && state.users.containsKey(p.userId)) {
                rows.add(skillItem(p));
            }
        }
        return Backend.ok("获取成功", rows);
    }

    private Map<String, Object> skillItem(State.PersonalSkill p) {
        State.Skill s = state.skill(p.skillId);
        State.User u = state.users.get(p.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("user_id", p.userId);
        m.put("skill_id", s.id);
        m.put("skill_name", s.name);
        m.put("skill_ico", backend.url(s.ico));
        m.put("skill_ico_long", backend.url(s.icoLong));
        m.put("skill_type", s.categoryKey);
        m.put("price", String.valueOf(p.price));
        m.put("price_unit", s.priceUnit);
        m.put("receive_number", p.orderCount);
        m.put("praise_rate", praiseRate(p.id));
        m.put("status", p.status);
        m.put("voice", backend.url(p.voice));
        m.put("word", p.word);
        m.put("age", State.ageOf(u));
        m.put("avatar", u.avatar);
        m.put("gender", u.gender);
        m.put("nickname", u.nickname);
        return m;
    }

    /** Share of evaluated orders of the skill with 4 or 5 stars; "100%" before any evaluation. */
    private String praiseRate(int personalSkillId) {
        int all = 0, good = 0;
        for (State.Order o : state.orders) {
            if (o.personalSkillId == personalSkillId && o.isComment == 1) {
                all++;
                good += o.commentLevel >= 4 ? 1 : 0;
            }
        }
        return (all == 0 ? 100 : good * 100 / all) + "%";
    }

    private State.PersonalSkill requireSkill(Backend.Request r) {
        State.PersonalSkill p = state.personalSkill(r.intParam("personal_skill_id", 0));
        if (p == null || state.skill(p.skillId) == null || !state.users.containsKey(p.userId)) {
            throw new Backend.ApiError("技能不存在");
        }
        return p;
    }

    private JsonObject skillDetails(Backend.Request r) {
        State.User me = r.user();
        State.PersonalSkill p = requireSkill(r);
        State.User u = state.users.get(p.userId);
        Map<String, Object> m = skillItem(p);
        m.put("img", backend.url(p.img));
        m.put("city", u.city);
        m.put("on_address", u.onAddress);
        m.put("is_follow", state.follows(me.id, u.id) ? 1 : 0);
        m.put("is_online", state.isOnline(u.id) ? 1 : 0);
        m.put("order_count", p.orderCount);
        m.put("voice_second", String.valueOf(p.voiceSecond));
        return Backend.ok("获取成功", m);
    }

    private JsonObject skillComments(Backend.Request r) {
        r.user();
        State.PersonalSkill p = requireSkill(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.orders.size() - 1; i >= 0; i--) {
            State.Order o = state.orders.get(i);
            State.User u = state.users.get(o.userId);
            if (o.personalSkillId == p.id && o.isComment == 1 && u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", u.id);
                m.put("nickname", u.nickname);
                m.put("avatar", u.avatar);
                m.put("content", o.commentContent);
                m.put("level", o.commentLevel);
                m.put("createtime", o.commentTime);
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    /** Other listed skills of the same system skill, not be_user_id's and not mine, most ordered first. */
    private JsonObject recommend(Backend.Request r) {
        State.User me = r.user();
        int skillId = r.intParam("skill_id", 0);
        int owner = r.intParam("be_user_id", 0);
        List<State.PersonalSkill> found = new ArrayList<>();
        for (State.PersonalSkill p : state.personalSkills) {
            if (p.status == 2 && p.skillId == skillId && p.userId != owner && p.userId != me.id
                    && state.users.containsKey(p.userId) && state.skill(p.skillId) != null) {
                found.add(p);
            }
        }
        found.sort((a, b) -> b.orderCount - a.orderCount);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.PersonalSkill p : found) {
            rows.add(skillItem(p));
        }
        return Backend.okPage(rows, r);
    }

    // ---- orders

    private JsonObject submit(Backend.Request r) {
        State.User me = r.user();
        State.PersonalSkill p = requireSkill(r);
        if (p.status != 2) {
            throw new Backend.ApiError("该技能暂不可下单");
        }
        if (p.userId == me.id) {
            throw new Backend.ApiError("不能给自己下单");
        }
        int num = r.intParam("num", 0);
        if (num < 1) {
            throw new Backend.ApiError("请选择数量");
        }
        State.Order o = new State.Order();
        o.id = state.nextId("order");
        o.orderNum = String.format("%d%06d", State.now(), o.id);
        o.userId = me.id;
        o.receiveUserId = p.userId;
        o.personalSkillId = p.id;
        o.num = num;
        o.totalPrice = p.price * num;
        o.remarks = FeedApi.orEmpty(r.param("remarks"));
        o.createtime = State.now();
        state.orders.add(o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", String.valueOf(o.id));
        data.put("order_num", o.orderNum);
        return Backend.ok("下单成功", data);
    }

    /** pay_type diamond, or coupon (user_coupou_id: the coupon's money comes off, the rest in diamonds). */
    private JsonObject pay(Backend.Request r) {
        State.User me = r.user();
        String orderNum = r.require("order_num", "订单不存在");
        State.Order o = null;
        for (State.Order x : state.orders) {
            if (x.orderNum.equals(orderNum) && x.userId == me.id) {
                o = x;
            }
        }
        if (o == null) {
            throw new Backend.ApiError("订单不存在");
        }
        if (o.status != UNPAID) {
            throw new Backend.ApiError("订单已支付");
        }
        State.Coupon coupon = null;
        if ("coupon".equals(r.param("pay_type"))) {
            int couponId = r.intParam("user_coupou_id", 0);
            for (State.Coupon c : state.coupons) {
                if (c.id == couponId && c.userId == me.id && !c.used && c.scope == 1) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new Backend.ApiError("优惠券不可用");
            }
        }
        int due = Math.max(0, o.totalPrice - (coupon == null ? 0 : coupon.money));
        if (State.diamonds(me) < due) {
            throw new Backend.ApiError("钻石余额不足，请先去充值");
        }
        State.addDiamonds(me, -due);
        if (coupon != null) {
            coupon.used = true;
            o.couponId = coupon.id;
        }
        o.paid = due;
        o.status = WAITING;
        return Backend.ok("支付成功");
    }

    private State.Order requireOrder(Backend.Request r, State.User me) {
        State.Order o = state.order(r.intParam("skill_order_id", 0));
        if (o == null || (o.userId != me.id && o.receiveUserId != me.id)) {
            throw new Backend.ApiError("订单不存在");
        }
        return o;
    }

    private JsonObject details(Backend.Request r) {
        State.User me = r.user();
        State.Order o = requireOrder(r, me);
        State.PersonalSkill p = state.personalSkill(o.personalSkillId);
        State.Skill s = p == null ? null : state.skill(p.skillId);
        State.User other = state.users.get(o.userId == me.id ? o.receiveUserId : o.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("order_num", o.orderNum);
        m.put("user_id", o.userId);
        m.put("receive_userid", o.receiveUserId);
        m.put("nickname", other == null ? "" : other.nickname);
        m.put("avatar", other == null ? "" : other.avatar);
        m.put("skill_name", s == null ? "" : s.name);
        m.put("service_mode", s == null ? "" : s.serviceMode);
        m.put("price_unit", s == null ? "" : s.priceUnit);
        m.put("price", p == null ? "" : String.valueOf(p.price));
        m.put("num", o.num);
        m.put("total_price", String.valueOf(o.totalPrice));
        m.put("remarks", o.remarks);
        m.put("reason", o.reason);
        m.put("status", o.status);
        m.put("is_comment", o.isComment);
        m.put("createtime", o.createtime);
        return Backend.ok("获取成功", m);
    }

    private void refundBuyer(State.Order o) {
        State.User buyer = state.users.get(o.userId);
        if (buyer != null) {
            State.addDiamonds(buyer, o.paid);
        }
        for (State.Coupon c : state.coupons) {
            if (c.id == o.couponId) {
                c.used = false;
            }
        }
        o.paid = 0;
        o.status = CANCELLED;
    }

    /** The provider accepts (status agree) or rejects a paid order; a rejection refunds the buyer. */
    private JsonObject agreeOrReject(Backend.Request r) {
        State.User me = r.user();
        State.Order o = requireOrder(r, me);
        if (o.receiveUserId != me.id || o.status != WAITING) {
            throw new Backend.ApiError("订单状态已变更");
        }
        if ("agree".equals(r.param("status"))) {
            o.status = ACCEPTED;
            return Backend.ok("已接单");
        }
        refundBuyer(o);
        return Backend.ok("已拒绝接单");
    }

    /** The buyer cancels an unpaid order or one not yet accepted (refunded). */
    private JsonObject cancel(Backend.Request r) {
        State.User me = r.user();
        State.Order o = requireOrder(r, me);
        if (o.userId != me.id || (o.status != UNPAID && o.status != WAITING)) {
            throw new Backend.ApiError("订单状态已变更");
        }
        o.reason = FeedApi.orEmpty(r.param("reason"));
        refundBuyer(o);
        return Backend.ok("订单已取消");
    }

    /**
     * act refund: the buyer asks for a refund of an accepted order; act cancel: withdraws the request
     * (or gives up after a refusal), the order is accepted again.
     */
    private JsonObject refund(Backend.Request r) {
        State.User me = r.user();
        State.Order o = requireOrder(r, me);
        if (o.userId != me.id) {
            throw new Backend.ApiError("订单不存在");
        }
        if ("cancel".equals(r.param("act"))) {
            if (o.status != REFUNDING && o.status != REFUND_REFUSED) {
                throw new Backend.ApiError("订单状态已变更");
            }
            o.status = ACCEPTED;
            return Backend.ok("已取消退款申请");
        }
        if (o.status != ACCEPTED && o.status != REFUND_REFUSED) {
            throw new Backend.ApiError("订单状态已变更");
        }
        o.reason = r.require("reason", "请填写退款原因");
        o.status = REFUNDING;
        return Backend.ok("已申请退款");
    }

    /** The provider agrees to a refund (buyer refunded) or refuses it. */
    private JsonObject answerRefund(Backend.Request r) {
        State.User me = r.user();
        State.Order o = requireOrder(r, me);
        if (o.receiveUserId != me.id || o.status != REFUNDING) {
            throw new Backend.ApiError("订单状态已变更");
        }
        if ("agree".equals(r.param("status"))) {
            refundBuyer(o);
            return Backend.ok("已同意退款");
        }
        o.status = REFUND_REFUSED;
        return Backend.ok("已拒绝退款");
    }

    /** The buyer confirms completion: the provider earns the order's price as points. */
    private JsonObject complete(Backend.Request r) {
        State.User me = r.user();
        State.Order o = requireOrder(r, me);
        if (o.userId != me.id || (o.status != ACCEPTED && o.status != REFUND_REFUSED)) {
            throw new Backend.ApiError("订单状态已变更");
        }
        o.status = COMPLETED;
        State.User provider = state.users.get(o.receiveUserId);
        if (provider != null) {
            State.addScore(provider, o.totalPrice);
        }
        State.PersonalSkill p = state.personalSkill(o.personalSkillId);
        if (p != null) {
            p.orderCount++;
        }
        return Backend.ok("订单已完成");
    }

    private JsonObject evaluate(Backend.Request r) {
        State.User me = r.user();
        State.Order o = requireOrder(r, me);
        if (o.userId != me.id || o.status != COMPLETED) {
            throw new Backend.ApiError("订单完成后才能评价");
        }
        if (o.isComment == 1) {
            throw new Backend.ApiError("已评价过了");
        }
        int level = r.intParam("level", 0);
        if (level < 1 || level > 5) {
            throw new Backend.ApiError("请选择评分");
        }
        o.commentLevel = level;
        o.commentContent = r.require("content", "请填写评价内容");
        o.commentTime = State.now();
        o.isComment = 1;
        return Backend.ok("评价成功");
    }

    /** The user's unused coupons: type 0 all, 1 for orders, 2 for wish boxes. */
    private JsonObject coupons(Backend.Request r) {
        State.User me = r.user();
        int type = r.intParam("type", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Coupon c : state.coupons) {
            if (c.userId == me.id && !c.used && (type == 0 || c.scope == type)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("coupon_name", c.name);
                m.put("coupon_money", c.money);
                m.put("coupon_num", 1);
                m.put("type", c.scope);
                m.put("createtime", c.createtime);
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    // ---- my orders

    /**
     * type place: orders I placed, receive: orders I serve; status 0 all, else that status; newest
     * first, each with the other party. Month figures of my received orders: completed count and
     * their price, and evaluations given this month.
     */
    private JsonObject myOrders(Backend.Request r) {
        State.User me = r.user();
        boolean placed = !"receive".equals(r.param("type"));
        int status = r.intParam("status", 0);
        long monthStart = java.time.LocalDate.now().withDayOfMonth(1)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        int numbers = 0, income = 0, comments = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.orders.size() - 1; i >= 0; i--) {
            State.Order o = state.orders.get(i);
            if (o.receiveUserId == me.id && o.status == COMPLETED && o.createtime >= monthStart) {
                numbers++;
                income += o.totalPrice;
            }
            if (o.receiveUserId == me.id && o.isComment == 1 && o.commentTime >= monthStart) {
                comments++;
            }
            if ((placed ? o.userId : o.receiveUserId) != me.id || (status != 0 && o.status != status)) {
                continue;
            }
            State.PersonalSkill p = state.personalSkill(o.personalSkillId);
            State.Skill s = p == null ? null : state.skill(p.skillId);
            State.User other = state.users.get(placed ? o.receiveUserId : o.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.id);
            m.put("order_num", o.orderNum);
            m.put("avatar", other == null ? "" : other.avatar);
            m.put("nickname", other == null ? "" : other.nickname);
            m.put("skill_name", s == null ? "" : s.name);
            m.put("service_mode", s == null ? "" : s.serviceMode);
            m.put("num", o.num);
            m.put("price_unit", s == null ? "" : s.priceUnit);
            m.put("status", o.status);
            m.put("is_comment", o.isComment);
            m.put("createtime", o.createtime);
            rows.add(m);
        }
        Map<String, Object> page = Backend.pageOf(rows, r);
        page.put("now_month_numbers", numbers);
        page.put("now_month_income", income);
        page.put("now_month_comment", comments);
        return Backend.ok("获取成功", page);
    }

    /** The evaluation of one of my orders (placed or served). */
    private JsonObject orderComment(Backend.Request r) {
        State.Order o = requireOrder(r, r.user());
        if (o.isComment != 1) {
            throw new Backend.ApiError("该订单还没有评价");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", o.commentContent);
        m.put("level", String.valueOf(o.commentLevel));
        return Backend.ok("获取成功", m);
    }
}

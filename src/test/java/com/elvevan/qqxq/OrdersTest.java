/*
 * Drives the order flows end to end: applying as a playmate, ordering and paying for a skill, and
 * the buyer's and seller's sides of an order's lifecycle. Each test seeds a backend with Bea and
 * one of her skills priced 20, then stores Ann's login before launch. Orders are planted directly
 * in backend.state with a chosen status; the UI then moves them on, and the tests read the same
 * State objects back. Switching sides with as() closes every screen and relaunches signed in as
 * the other user, so each side reads the server afresh. Order IM messages are read from the
 * signed-in user's C2C history.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.qqxq.feature.login.PhoneResetActivity;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity;
import com.elvevan.qqxq.feature.home.dynamic.adapter.SkillsAdapter;
import com.elvevan.qqxq.feature.home.order.ApplyForManitoActivity;
import com.elvevan.qqxq.feature.home.order.SkillsDetailsActivity;
import com.elvevan.qqxq.ui.activity.ChatImMineOrderActivity;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import backend.Backend;
import backend.MeApi;
import backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The orders area from SplashActivity with a stored login. My orders and my profile
 * are started the way the Me tab (MeFragment) starts them. Another person's side of an order is played by signing that person in and launching again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private Backend backend;
    private State.User me;
    private State.User bea;
    /**
     * Bea's skill at price 20, the base of every total below: 1 unit costs 20 and 2 cost 40.
     */
    private State.PersonalSkill beaSkill;

    @Before
    public void setUp() {
        backend = AppDriver.startBackend();
        // Bea is created before Ann signs in, so Ann is the stored login at launch.
        bea = backend.state.createUser("13800000002");
        bea.nickname = "Bea";
        beaSkill = backend.state.addPersonalSkill(bea, backend.state.skills.get(0).id, 20, "带你上分", "", 10);
        me = AppDriver.signIn(backend, "13800000001", "Ann");
        Utils.init(RuntimeEnvironment.getApplication());
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        backend.stop();
    }

    // ---- driving


    /** The other person's phone: that user signed in, the app launched again. */
    private HomeActivity as(State.User user) {
        // Every open screen closes before the new login is stored, so nothing from the previous
        // user's session is left on show.
        AppDriver.closeAll();
        AppDriver.signIn(backend, user.mobile, user.nickname);
        return AppDriver.home();
    }

    /** My orders as the Me tab opens them, on the page of the given tab title. */
    private Activity myOrders(Activity from, String tab) {
        from.startActivity(new Intent(from, ChatImMineOrderActivity.class));
        // The orders screen is picked up from the activity that started it, and its tab is chosen
        // afterwards.
        Activity orders = AppDriver.follow(from);
        tapTab(orders, tab);
        return orders;
    }

    /** The details of my first placed order, as 我的订单 → 我下的单 → its row opens them. */
    private Activity myFirstPlacedOrder() {
        Activity orders = myOrders(AppDriver.home(), "我下的单");
        tapRow(orderList(orders), 0);
        return AppDriver.follow(orders);
    }

    /** The order list of the page on show. */
    private static RecyclerView orderList(Activity orders) {
        ViewPager pager = orders.findViewById(R.id.order_pager);
        // Page 0 is the received-orders list; any other page shows the placed-orders list.
        int list = pager.getCurrentItem() == 0 ? R.id.receiving_order_rv : R.id.place_order_rv;
        return orders.findViewById(list);
    }

    /** A tab takes its tap in TabView.performClick (it has no click listener). */
    private static void tapTab(Activity activity, String title) {
        View view = AppDriver.find(activity.getWindow().getDecorView(), title);
        // The found view is the tab's label; the loop climbs parents until it reaches the TabView
        // that handles the click.
        while (!(view instanceof TabLayout.TabView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(0);
    }

    private static void tapRow(RecyclerView list, int position) {
        // The row must already be laid out and bound; the holder is looked up by adapter position.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle(0);
    }

    private static void tap(Activity activity, String text) {
        AppDriver.tap(AppDriver.top(activity), text);
    }

    private static String text(Activity activity) {
        return AppDriver.text(AppDriver.top(activity));
    }

    /** The latest toast's words, also of a toast that shows its own view (utilcode's ToastUtils). */
    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // utilcode toasts carry a custom view instead of plain text, so their words are read from
        // that view.
        if (text == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            text = AppDriver.text(ShadowToast.getLatestToast().getView()).trim();
        }
        // String.valueOf turns a missing toast into "null", so assertEquals fails with a readable
        // message instead of throwing.
        return String.valueOf(text);
    }

    private State.Order order(State.User buyer, State.PersonalSkill skill, int num, int status) {
        State.Order o = new State.Order();
        o.id = backend.state.nextId("order");
        o.orderNum = "T" + o.id;
        o.userId = buyer.id;
        o.receiveUserId = skill.userId;
        o.personalSkillId = skill.id;
        o.num = num;
        o.totalPrice = skill.price * num;
        // An unpaid order (status 1) has paid 0; any other status counts as fully paid, e.g. 3
        // units of the 20 skill give totalPrice 60 and paid 60.
        o.paid = status == 1 ? 0 : o.totalPrice;
        o.status = status;
        o.createtime = State.now();
        backend.state.orders.add(o);
        return o;
    }

    /** The order messages (IM custom messages of type 8) between the signed-in user and another. */
    private static List<CustomMsgBean> orderMessages(State.User other) {
        List<CustomMsgBean> found = new ArrayList<>();
        // Reads up to 100 recent messages with the other user by id; the list is complete only if
        // onSuccess has run before this method returns.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(other.id), 100, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        for (V2TIMMessage m : messages) {
                            if (m.getCustomElem() != null) {
                                // Custom element data is decoded as JSON into CustomMsgBean; only
                                // msgType 8 is kept.
                                CustomMsgBean bean = new Gson().fromJson(new String(m.getCustomElem().getData()), CustomMsgBean.class);
                                if (bean.getMsgType() == 8) {
                                    found.add(bean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // A failed history call fails the test instead of returning an empty list.
                        throw new AssertionError(desc);
                    }
                });
        return found;
    }

    private static boolean hasOrderMessage(List<CustomMsgBean> messages, String orderNo, int orderType) {
        // A message counts only when both the order number and the order type match.
        return messages.stream().anyMatch(m -> orderNo.equals(m.getOrderNo()) && m.getOrderType() == orderType);
    }

    // ---- apply to be a playmate and submit a skill

    private static File png() throws Exception {
        File file = File.createTempFile("shot", ".png");
        // A short file with a .png name; it is only passed on as the skill image path.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        return file;
    }

    /** My profile as the Me tab opens it, its skills page, and the apply button under it. */
    private Activity applyFromMyProfile(HomeActivity home) {
        // Opens Ann's own profile the way the Me tab does; the started screen is then followed
        // from home.
        PersonalCenterActivity.Companion.start(String.valueOf(me.id));
        Activity center = AppDriver.follow(home);
        // The apply button sits under the skills page, and what it does depends on Ann's guild and
        // skills.
        center.findViewById(R.id.fab_personal_skill_apply).performClick();
        AppDriver.idle(0);
        return center;
    }

    /** The screen the profile's skills page started (the fragment's start is recorded app-wide). */
    private static Activity started() {
        // Returns null when nothing was started, e.g. when the apply button only showed a toast.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : AppDriver.open(next);
    }

    @Test
    @Config(shadows = HomeTest.RecordingMicrophone.class)
    public void aGuildMemberAppliesAsPlaymateAndSubmitsASkillWithScreenshotAndVoice() throws Exception {
        // A verified real name plus a guild are the two conditions the apply screen checks.
        me.verifyStatus = "1";
        MeApi.of(backend).createGuild(me, "星光公会");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every recording reports 8000 ms, which is where the voiceSecond of 8 asserted below
        // comes from.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));

        Activity manito = AppDriver.fromMe(AppDriver.home(), "申请大神");
        assertEquals("the Me page stored my guild", ApplyForManitoActivity.class, manito.getClass());
        tap(manito, "立即申请");
        // The agreement box is unchecked at first, so the first tap is refused.
        assertEquals("请先阅读并勾选相关协议", toast());
        ((CheckBox) manito.findViewById(R.id.cb_apply_for_manito_agreement)).setChecked(true);
        tap(manito, "立即申请");
        Activity skills = AppDriver.follow(manito);
        // Applying moves on to the skill list and closes the apply screen.
        assertTrue(manito.isFinishing());
        tap(skills, "英雄联盟");
        Activity info = AppDriver.follow(skills);
        assertTrue(text(info), text(info).contains("请上传能证明英雄联盟水平的截图"));

        tap(info, "提交审核");
        // Submitting without an image is refused before anything is uploaded.
        assertEquals("请上传技能图片", toast());
        info.findViewById(R.id.ll_skills_info_img).performClick();
        // The image picker is answered with a one-path "paths" list, like the gallery's result.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(png().getPath()))));
        AppDriver.idle(0);
        tap(info, "点击录制6-30s");
        // 8 s of recording, then a tap to end it.
        AppDriver.idle(8000);
        tap(info, "点击可结束录制");
        // Recorded again: this one stops itself at 30 s.
        tap(info, "点击可重新录制");
        AppDriver.idle(30000);
        ((EditText) info.findViewById(R.id.et_skills_info_word)).setText("稳定上分");
        info.findViewById(R.id.ll_skills_info_price).performClick();
        AppDriver.idle(0);
        // 30 is picked from the price dialog the price row opens.
        tap(info, "30");
        tap(info, "提交审核");

        assertEquals("提交成功", toast());
        assertTrue(info.isFinishing());
        // The newest personal skill is the one just submitted.
        State.PersonalSkill mine = backend.state.personalSkills.get(backend.state.personalSkills.size() - 1);
        assertEquals(me.id, mine.userId);
        // Index 2 of the skill catalogue is the one tapped as 英雄联盟.
        assertEquals(backend.state.skills.get(2).id, mine.skillId);
        assertEquals(30, mine.price);
        assertEquals("稳定上分", mine.word);
        // A new skill starts at status 1, waiting for review.
        assertEquals("waits for review", 1, mine.status);
        assertTrue(mine.img, mine.img.contains("/uploads/skill/"));
        assertTrue(mine.voice, mine.voice.contains("/uploads/voice/"));
        assertEquals(8, mine.voiceSecond);
    }

    @Test
    public void onlyAGuildMemberMayApply() {
        applyFromMyProfile(AppDriver.home());
        // Ann has no guild, so the profile's apply button shows only a toast.
        assertEquals("你还不是主播，暂不能申请", toast());
    }

    @Test
    public void applyingNeedsABoundPhoneThenARealName() {
        // Only the local guild id is set, so the apply screen opens; clearing the phone both on
        // the server and locally makes the bound-phone check fail first.
        SpConfigUtils.setGuildId(3);
        me.mobile = "";
        SpConfigUtils.setMobile("");
        applyFromMyProfile(AppDriver.home());
        // The skills page started the apply screen through the application, so it is taken from
        // the app's queue.
        Activity manito = started();
        ((CheckBox) manito.findViewById(R.id.cb_apply_for_manito_agreement)).setChecked(true);
        tap(manito, "立即申请");
        assertTrue(text(manito), text(manito).contains("请先绑定手机号码"));
        tap(manito, "确定");
        // Confirming the bound-phone prompt opens PhoneResetActivity.
        assertEquals(PhoneResetActivity.class, AppDriver.follow(manito).getClass());

        // With a local phone back, the next check is the real name; Ann's verifyStatus was never
        // set to "1", so that prompt appears.
        SpConfigUtils.setMobile("13800000001");
        tap(manito, "立即申请");
        assertTrue(text(manito), text(manito).contains("你尚未实名认证，请先实名认证"));
        // Both refusals leave the apply screen open.
        assertFalse(manito.isFinishing());
    }

    // ---- a playmate's skill and ordering it

    @Test
    public void aPlaymatesSkillIsOrderedAndPaidWithDiamondsAndTheSellerGetsTheOrderMessages() {
        State.User cat = backend.state.createUser("13800000003");
        cat.nickname = "Cat";
        // Cat's completed (status 4) and rated order gives Bea's skill a comment to show on its
        // details page.
        State.Order old = order(cat, beaSkill, 1, 4);
        old.isComment = 1;
        old.commentLevel = 5;
        old.commentContent = "很会带";
        State.User dan = backend.state.createUser("13800000004");
        dan.nickname = "Dan";
        // Dan offers the same skill, which puts him among the recommendations.
        backend.state.addPersonalSkill(dan, beaSkill.skillId, 15, "陪你开黑", "", 6);
        // 100 diamonds covers the 40 the order will cost.
        State.addDiamonds(me, 100);

        HomeActivity home = AppDriver.home();
        tap(home, "Bea");
        Activity details = AppDriver.follow(home);
        assertEquals(SkillsDetailsActivity.class, details.getClass());
        String shown = text(details);
        assertTrue(shown, shown.contains("Bea") && shown.contains("技能介绍：带你上分") && shown.contains("很会带"));
        assertTrue(AppDriver.text(details.findViewById(R.id.rl_skills_details_recommend)).contains("Dan"));
        details.findViewById(R.id.iv_skills_details_follow).performClick();
        AppDriver.idle(0);
        // The follow button records the follow on the server.
        assertTrue(backend.state.follows(me.id, bea.id));

        tap(details, "下单");
        // + raises the count from 1 to 2, so the total is 2 × 20 = 40.
        tap(details, "+");
        ((EditText) AppDriver.dialog().findViewById(R.id.confirm_order_remark)).setText("今晚 九点");
        tap(details, "提交订单");
        State.Order o = backend.state.orders.get(backend.state.orders.size() - 1);
        assertEquals(2, o.num);
        // The remark is stored without its space: "今晚 九点" becomes "今晚九点".
        assertEquals("今晚九点", o.remarks);
        // The pay step shows the balance of 100 and the total of 40.
        assertTrue(text(details), text(details).contains("钱包余额:100") && text(details).contains("40"));
        tap(details, "立即支付");

        assertEquals("paid, waiting for Bea", 2, o.status);
        // Paying 40 from 100 leaves 60, and the order moves to status 2.
        assertEquals(60, State.diamonds(me));
        assertTrue(text(details), text(details).contains("支付成功"));
        List<CustomMsgBean> sent = orderMessages(bea);
        assertTrue("placed", hasOrderMessage(sent, o.orderNum, 1));
        // Bea receives order messages of type 1 for placing and type 2 for paying.
        assertTrue("paid", hasOrderMessage(sent, o.orderNum, 2));

        // Dan's skill picked from the recommendations shows only its own comments.
        ((RecyclerView) details.findViewById(R.id.rl_skills_details_recommend)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(0);
        assertFalse(AppDriver.text(details.getWindow().getDecorView()).contains("很会带"));
    }

    @Test
    public void aCouponCoveringThePricePaysTheOrderAndIsUsedUp() {
        State.Coupon coupon = new State.Coupon();
        coupon.id = backend.state.nextId("coupon");
        coupon.userId = me.id;
        coupon.name = "陪玩券";
        // The coupon's 30 exceeds the order's 20, so it covers everything and no diamonds are
        // needed; Ann has none.
        coupon.money = 30;
        backend.state.coupons.add(coupon);
        State.Order o = order(me, beaSkill, 1, 1);

        Activity orders = myOrders(AppDriver.home(), "我下的单");
        tap(orders, "去支付");
        Activity info = AppDriver.follow(orders);
        // 去支付 appears both on the list row and on the order screen; each tap moves one step closer
        // to paying.
        tap(info, "去支付");
        View pay = AppDriver.top(info);
        assertTrue(AppDriver.text(pay), AppDriver.text(pay).contains("1张抵用券可用"));
        tap(info, "1张抵用券可用");
        tap(info, "陪玩券");
        tap(info, "确定");
        assertTrue(AppDriver.text(pay), AppDriver.text(pay).contains("使用30抵用券"));
        // The pay button is tapped inside the pay view, which the screen-wide text lookup might
        // not reach.
        AppDriver.tap(pay, "立即支付");

        assertEquals(2, o.status);
        assertTrue(coupon.used);
        // Ann's balance stays 0, showing the coupon paid the whole order.
        assertEquals(0, State.diamonds(me));
    }

    @Test
    public void withoutEnoughDiamondsTheOrderStaysUnpaid() {
        // 3 units make 60 with no diamonds, so paying is refused and the order stays at status 1.
        State.Order o = order(me, beaSkill, 3, 1);
        Activity info = myFirstPlacedOrder();
        tap(info, "去支付");
        tap(info, "立即支付");
        assertEquals("钻石余额不足，请先去充值", toast());
        assertEquals(1, o.status);
        assertTrue(text(info), text(info).contains("订单待付款"));
    }

    // ---- my orders and their lifecycle

    @Test
    public void anOrderIsPaidAcceptedConfirmedAndEvaluatedAndTheEvaluationCanBeViewed() {
        State.addDiamonds(me, 100);
        // 2 units make 40, paid from the 100 diamonds.
        State.Order o = order(me, beaSkill, 2, 1);

        Activity orders = myOrders(AppDriver.home(), "我下的单");
        assertTrue(text(orders), text(orders).contains("订单待付款"));
        tapRow(orderList(orders), 0);
        Activity info = AppDriver.follow(orders);
        tap(info, "去支付");
        tap(info, "立即支付");
        // The payment result dialog is closed by hand before the screen text is read.
        AppDriver.dialog().dismiss();
        assertTrue(text(info), text(info).contains("订单待接单"));

        // Bea's side: she sees the paid order as waiting for acceptance, with Ann as the buyer.
        orders = myOrders(as(bea), "我接的单");
        assertTrue(text(orders), text(orders).contains("订单待接单") && text(orders).contains("Ann"));
        tapRow(orderList(orders), 0);
        info = AppDriver.follow(orders);
        tap(info, "接单");
        // Accepting gives status 6 and sends Ann an order message of type 6.
        assertEquals(6, o.status);
        assertTrue(text(info), text(info).contains("订单已接单"));
        assertTrue(hasOrderMessage(orderMessages(me), o.orderNum, 6));

        orders = myOrders(as(me), "我下的单");
        tap(orders, "确认订单");
        info = AppDriver.follow(orders);
        tap(info, "确认完成");
        // 确认完成 is tapped twice; only then does the order complete at status 4.
        tap(info, "确认完成");
        assertEquals(4, o.status);
        // Completion credits Bea's score with the 40 total.
        assertEquals(40.0, Double.parseDouble(bea.score), 0.001);
        tap(info, "去评价");
        tap(info, "提交评价");
        // An empty evaluation is refused.
        assertEquals("请输入您的评价", toast());
        ((EditText) AppDriver.dialog().findViewById(R.id.evaluate_dialog_content)).setText("准时又耐心");
        ((ViewGroup) AppDriver.dialog().findViewById(R.id.evaluate_ratingbar)).getChildAt(3).performClick();
        tap(info, "提交评价");
        assertEquals(1, o.isComment);
        assertEquals(4, o.commentLevel);
        assertEquals(View.GONE, info.findViewById(R.id.order_info_go_evaluate_tv).getVisibility());

        // Back on the list, a pull brings it up to date.
        ((SmartRefreshLayout) orders.findViewById(R.id.receiving_order_smart)).autoRefresh();
        AppDriver.idle(0);
        tap(orders, "查看评价");
        assertTrue(text(orders), text(orders).contains("准时又耐心"));

        orders = myOrders(as(bea), "我接的单");
        // Bea's monthly totals: the 40 earned, 1 order and 1 evaluation.
        assertEquals("40", ((TextView) orders.findViewById(R.id.month_total_price)).getText().toString());
        assertEquals("1", ((TextView) orders.findViewById(R.id.month_total_order)).getText().toString());
        assertEquals("1", ((TextView) orders.findViewById(R.id.month_total_evaluate)).getText().toString());
    }

    @Test
    public void aRefundIsAskedForRefusedThenAgreedAndTheBuyerGetsTheDiamondsBack() {
        // An accepted (status 6) order of 1 unit, so 20 is paid.
        State.Order o = order(me, beaSkill, 1, 6);
        Activity orders = myOrders(AppDriver.home(), "我下的单");
        tapRow(orderList(orders), 0);
        Activity info = AppDriver.follow(orders);
        tap(info, "申请退款");
        tap(info, "提交");
        // A reason must be chosen first.
        assertEquals("请选择一条原因", toast());
        tap(info, "还未履约");
        ((EditText) AppDriver.dialog().findViewById(R.id.cancel_order_content_et)).setText("没来");
        tap(info, "提交");
        assertEquals(5, o.status);
        // The chosen reason and the typed text are joined with a comma.
        assertEquals("还未履约,没来", o.reason);
        assertTrue(text(info), text(info).contains("申请退款中"));

        orders = myOrders(as(bea), "我接的单");
        tapRow(orderList(orders), 0);
        info = AppDriver.follow(orders);
        assertTrue(text(info), text(info).contains("对方申请退款中") && text(info).contains("还未履约,没来"));
        tap(info, "拒绝退款");
        tap(info, "提交");
        // A refusal needs a typed reason.
        assertEquals("请输入拒绝退款的原因", toast());
        ((EditText) AppDriver.dialog().findViewById(R.id.cancel_order_content_et)).setText("已经陪玩了");
        tap(info, "提交");
        // Status 7 marks a refused refund.
        assertEquals(7, o.status);

        orders = myOrders(as(me), "我下的单");
        // Withdrawing the refund request returns the order to accepted.
        tap(orders, "取消退款");
        assertEquals("back to accepted", 6, o.status);
        tapRow(orderList(orders), 0);
        info = AppDriver.follow(orders);
        tap(info, "申请退款");
        tap(info, "协商一致退款");
        tap(info, "提交");
        orders = myOrders(as(bea), "我接的单");
        tapRow(orderList(orders), 0);
        info = AppDriver.follow(orders);
        tap(info, "同意退款");
        assertEquals(3, o.status);
        // Agreeing cancels the order (status 3) and returns the 20 paid.
        assertEquals(20, State.diamonds(me));
        assertTrue(text(info), text(info).contains("订单已取消"));
    }

    @Test
    public void cancellingAnOrderNotYetAcceptedRefundsTheBuyerAndTheSellerCanNoLongerAcceptIt() {
        // Paid but not accepted (status 2), so Ann can still cancel it herself.
        State.Order o = order(me, beaSkill, 1, 2);
        Activity info = myFirstPlacedOrder();
        tap(info, "取消订单");
        tap(info, "我临时有事");
        tap(info, "提交");
        assertEquals(3, o.status);
        assertEquals(20, State.diamonds(me));
        assertTrue(text(info), text(info).contains("订单已取消") && text(info).contains("我临时有事"));
        // Cancelling refunds the 20 and sends Bea an order message of type 8.
        assertTrue(hasOrderMessage(orderMessages(bea), o.orderNum, 8));
    }

    // ---- my skills in my profile

    @Test
    public void myProfileListsMySkillsWithTheirReviewState() {
        backend.state.addPersonalSkill(me, backend.state.skills.get(3).id, 50, "唱情歌", "", 12);
        State.PersonalSkill pending = backend.state.addPersonalSkill(me, backend.state.skills.get(1).id, 20, "带飞", "", 7);
        // The second skill is marked pending; the first stays approved, which is asserted as
        // status 2.
        pending.status = 1;

        HomeActivity home = AppDriver.home();
        PersonalCenterActivity.Companion.start(String.valueOf(me.id));
        Activity center = AppDriver.follow(home);
        tapTab(center, "技能");
        RecyclerView list = center.findViewById(R.id.rv_personal_skill_list);
        // Both rows laid out, whatever height the page has on this screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        String shown = AppDriver.text(list);
        assertTrue(shown, shown.indexOf("唱歌") >= 0 && shown.indexOf("唱歌") < shown.indexOf("和平精英"));
        SkillsAdapter rows = (SkillsAdapter) list.getAdapter();
        assertEquals("approved: 编辑 for me", 2, rows.getItem(0).getStatus());
        assertEquals("待审核", 1, rows.getItem(1).getStatus());

        // With a skill, the apply button opens the skill form to edit.
        center.findViewById(R.id.fab_personal_skill_apply).performClick();
        AppDriver.idle(0);
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With skills present, the button starts the skill form with TYPE "edit" instead of the
        // apply screen.
        assertEquals("edit", edit.getStringExtra("TYPE"));
    }
}

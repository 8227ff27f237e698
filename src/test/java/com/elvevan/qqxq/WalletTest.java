/*
 * Robolectric tests drive the app's wallet screens against an in-process backend, from the Me tab
 * down to recharge, exchange, withdrawal, props and diamond wishes. setUp starts the backend,
 * signs in one user and initialises the app's utilities, so every test begins with a logged-in
 * `me`. Each test seeds `backend.state` or the `me` fields, moves through screens with AppDriver
 * by tapping visible text, and idles the main looper where a step posts work. It then checks three
 * things: the backend's records, the text on screen, and the latest toast. The fields `backend`,
 * `wallet` and `me` are fresh for each test and are shared by the helper methods.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.index.ActivitiesActivity;
import com.elvevan.qqxq.feature.home.me.RechargeActivity;
import com.elvevan.qqxq.feature.home.me.WalletActivity;
import com.elvevan.qqxq.feature.home.me.WithdrawActivity;
import com.elvevan.qqxq.feature.home.me.WithdrawRecordActivity;
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.hjq.base.BaseFragmentAdapter;

import backend.Backend;
import backend.MeApi;
import backend.State;
import backend.WalletApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet area from SplashActivity with a stored login, through the 我的 page.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The in-process server that every screen in these tests talks to; it is stopped in tearDown.
     */
    private Backend backend;
    private WalletApi wallet;
    private State.User me;

    @Before
    public void setUp() {
        backend = AppDriver.startBackend();
        wallet = WalletApi.of(backend);
        // Every test acts as this signed-in user; its nickname, Ann, is what the diamond-wish test
        // later expects to see on screen.
        me = AppDriver.signIn(backend, "13800000001", "Ann");
        Utils.init(RuntimeEnvironment.getApplication());
        // Both calls take the Robolectric application, so that the app's utilities and SDK setup
        // run as they would at startup.
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // drawDelay is static and the diamond-wish test sets it to 0, so it is put back to 60
        // here; without this, later tests would inherit the instant draw.
        WalletApi.drawDelay = 60;
        // Screens are closed while the backend is still running; the backend is stopped only after
        // that.
        AppDriver.closeAll();
        backend.stop();
    }


    /** Starts a screen the way another screen starts it. */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        // The Intent names the calling screen as its context, just as an in-app navigation would.
        from.startActivity(new Intent(from, screen));
        return AppDriver.follow(from);
    }

    private static String text(Activity activity) {
        return AppDriver.text(AppDriver.top(activity));
    }

    /**
     * Creates a user, names them and records a "friend" relation from me to them, so that the user
     * appears in friend pickers such as the prop-gift screen.
     */
    private State.User friend(String mobile, String nickname) {
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        backend.state.addFriendship(me.id, u.id, "friend");
        return u;
    }

    @Test
    public void rechargeWaitsForRealNameThenPaysThroughTheStandInAndStaysUnpaid() {
        me.money = "5";
        Activity wallet = AppDriver.fromMe(AppDriver.home(), "我的钱包");
        AppDriver.tap(AppDriver.top(wallet), "充值");
        AppDriver.idle(0);
        // With no real-name verification yet, tapping 充值 leads to RealNameActivity rather than to
        // recharge.
        assertEquals(RealNameActivity.class, AppDriver.follow(wallet).getClass());

        me.verifyStatus = "1";
        // The backend's verifyStatus and the locally stored real-name flag are both set before the
        // second tap.
        SpConfigUtils.setIsrealname(1);
        AppDriver.idle(2000);
        AppDriver.tap(AppDriver.top(wallet), "充值");
        Activity recharge = AppDriver.follow(wallet);
        assertEquals(RechargeActivity.class, recharge.getClass());
        assertTrue(text(recharge), text(recharge).contains("2980"));
        AppDriver.tap(AppDriver.top(recharge), "立即充值");
        String dialog = text(recharge);
        assertTrue(dialog, dialog.contains("支付宝") && dialog.contains("网页支付"));
        AppDriver.tap(AppDriver.top(recharge), "确认支付");
        AppDriver.idle(500);

        // Paying creates exactly one order, but the balance stays at 5 until the order is marked
        // paid.
        assertEquals(1, this.wallet.orderIds(me.id).size());
        assertEquals(5, State.diamonds(me));
        this.wallet.markPaid(this.wallet.orderIds(me.id).get(0));
        // Marking the order paid moves the balance from 5 to 65, so this recharge adds 60.
        assertEquals(65, State.diamonds(me));
    }

    @Test
    public void firstRechargeOfferLeadsToRechargeUntilTheFirstPaidRecharge() {
        me.verifyStatus = "1";
        SpConfigUtils.setIsrealname(1);
        // Today's offer not seen yet: the Me page (created with Home) asks whether I have recharged.
        SpConfigUtils.setChargeTime("");
        HomeActivity home = AppDriver.home();
        // The first-charge dialog's image opens the activities screen, and its commit button in
        // turn opens recharge.
        AppDriver.dialog().findViewById(R.id.iv_first_charge).performClick();
        AppDriver.idle(0);
        Activity activities = AppDriver.follow(home);
        assertEquals(ActivitiesActivity.class, activities.getClass());
        activities.findViewById(R.id.btn_activities_charge_commit).performClick();
        AppDriver.idle(0);
        Activity recharge = AppDriver.follow(home);
        assertEquals(RechargeActivity.class, recharge.getClass());
        // The first-recharge badge shows only while no paid recharge exists.
        assertEquals(android.view.View.VISIBLE, recharge.findViewById(R.id.iv_recharge_first).getVisibility());
        AppDriver.tap(AppDriver.top(recharge), "立即充值");
        AppDriver.tap(AppDriver.top(recharge), "确认支付");
        this.wallet.markPaid(this.wallet.orderIds(me.id).get(0));
        // Opening recharge again after the order is paid hides the badge.
        Activity again = open(activities, RechargeActivity.class);
        assertEquals(android.view.View.GONE, again.findViewById(R.id.iv_recharge_first).getVisibility());
    }

    @Test
    public void walletShowsBothBalancesAndTheirLedgers() {
        State.User bob = backend.state.createUser("13800000002");
        me.money = "500";
        // With money at "500", removing 100 diamonds leaves the 400 that the wallet must show; the
        // 20 points added on the next lines appear as "20.00".
        State.addDiamonds(me, -100);
        backend.state.addGift(me, bob, 0, 1, "玫瑰", "", 1, 100);
        backend.state.addGift(bob, me, 0, 1, "玫瑰", "", 2, 20);
        State.addScore(me, 20);

        Activity wallet = AppDriver.fromMe(AppDriver.home(), "我的钱包");
        String shown = text(wallet);
        assertTrue(shown, shown.contains("400") && shown.contains("20.00"));
        AppDriver.tap(AppDriver.top(wallet), "钻石明细");
        Activity diamonds = AppDriver.follow(wallet);
        // The gift sent to bob for 100 appears in the diamond ledger as a -100 entry.
        assertTrue(text(diamonds), text(diamonds).contains("赠送礼物") && text(diamonds).contains("-100"));
    }

    @Test
    public void anEmptyDiamondLedgerShowsTheRowsOfAPullAndEndsAFailedOne() {
        Activity wallet = AppDriver.fromMe(AppDriver.home(), "我的钱包");
        AppDriver.tap(AppDriver.top(wallet), "钻石明细");
        Activity diamonds = AppDriver.follow(wallet);
        // With no records yet, the ledger shows its empty-state text.
        assertTrue(text(diamonds), text(diamonds).contains("暂无数据"));

        backend.state.addGift(me, backend.state.createUser("13800000002"), 0, 1, "玫瑰", "", 1, 100);
        // Adding a gift and then pulling to refresh replaces the empty state with that gift's row.
        AppDriver.refreshLayout(diamonds.getWindow().getDecorView()).autoRefresh();
        AppDriver.idle(0);
        assertTrue(text(diamonds), text(diamonds).contains("赠送礼物") && !text(diamonds).contains("暂无数据"));
        // The next pull of this endpoint fails; the list ends, and the error shows as a toast.
        AppDriver.pullFailsAndEnds(backend, diamonds.getWindow().getDecorView(), "payment/diamonds_inout_details");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeTurnsPointsIntoDiamondsAndRefusesMoreThanTheBalance() {
        me.score = "150.00";
        Activity wallet = AppDriver.fromMe(AppDriver.home(), "我的钱包");
        AppDriver.tap(AppDriver.top(wallet), "兑换");
        Activity exchange = AppDriver.follow(wallet);
        // Choosing the 100 option turns 150.00 points into 100 diamonds and leaves 50.00 points,
        // both in the backend and on screen.
        AppDriver.tap(AppDriver.top(exchange), "100宝石");
        AppDriver.tap(AppDriver.top(exchange), "确定");
        assertEquals(100, State.diamonds(me));
        assertEquals("50.00", me.score);
        assertTrue(text(exchange), text(exchange).contains("50.00"));

        AppDriver.tap(AppDriver.top(exchange), "1000宝石");
        // With only 50.00 points left, the 1000 option is refused with a toast, and the diamond
        // count stays at 100.
        assertEquals("宝石不足", ShadowToast.getTextOfLatestToast());
        assertEquals(100, State.diamonds(me));
        AppDriver.tap(AppDriver.top(exchange), "宝石明细");
        Activity points = AppDriver.follow(exchange);
        assertTrue(text(points), text(points).contains("宝石兑换钻石"));
    }

    @Test
    public void couponsListTheUsersUnusedCoupons() {
        State.Coupon c = new State.Coupon();
        c.id = 1;
        c.userId = me.id;
        c.name = "许愿抵用券";
        c.money = 10;
        // The coupon is stored directly in backend state for `me`, without any API call.
        c.scope = 2;
        backend.state.coupons.add(c);
        Activity coupons = AppDriver.fromMe(AppDriver.home(), "优惠券");
        assertTrue(text(coupons), text(coupons).contains("许愿抵用券"));
    }

    @Test
    public void vipPlansArePaidThroughTheStandInAndStayUnpaid() {
        Activity vip = AppDriver.fromMe(AppDriver.home(), "VIP");
        String shown = text(vip);
        assertTrue(shown, shown.contains("月度会员") && shown.contains("暂未开通"));
        AppDriver.tap(AppDriver.top(vip), "季度会员");
        AppDriver.tap(AppDriver.top(vip), "立即开通");
        AppDriver.tap(AppDriver.top(vip), "确认支付");
        assertEquals(1, wallet.orderIds(me.id).size());
        // The VIP order is created but never marked paid, so vipLevel stays 0.
        assertEquals(0, me.vipLevel);
    }

    @Test
    public void dressUpMallBuysAPropForDaysAndTheBackpackEquipsIt() {
        me.money = "100";
        MeApi.Guild guild = MeApi.of(backend).createGuild(me, "星光公会");
        Activity mall = AppDriver.fromMe(AppDriver.home(), "装扮商城");
        AppDriver.tap(AppDriver.top(mall), "星光头饰");
        AppDriver.tap(AppDriver.top(mall), "购买");
        // Buying the headwear takes the balance from 100 to 50, so the prop costs 50.
        assertEquals(50, State.diamonds(me));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(AppDriver.top(mall), "我的背包");
        Activity pack = AppDriver.follow(mall);
        // (?s) lets `.` match line breaks, so replaceAll keeps only the captured line that starts
        // with 到期时间:; tapping that exact text selects the prop's row.
        String expiry = text(pack).replaceAll("(?s).*(到期时间:[^\n]*).*", "$1");
        AppDriver.tap(AppDriver.top(pack), expiry);
        AppDriver.idle(500);
        // After the backpack equips the prop, the stored headwear path ends with the expected
        // upload path, and the stored guild id still matches the guild created above.
        assertTrue(SpConfigUtils.getHeadwear(), SpConfigUtils.getHeadwear().endsWith("/uploads/avatar/1.png"));
        assertEquals("the backpack keeps my guild", guild.id, SpConfigUtils.getGuildId());
    }

    @Test
    public void dressUpMallGivesAPropToAFriend() {
        me.money = "100";
        State.User bob = friend("13800000002", "Bob");
        Activity mall = AppDriver.fromMe(AppDriver.home(), "装扮商城");
        AppDriver.tap(AppDriver.top(mall), "星光头饰");
        AppDriver.tap(AppDriver.top(mall), "赠送");
        Activity gift = AppDriver.follow(mall);
        assertTrue(text(gift), text(gift).contains("Bob"));
        AppDriver.tap(AppDriver.top(gift), "赠送");
        // Sending to Bob closes the gift screen, charges 50 diamonds and gives Bob one prop.
        assertTrue(gift.isFinishing());
        assertEquals(50, State.diamonds(me));
        assertEquals(1, wallet.propsOf(bob.id));
    }

    @Test
    public void giftWallAndLevelRules() {
        State.User bob = backend.state.createUser("13800000002");
        bob.nickname = "Bob";
        backend.state.addGift(bob, me, 0, 1, "玫瑰", "", 3, 600);
        HomeActivity home = AppDriver.home();
        // The gift wall: the gifts I received, on my profile's 关于我 page.
        Activity wall = AppDriver.fromMe(home, "个人主页");
        // The gift wall shows the rose received from Bob with its count of 3 as "x3".
        assertTrue(text(wall), text(wall).contains("玫瑰") && text(wall).contains("x3"));
        wall.finish();
        Activity grade = AppDriver.fromMe(home, "我的等级");
        // The level screen shows 平民 for this user.
        assertTrue(text(grade), text(grade).contains("平民"));
    }

    @Test
    public void withdrawNeedsABoundBankAccountThenTakesThePointsAndListsTheRequest() {
        me.score = "300.00";
        Activity wallet = AppDriver.fromMe(AppDriver.home(), "我的钱包");
        AppDriver.tap(AppDriver.top(wallet), "提现");
        Activity withdraw = AppDriver.follow(wallet);
        AppDriver.tap(AppDriver.top(withdraw), "提交");
        // Submitting before any account is bound is refused with a toast.
        assertEquals("请先绑定提现账户", ShadowToast.getTextOfLatestToast());

        AppDriver.tap(AppDriver.top(withdraw), "绑定提现账户");
        Activity account = AppDriver.follow(withdraw);
        ((EditText) account.findViewById(R.id.et_withdrawal_name)).setText("安");
        ((EditText) account.findViewById(R.id.et_withdrawal_account)).setText("6222000011112222");
        account.findViewById(R.id.et_withdrawal_bank).performClick();
        AppDriver.idle(0);
        Activity banks = AppDriver.follow(account);
        ((EditText) banks.findViewById(R.id.et_bank_name)).setText("招商");
        AppDriver.tap(AppDriver.top(banks), "搜索");
        AppDriver.tap(AppDriver.top(banks), "招商银行");
        // The bank picker's result code and intent are fed into the account screen with
        // Robolectric, because this test delivers that result by hand.
        shadowOf(account).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        AppDriver.tap(AppDriver.top(account), "提交");
        AppDriver.tap(AppDriver.top(account), "确定");
        assertTrue(account.isFinishing());

        // Withdrawal is reopened so that it loads the newly bound account number.
        withdraw = open(wallet, WithdrawActivity.class);
        assertTrue(text(withdraw), text(withdraw).contains("6222000011112222"));
        AppDriver.tap(AppDriver.top(withdraw), "提交");
        assertEquals("申请成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // A successful request takes 100 points, from 300.00 down to 200.00, and the records
        // screen lists it as 待处理.
        assertEquals("200.00", me.score);
        Activity records = open(withdraw, WithdrawRecordActivity.class);
        assertTrue(text(records), text(records).contains("待处理"));
    }

    @Test
    public void diamondWishBuysCodesWithDiamondsAndACouponAndTheFullBoxDrawsAWinner() {
        // A draw delay of 0 lets the box that fills in this test be drawn straight away; tearDown
        // restores the delay.
        WalletApi.drawDelay = 0;
        me.verifyStatus = "1";
        SpConfigUtils.setIsrealname(1);
        State.Coupon coupon = new State.Coupon();
        coupon.id = 7;
        coupon.userId = me.id;
        coupon.money = 100;
        coupon.scope = 2;
        backend.state.coupons.add(coupon);
        Activity shop = AppDriver.fromMe(AppDriver.home(), "钻石许愿");
        AppDriver.tap(AppDriver.top(shop), "参与");
        Activity goods = AppDriver.follow(shop);
        assertTrue(text(goods), text(goods).contains("蓝牙耳机"));

        goods.findViewById(R.id.goods_info_make_order).performClick();
        AppDriver.idle(0);
        assertTrue(text(goods), text(goods).contains("2980"));
        // The first order attempt only shows a dialog containing 2980; it is dismissed, and the
        // balance is then set to 1000.
        AppDriver.dialog().dismiss();
        me.money = "1000";
        goods.findViewById(R.id.goods_info_coupons_tv).performClick();
        AppDriver.idle(0);
        // Tapping the coupon field marks the seeded coupon as used in backend state.
        assertTrue(coupon.used);
        goods.findViewById(R.id.shop_draw_buy_num).performClick();
        AppDriver.idle(0);
        ((EditText) AppDriver.dialog().findViewById(R.id.tv_input_message)).setText("9");
        // The quantity dialog takes 9 before the order is placed.
        AppDriver.dialog().findViewById(R.id.tv_ui_confirm).performClick();
        AppDriver.idle(0);
        goods.findViewById(R.id.goods_info_make_order).performClick();
        AppDriver.idle(500);
        assertEquals("许愿成功", ShadowToast.getTextOfLatestToast());
        // The balance drops from 1000 to 910, so 90 diamonds are spent, and the goods screen then
        // lists Ann with 10 entries for this round.
        assertEquals(910, State.diamonds(me));
        assertTrue(text(goods), text(goods).contains("Ann") && text(goods).contains("本期参与：10人次"));

        goods.findViewById(R.id.prize_info_calc).performClick();
        Activity calc = AppDriver.follow(goods);
        assertTrue(text(calc), text(calc).contains("1000000"));
        AppDriver.tap(AppDriver.top(shop), "中奖记录");
        Activity won = AppDriver.follow(shop);
        assertTrue(text(won), text(won).contains("蓝牙耳机"));
        // A failed pull of the winner list ends the list, as on the diamond ledger.
        AppDriver.pullFailsAndEnds(backend, won.getWindow().getDecorView(), "diamondwish/full_wishlist");

        // My wish records: the full box has been drawn, so it stands under 已揭晓 and not under 进行中.
        ViewPager pages = shop.findViewById(R.id.vp_shop_draw_home_pager);
        pages.setCurrentItem(3);
        AppDriver.idle(0);
        assertFalse(text(shop), shownPage(pages).contains("蓝牙耳机"));
        pages.setCurrentItem(4);
        AppDriver.idle(0);
        assertTrue(text(shop), shownPage(pages).contains("蓝牙耳机"));
    }

    /** The text of the pager's page on show. */
    private static String shownPage(ViewPager pages) {
        // getItem fetches the fragment for the current index, and requireView throws
        // IllegalStateException if that fragment has no view yet, so the callers idle the looper
        // before calling this.
        return AppDriver.text(((BaseFragmentAdapter<?>) pages.getAdapter()).getItem(pages.getCurrentItem()).requireView());
    }
}

/*
 * Drives the Me area as a signed-in user would and checks both the screens and the backend state.
 * Every test starts a fresh backend, signs in Ann before launch and runs the app's third-party
 * setup by hand; tearDown closes all activities before stopping the backend. Tests put fixtures
 * straight into backend.state or MeApi, walk through screens with tap, follow and type helpers,
 * and then read `me` or other records. Those are the same objects the server updates, so a field
 * changes right after the app's request completes. Push tests call the receivers directly and
 * inspect the intent the application started.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.elvevan.jpush.PushReceiver;
import com.elvevan.qqxq.broadcast.XMBroadCastReceiver;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.me.SettingActivity;
import com.elvevan.qqxq.feature.home.me.TeamSearchActivity;
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity;
import com.elvevan.qqxq.feature.splash.SplashActivity;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.BrowserActivity;
import com.elvevan.qqxq.ui.activity.ImageSelectActivity;
import com.elvevan.qqxq.ui.activity.InviteFriendActivity;
import com.elvevan.qqxq.ui.activity.InviteFriendInfoActivity;
import com.elvevan.qqxq.ui.activity.MyGuildActivity;
import com.elvevan.qqxq.ui.activity.MyTeamActivity;
import com.elvevan.qqxq.ui.activity.OfficialNoticeActivity;
import com.elvevan.qqxq.ui.activity.SystemNoticeActivity;
import com.elvevan.qqxq.ui.activity.VerificationActivity;
import com.elvevan.qqxq.ui.activity.YouthModelActivity;
import com.elvevan.qqxq.ui.activity.YouthOpenActivity;
import com.elvevan.qqxq.ui.activity.YouthPwdActivity;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import backend.Backend;
import backend.MeApi;
import backend.State;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The me area from SplashActivity with a stored login: the 我的 tab and the screens it
 * opens; notices and push as the messages tab and the push services reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private Backend backend;
    /**
     * Test-side handle on the same backend for things the app does not do itself, such as creating
     * guilds, reviewing real names and posting notices.
     */
    private MeApi meApi;
    /**
     * The backend's own record of the signed-in user, so assertions on its fields see what the
     * server stored.
     */
    private State.User me;
    private Application app;

    @Before
    public void setUp() {
        // These static switches are set before any screen starts, so every test begins with the
        // same toast settings.
        AppConfig.xToast = false;
        AppConfig.xToastRoomID = "";
        backend = AppDriver.startBackend();
        meApi = MeApi.of(backend);
        // The login is stored before any activity launches, which is why the app opens already
        // signed in as Ann.
        me = AppDriver.signIn(backend, "13800000001", "Ann");
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Utils.init must come first, since the SDK setup runs against the same Robolectric
        // application.
        MyApplication.initThirdSdk(app);
    }

    @After
    public void tearDown() {
        // Activities are closed while the backend still runs, so requests made on the way down
        // still get answers.
        AppDriver.closeAll();
        backend.stop();
    }

    // ---- the way a person goes

    /** Taps the row or button with that text on the Me page; returns the screen it opened. */
    private Activity fromMe(String row) {
        return AppDriver.fromMe(AppDriver.home(), row);
    }

    /**
     * Asserts the exact class, so a subclass of the expected screen fails the check.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Activity next = AppDriver.follow(from);
        assertNotNull("nothing was opened from " + from.getClass().getSimpleName(), next);
        assertEquals(expected, next.getClass());
        return next;
    }

    private static void press(Activity activity, String text) {
        AppDriver.tap(AppDriver.top(activity), text);
    }

    private static String text(Activity activity) {
        return AppDriver.text(AppDriver.top(activity));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private State.User user(String mobile, String nickname) {
        // The user exists only in backend state, and the nickname is filled in after creation.
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        return u;
    }

    private static void startedBrowser(Activity from) {
        // Takes the next started intent off the queue, so calling this twice in a row checks two
        // separate launches.
        Intent browser = shadowOf(from).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
    }

    // ---- the Me page

    @Test
    public void meTabShowsMySummaryAndCountsCopiesMyIdAndOpensCustomerService() {
        State.User bea = user("13800000002", "Bea");
        State.User cal = user("13800000003", "Cal");
        State.Follow fan = new State.Follow();
        fan.followerId = bea.id;
        fan.followeeId = me.id;
        State.Follow follow = new State.Follow();
        follow.followerId = me.id;
        follow.followeeId = cal.id;
        State.Follow fan2 = new State.Follow();
        fan2.followerId = cal.id;
        fan2.followeeId = me.id;
        // Bea→Ann and Cal→Ann make two fans, and Ann→Cal makes one followed user, which gives the
        // 1 and 2 asserted below.
        Collections.addAll(backend.state.follows, fan, follow, fan2);

        HomeActivity home = AppDriver.home();
        View page = AppDriver.meTab(home);
        assertEquals("Ann", ((TextView) page.findViewById(R.id.tv_me_nick_name)).getText().toString());
        // The page shows uniqueId, not the internal id, and the copy button puts that same value
        // on the clipboard.
        assertEquals(String.valueOf(me.uniqueId), ((TextView) page.findViewById(R.id.tv_me_id)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_me_attention)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_me_fans)).getText().toString());
        // Ann belongs to no guild, so the guild row is hidden completely.
        assertEquals("no guild: no guild row", View.GONE, page.findViewById(R.id.sb_me_labor_union).getVisibility());

        AppDriver.tap(page, "复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(me.uniqueId), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        AppDriver.tap(page, "联系客服");
        // The customer-service row hands off to BrowserActivity; home is the activity that started
        // it.
        startedBrowser(home);
    }

    // ---- real-name verification

    /** The gallery hands back a photo for the side tapped; RealNameActivity uploads it. */
    private void pickPhoto(Activity screen, int side) throws Exception {
        // Each side gets its own file named after the view id, so front and back upload different
        // paths.
        File photo = new File(app.getCacheDir(), "id" + side + ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // Writes a real 32×20 PNG so the upload has a decodable image.
            Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(side).performClick();
        AppDriver.idle(0);
        // Clicking the photo slot starts ImageSelectActivity for a result; the test answers that
        // request itself.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), gallery.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The result carries the file under "paths" as a string list, the form RealNameActivity
        // reads.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        AppDriver.idle(0);
    }

    @Test
    public void realNameIsSubmittedForReviewAndARejectionComesBackForResubmission() throws Exception {
        Activity realName = fromMe("实名认证");
        assertEquals(RealNameActivity.class, realName.getClass());
        type(realName, R.id.et_real_name_name, "张三");
        type(realName, R.id.et_real_name_ID, "11010519491231002X");
        // The button label is read from the view, so the tap matches whatever text the button
        // shows.
        press(realName, realNameConfirm(realName));
        // Without photos the request still reaches the server, which refuses it; verifyStatus
        // staying "-1" shows nothing was stored.
        assertEquals("the server wants both photos", "请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", me.verifyStatus);

        pickPhoto(realName, R.id.iv_real_name_front);
        pickPhoto(realName, R.id.iv_real_name_verso);
        press(realName, realNameConfirm(realName));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // "0" is the status the server gives a submission that awaits review.
        assertEquals("0", me.verifyStatus);
        assertTrue(realName.isFinishing());

        // Closing everything makes the next fromMe reach a freshly launched Me page, so the screen
        // reloads the rejected record.
        AppDriver.closeAll();
        meApi.review(me, false, "照片不清晰");
        Activity again = fromMe("实名认证");
        assertEquals(RealNameActivity.class, again.getClass());
        // The reopened form is filled from the rejected submission, and the review note appears as
        // a toast.
        assertEquals("11010519491231002X", ((TextView) again.findViewById(R.id.et_real_name_ID)).getText().toString());
        assertEquals("照片不清晰", ShadowToast.getTextOfLatestToast());
    }

    private static String realNameConfirm(Activity realName) {
        return ((TextView) realName.findViewById(R.id.btn_real_name_confirm)).getText().toString();
    }

    @Test
    public void anIdNumberOfTheWrongFormIsRefusedOnTheScreen() {
        Activity realName = fromMe("实名认证");
        type(realName, R.id.et_real_name_name, "张三");
        type(realName, R.id.et_real_name_ID, "12345");
        // "12345" is refused before any request is made, which the unchanged "-1" below confirms.
        press(realName, realNameConfirm(realName));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", me.verifyStatus);
    }

    // ---- settings

    @Test
    public void settingsSwitchesAreStoredByTheServerAndAgreementsOpen() {
        // Set before the screen opens, so the switch state shown comes from the profile.
        me.onAddress = 1;
        Activity settings = fromMe("设置");
        assertEquals(SettingActivity.class, settings.getClass());
        View location = settings.findViewById(R.id.sb_setting_location_info_switch);
        assertTrue("restored from my profile", ((com.hjq.widget.view.SwitchButton) location).isChecked());
        location.performClick();
        AppDriver.idle(0);
        // One click turns the switch off, and the server stores 0 right away.
        assertEquals(0, me.onAddress);
        View stranger = settings.findViewById(R.id.sb_setting_stranger_switch);
        assertTrue("restored as the server holds them", ((com.hjq.widget.view.SwitchButton) stranger).isChecked()
                && ((com.hjq.widget.view.SwitchButton) settings.findViewById(R.id.sb_setting_enter_room_switch)).isChecked());
        stranger.performClick();
        AppDriver.idle(0);
        assertEquals(0, me.receiveMessage);
        // A second click turns it back on, giving 1; both directions go through the server, and
        // each ends with the 设置成功 toast.
        stranger.performClick();
        AppDriver.idle(0);
        assertEquals(1, me.receiveMessage);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        press(settings, "用户协议");
        // Each agreement opens BrowserActivity; the helper takes one intent per call, so the two
        // checks see separate launches.
        startedBrowser(settings);
        press(settings, "社区规范");
        startedBrowser(settings);
    }

    // ---- youth mode

    /** The youth screens share one button id and drop a second tap on it within a second (wall clock). */
    private static void pause() {
        try {
            // 1100 ms is just over the one-second window, so the following tap is not dropped.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void youthModeLocksTheAppWithItsPasswordAndOnlyThatPasswordUnlocksIt() {
        Activity settings = fromMe("设置");
        press(settings, "青少年模式");
        Activity model = next(settings, YouthModelActivity.class);
        press(model, "开启青少年模式");
        Activity setPwd = next(model, YouthPwdActivity.class);
        // Sets 1234 as the password; the confirmation screen then gets 4321 to trigger the
        // mismatch toast before the right value.
        type(setPwd, R.id.password1, "1234");
        pause();
        press(setPwd, "确定");
        Activity confirm = next(setPwd, VerificationActivity.class);
        type(confirm, R.id.password1, "4321");
        pause();
        press(confirm, "确定");
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.password1, "1234");
        pause();
        press(confirm, "确定");
        // Youth mode is on only after the matching confirmation, and the app opens
        // YouthOpenActivity.
        assertTrue(SpConfigUtils.getYouthModel());
        Activity locked = next(confirm, YouthOpenActivity.class);

        // The pause is needed here too: the previous tap on the shared button id was less than a
        // second ago.
        pause();
        press(locked, "关闭青少年模式");
        Activity unlock = next(locked, YouthPwdActivity.class);
        type(unlock, R.id.password1, "9999");
        pause();
        press(unlock, "关闭青少年模式");
        // A wrong password leaves youth mode on.
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(SpConfigUtils.getYouthModel());
        type(unlock, R.id.password1, "1234");
        pause();
        press(unlock, "关闭青少年模式");
        // Only the original 1234 unlocks it, and the app returns to HomeActivity with the flag
        // cleared.
        next(unlock, HomeActivity.class);
        assertFalse(SpConfigUtils.getYouthModel());
    }

    // ---- invite friends

    @Test
    public void inviteShowsTheRankingMySummaryAndMyInvitees() {
        me.avatar = "";
        State.User bea = user("13800000002", "Bea");
        State.User cal = user("13800000003", "Cal");
        State.User dan = user("13800000004", "Dan");
        State.User eve = user("13800000005", "Eve");
        bea.inviteUnid = String.valueOf(me.uniqueId);
        cal.inviteUnid = String.valueOf(me.uniqueId);
        // Bea and Cal name Ann as inviter and Eve names Dan, so Ann has 2 invitees and Dan 1.
        eve.inviteUnid = String.valueOf(dan.uniqueId);

        Activity invite = fromMe("邀请好友");
        assertEquals(InviteFriendActivity.class, invite.getClass());
        String shown = text(invite);
        assertEquals("Ann", ((TextView) invite.findViewById(R.id.invite_one_user_name)).getText().toString());
        assertEquals("共邀请了2人", ((TextView) invite.findViewById(R.id.invite_one_user_number)).getText().toString());
        // For 2 invitees the ranking shows a 20-diamond reward; Ann ranks first and Dan, with one,
        // ranks second.
        assertEquals("奖励20钻石", ((TextView) invite.findViewById(R.id.invite_one_user_diamonds)).getText().toString());
        assertEquals("Dan", ((TextView) invite.findViewById(R.id.invite_two_user_name)).getText().toString());
        // The whole screen text is used as the failure message, so a mismatch shows what was on
        // screen.
        assertEquals(shown, "2", ((TextView) invite.findViewById(R.id.tv_invite_mine_member_num)).getText().toString());
        assertEquals(shown, "20", ((TextView) invite.findViewById(R.id.tv_invite_mine_invite_scorenum)).getText().toString());

        press(invite, "邀请明细");
        String invitees = text(next(invite, InviteFriendInfoActivity.class));
        // Eve was invited by Dan, so she must not appear in Ann's list.
        assertTrue(invitees, invitees.contains("Bea") && invitees.contains("Cal") && !invitees.contains("Eve"));
    }

    // ---- guild and team

    @Test
    public void aGuildLeaderRemovesAMemberAndAddsAUserFoundByPhone() {
        State.User bea = user("13800000002", "Bea");
        State.User cal = user("13800000003", "Cal");
        // Ann leads this guild, which is why 我的公会 opens MyGuildActivity with remove buttons;
        // compare the member case below.
        MeApi.Guild guild = meApi.createGuild(me, "星光公会");
        guild.members.add(bea.id);

        Activity mine = fromMe("我的公会");
        assertEquals(MyGuildActivity.class, mine.getClass());
        assertTrue(text(mine), text(mine).contains("星光公会") && text(mine).contains("Bea"));
        press(mine, "移除");
        // Removal asks for confirmation, and the member leaves only after 确定.
        press(mine, "确定");
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(guild.members.contains(bea.id));
        // The list is refreshed after removal, so Bea disappears from the screen as well as from
        // the backend.
        assertFalse(text(mine), text(mine).contains("Bea"));

        press(mine, "添加成员");
        Activity search = next(mine, TeamSearchActivity.class);
        // The search is by phone number; Cal's mobile finds Cal.
        type(search, R.id.et_team_search_content, "13800000003");
        press(search, "搜索");
        assertTrue(text(search), text(search).contains("Cal"));
        press(search, "添加至公会");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(guild.members.contains(cal.id));
        // After a successful add the search screen finishes itself.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aMemberSeesTheTeamWithoutRemoving() {
        State.User lead = user("13800000002", "Lea");
        State.User bea = user("13800000003", "Bea");
        // Lea leads the guild and Ann is only a member, so the same row opens MyTeamActivity,
        // which has no 移除 action.
        MeApi.Guild guild = meApi.createGuild(lead, "星光公会");
        guild.members.add(me.id);
        guild.members.add(bea.id);

        Activity team = fromMe("我的公会");
        assertEquals(MyTeamActivity.class, team.getClass());
        String shown = text(team);
        assertTrue(shown, shown.contains("星光公会") && shown.contains("Bea") && !shown.contains("移除"));
    }

    // ---- notices, system messages and push

    @Test
    public void officialNoticesAreListedNewestFirst() {
        meApi.postNotice("维护公告", "今晚维护", null, null);
        // Posted second, so it must be listed above 维护公告.
        meApi.postNotice("新活动", "周末狂欢", "", backend.baseUrl() + "/index/article");
        HomeActivity home = AppDriver.home();
        // The notice screen is started directly from home, then followed like any other launch.
        home.startActivity(new Intent(home, OfficialNoticeActivity.class));
        String shown = text(next(home, OfficialNoticeActivity.class));
        assertTrue(shown, shown.indexOf("新活动") >= 0 && shown.indexOf("新活动") < shown.indexOf("维护公告"));
    }

    @Test
    public void aJpushNotificationClickOpensMySystemMessages() {
        // Home is launched first so a signed-in app is running when the push arrives.
        AppDriver.home();
        meApi.sendSystemMessage(me.id, "系统通知", "欢迎来到这里");
        // An opened notification whose extra has msg_type 1 makes the receiver start the
        // system-message screen.
        new PushReceiver().onReceive(app, new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_NOTIFICATION_TITLE, "系统通知")
                .putExtra(JPushMessageReceiver.EXTRA_ALERT, "欢迎来到这里")
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"msg_type\":1}"));
        // The receiver starts the activity from the application, so the intent is taken from the
        // app's queue and opened by AppDriver.
        String shown = text(AppDriver.open(shadowOf(app).getNextStartedActivity()));
        assertTrue(shown, shown.contains("欢迎来到这里"));

        new PushReceiver().onReceive(app, new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"msg_type\":2}"));
        // With msg_type 2 nothing is started, so the queue stays empty.
        assertNull("other notifications open nothing", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void xiaomiRegistrationIsStoredAndANotificationClickOpensTheApp() {
        AppDriver.home();
        // A successful register result stores its first argument as reg_token.
        Intent register = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, ErrorCode.SUCCESS, Collections.singletonList("xm-reg-1")));
        new XMBroadCastReceiver().onReceive(app, register);
        assertEquals("xm-reg-1", com.blankj.utilcode.util.SPUtils.getInstance().getString("reg_token"));

        Intent failed = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, 70000001L, Collections.singletonList("xm-reg-2")));
        new XMBroadCastReceiver().onReceive(app, failed);
        assertEquals("a failed registration keeps the id", "xm-reg-1", com.blankj.utilcode.util.SPUtils.getInstance().getString("reg_token"));

        Intent click = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED).putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushMessage("Bea", "你好", Collections.singletonMap("ext", "{\"sender\":\"20002\"}")));
        new XMBroadCastReceiver().onReceive(app, click);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20002", opened.getStringExtra("sender"));
    }
}

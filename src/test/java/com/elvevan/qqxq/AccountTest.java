/*
 * Robolectric tests that drive the account screens as a user would, against an in-process Backend.
 * Its State holds users, tokens, SMS codes, third-party accounts and uploaded files, and its
 * socket pushes messages to the app. Each test starts a fresh backend and resets the static app
 * flags, and tearDown stops the backend. Helpers launch the app through AppDriver, tap views by
 * their visible text or by id, follow the next started activity and read the latest toast. The
 * assertions check both which screen opened and what the backend and SpConfigUtils hold
 * afterwards.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.me.SettingActivity;
import com.elvevan.qqxq.feature.login.ForgetPwdActivity;
import com.elvevan.qqxq.feature.login.LoginActivity;
import com.elvevan.qqxq.feature.login.LoginCodeActivity;
import com.elvevan.qqxq.feature.login.LoginSYActivity;
import com.elvevan.qqxq.feature.login.PerfectInformationActivity;
import com.elvevan.qqxq.feature.login.PhoneResetActivity;
import com.elvevan.qqxq.feature.login.RegisterActivity;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.service.VoiceCallService;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.ImageSelectActivity;
import com.elvevan.qqxq.wxapi.WXEntryActivity;
import com.hjq.http.EasyConfig;
import com.tencent.connect.common.Constants;
import com.yalantis.ucrop.UCropActivity;

import backend.Backend;
import backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Log in, register, complete the profile, password and phone, log out, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same JVM, so they are reset before each one;
        // the room flags decide whether log-out is refused.
        MyApplication.mTRTCVoiceRoom = null;
        AppConfig.xToast = false;
        AppConfig.xToastRoomID = "";
        // A fresh backend per test, so users, codes and tokens never carry over from one test to
        // the next.
        backend = AppDriver.startBackend();
        app = RuntimeEnvironment.getApplication();
        // utilcodex starts itself from its content provider, which Robolectric creates only on use
        Utils.init(app);
    }

    @After
    public void tearDown() {
        // Clears the one-key test token so a later test that sets none takes the fallback path.
        OneKeyLoginManager.setTestToken(null);
        backend.stop();
    }

    // ---- the way a person goes

    /** First launch, agree to the welcome dialog, land on the login screen Splash picks. */
    private Activity loginScreen() {
        Activity splash = AppDriver.launch();
        // The welcome dialog is its own window, so the tap is aimed at AppDriver.top rather than
        // at the splash's views.
        AppDriver.tap(AppDriver.top(splash), "同意并继续");
        return AppDriver.follow(splash);
    }

    /** A stored login (signed in before), then the app's next start: Home. */
    private Activity home(String mobile, String nickname) {
        // Stores a session as if the user had signed in before; the socket settings then point the
        // app at this test's backend.
        AppDriver.signIn(backend, mobile, nickname);
        SpConfigUtils.setSocketUrl(backend.socket.host());
        SpConfigUtils.setSocketPort(String.valueOf(backend.socket.port()));
        // what MyApplication.onCreate does when it starts with the consent stored
        MyApplication.initThirdSdk(app);
        Activity splash = AppDriver.launch();
        // Gives the splash time to move on before its next activity is read.
        AppDriver.idle(1500);
        return next(splash, HomeActivity.class);
    }

    private State.User user(String mobile, String nickname, String password) {
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        // A null password skips setPassword, for users who only come in by SMS code or through
        // settings.
        if (password != null) {
            backend.state.setPassword(u, password);
        }
        return u;
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // follow gives null when nothing was started; the message then names the screen that
        // failed to move on.
        Activity next = AppDriver.follow(from);
        assertNotNull("nothing was opened from " + from.getClass().getSimpleName(), next);
        assertEquals(expected, next.getClass());
        return next;
    }

    private static void press(Activity activity, String text) {
        AppDriver.tap(AppDriver.top(activity), text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The click runs at once, but work it posts to the main looper, such as a network reply,
        // only lands once the looper is idled.
        AppDriver.idle(0);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void tick(Activity activity, int id) {
        ((CompoundButton) activity.findViewById(id)).setChecked(true);
    }

    /** The text of the last toast: a plain one, or one with its own view (utilcodex's ToastUtils). */
    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        Toast latest = ShadowToast.getLatestToast();
        if (text == null && latest != null && latest.getView() != null) {
            // getTextOfLatestToast is null for a toast built on its own view, so the text is
            // collected from that view and trimmed.
            text = AppDriver.text(latest.getView()).trim();
        }
        return text;
    }

    private State.User loggedIn() {
        // Null when the stored token is empty or the server no longer knows it, which is how the
        // logout tests tell a session is gone.
        return backend.state.userByToken(SpConfigUtils.getToken());
    }

    /** Types the SMS code into the code boxes of the code-login screen. */
    private static void enterCode(Activity login, String code) {
        View boxes = login.findViewById(R.id.vciv_login_input_code);
        // The boxes are checked to be visible first, since the test expects them only after a code
        // was requested.
        assertEquals(View.VISIBLE, boxes.getVisibility());
        // The whole code goes into the first EditText found inside the boxes view.
        TextView input = firstEditText(boxes);
        input.setText(code);
        AppDriver.idle(0);
    }

    /**
     * Depth-first search in child order; returns null when the tree holds no EditText.
     */
    private static TextView firstEditText(View view) {
        if (view instanceof EditText) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- one-key login

    @Test
    public void oneKeyLoginStoresTheSessionAndAsksForTheProfile() {
        // The permission and the test token are set before launch, because the login screen is
        // picked during start-up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OneKeyLoginManager.setTestToken("carrier-token-1");
        Activity sy = loginScreen();
        assertEquals(LoginSYActivity.class, sy.getClass());
        next(sy, PerfectInformationActivity.class);
        State.User u = loggedIn();
        assertNotNull("the stored token is the server's", u);
        // The mobile comes from the backend's one-key account, not from anything the test typed.
        assertTrue(u.mobile.startsWith("19"));
        assertEquals(String.valueOf(u.id), SpConfigUtils.getUserId());
        // The token also has to sit in the HTTP header so that later requests are made as this
        // user.
        assertEquals(SpConfigUtils.getToken(), EasyConfig.getInstance().getHeaders().get("token"));
        assertEquals(String.valueOf(backend.socket.port()), SpConfigUtils.getSocketPort());
    }

    @Test
    public void oneKeyLoginWithoutCarrierFallsBackToCodeLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // No test token is set, so the one-key screen gives up, opens code login and finishes
        // itself.
        Activity sy = loginScreen();
        assertEquals(LoginSYActivity.class, sy.getClass());
        next(sy, LoginCodeActivity.class);
        assertTrue(sy.isFinishing());
    }

    // ---- phone + SMS code

    @Test
    public void smsCodeLoginOpensHome() {
        user("13800000003", "Ann", null);
        Activity login = loginScreen();
        assertEquals(LoginCodeActivity.class, login.getClass());
        type(login, R.id.et_login_code_phone, "13800000003");
        // Without the agreement ticked, the first commit only shows a toast; the second, after
        // ticking, requests the code.
        click(login, R.id.btn_login_code_commit);
        assertEquals("请先阅读并勾选相关协议", toast());
        tick(login, R.id.cb_login_code_agreement);
        click(login, R.id.btn_login_code_commit);
        // A disabled button shows that the countdown started, meaning the request went through.
        assertFalse("the countdown runs", login.findViewById(R.id.btn_login_code_commit).isEnabled());
        enterCode(login, backend.lastSmsCode("13800000003"));
        next(login, HomeActivity.class);
        assertEquals("Ann", SpConfigUtils.getNickName());
        assertEquals("13800000003", loggedIn().mobile);
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() {
        Activity login = loginScreen();
        tick(login, R.id.cb_login_code_agreement);
        type(login, R.id.et_login_code_phone, "13800000013");
        click(login, R.id.btn_login_code_commit);
        String code = backend.lastSmsCode("13800000013");
        // Picks a code that surely differs from the real one: if the backend sent 0000, 1111 is
        // typed, otherwise 0000.
        enterCode(login, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", toast());
        // Nothing opens and no token is stored after the refusal.
        assertNull(AppDriver.follow(login));
        assertEquals("", SpConfigUtils.getToken());
    }

    // ---- account + password

    private Activity passwordLogin() {
        Activity code = loginScreen();
        press(code, "账号密码登录");
        return next(code, LoginActivity.class);
    }

    @Test
    public void passwordLoginOpensHome() {
        user("13800000004", "Bob", "secret4");
        Activity login = passwordLogin();
        type(login, R.id.et_login_phone, "13800000004");
        type(login, R.id.et_login_password, "secret4");
        press(login, "登录");
        // Pressing 登录 without the agreement ticked opens nothing; the same press after ticking
        // does.
        assertEquals("请先阅读并勾选相关协议", toast());
        assertNull(AppDriver.follow(login));
        tick(login, R.id.cb_login_agreement);
        press(login, "登录");
        next(login, HomeActivity.class);
        assertEquals("13800000004", loggedIn().mobile);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        user("13800000014", "Bob", "secret4");
        Activity login = passwordLogin();
        tick(login, R.id.cb_login_agreement);
        type(login, R.id.et_login_phone, "13800000014");
        type(login, R.id.et_login_password, "secret5");
        press(login, "登录");
        assertEquals("账号或密码错误", toast());
        assertNull(AppDriver.follow(login));
    }

    // ---- QQ and WeChat

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering a PackageInfo is enough for the package manager to report that app as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void qqLoginGoesThroughTheQqAppToUserThird() {
        install("com.tencent.mobileqq");
        Activity login = passwordLogin();
        tick(login, R.id.cb_login_agreement);
        press(login, "QQ登录");
        // The QQ SDK starts the QQ app for a result; the test answers with a JSON response holding
        // an access token and an openid.
        ShadowActivity.IntentForResult qq = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertEquals(Constants.REQUEST_LOGIN, qq.requestCode);
        shadowOf(login).receiveResult(qq.intent, Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_RESPONSE, "{\"access_token\":\"qq-token-5\",\"openid\":\"o5\"}"));
        AppDriver.idle(0);
        next(login, PerfectInformationActivity.class);
        // The backend keys third-party accounts as platform|token, so this finds the account that
        // the login created.
        assertEquals(backend.state.thirdAccounts.get("qq|qq-token-5").intValue(), loggedIn().id);
    }

    @Test
    public void wechatLoginHandsTheAuthRequestToWechat() {
        Activity code = loginScreen();
        tick(code, R.id.cb_login_code_agreement);
        press(code, "微信登录");
        // The first tap, before WeChat is installed, only shows a toast; after installing, the
        // same tap sends the auth request.
        assertEquals("您尚未安装微信", toast());
        install("com.tencent.mm");
        press(code, "微信登录");
        Intent wechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("snsapi_userinfo", wechat.getStringExtra("scope"));
        // WeChat's answer: a new user completes the profile; with a nickname the same account goes home
        Intent answer = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_sendauth_resp_token", "wx-code-5");
        // The extras are the ones the WeChat SDK reads in handleIntent; errcode 0 is a granted
        // authorization carrying the code wx-code-5.
        Activity entry = AppDriver.open(answer);
        next(entry, PerfectInformationActivity.class);
        // The entry activity is finishing, because the login request has ended.
        assertTrue(entry.isFinishing());
        assertEquals(backend.state.thirdAccounts.get("wechat|wx-code-5").intValue(), loggedIn().id);
        loggedIn().nickname = "Wei";
        next(AppDriver.open(answer), HomeActivity.class);
        // The same intent with errcode -2 is a cancelled authorization: the activity closes at
        // once and shows the cancel toast.
        assertTrue(AppDriver.open(answer.putExtra("_wxapi_baseresp_errcode", -2)).isFinishing());
        assertEquals("授权取消", toast());
    }

    // ---- register

    @Test
    public void registerWithPhoneCodeAndPassword() {
        Activity login = passwordLogin();
        press(login, "注册账号");
        Activity register = next(login, RegisterActivity.class);
        type(register, R.id.et_register_phone, "13800000007");
        // Requesting the code makes the backend record it, and the test reads it back instead of
        // an SMS.
        click(register, R.id.tv_register_code);
        type(register, R.id.et_register_code, backend.lastSmsCode("13800000007"));
        type(register, R.id.et_register_password, "secret7");
        tick(register, R.id.cb_register_agreement);
        press(register, "注册");
        assertEquals(register.getString(R.string.register_succeed), toast());
        next(register, PerfectInformationActivity.class);
        State.User u = loggedIn();
        assertEquals("13800000007", u.mobile);
        assertTrue(backend.state.checkPassword(u, "secret7"));
    }

    @Test
    public void registeringATakenNumberIsRefused() {
        user("13800000017", "Eve", "x");
        Activity login = passwordLogin();
        press(login, "注册账号");
        Activity register = next(login, RegisterActivity.class);
        type(register, R.id.et_register_phone, "13800000017");
        click(register, R.id.tv_register_code);
        assertEquals("该手机号已注册", toast());
        // The number is refused before any SMS is recorded, so there is no code to read.
        assertNull(backend.lastSmsCode("13800000017"));
    }

    // ---- complete the profile after the first login

    /** A first SMS login of a new number: the profile screen. */
    private Activity profileScreen(String mobile) {
        Activity login = loginScreen();
        tick(login, R.id.cb_login_code_agreement);
        type(login, R.id.et_login_code_phone, mobile);
        // A number unknown to the backend, so this first login leads to the profile screen instead
        // of Home.
        click(login, R.id.btn_login_code_commit);
        enterCode(login, backend.lastSmsCode(mobile));
        return next(login, PerfectInformationActivity.class);
    }

    /** The gallery hands back a photo, the crop screen crops it and hands it back. */
    private void pickAvatar(Activity profile) throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A real 64x48 PNG in the cache, so the crop screen has an image it can load.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile, R.id.iv_perfect_info_face);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), gallery.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The gallery's answer is a list of paths under "paths"; handing it back makes the profile
        // screen start the crop screen next.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The crop activity is really created from the crop intent, and its own result code and
        // intent are passed back, so the cropped file comes from the crop code.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppDriver.idle(0);
    }

    @Test
    public void completingTheProfileUploadsTheAvatarAndOpensHome() throws Exception {
        Activity profile = profileScreen("13800000008");
        pickAvatar(profile);
        type(profile, R.id.et_perfect_info_nickname, "Cleo");
        // Opens the date picker and accepts its default date; the text it leaves is read back
        // below.
        click(profile, R.id.et_perfect_info_birthday);
        press(profile, "确定");
        press(profile, "女");
        String birthday = ((TextView) profile.findViewById(R.id.et_perfect_info_birthday)).getText().toString();
        press(profile, "完成");
        next(profile, HomeActivity.class);
        State.User u = loggedIn();
        assertEquals("Cleo", u.nickname);
        // Pressing 女 is stored as gender 1.
        assertEquals(1, u.gender);
        assertEquals(birthday, u.birthday);
        // The avatar URL lies under /uploads/header/ on this backend, and the file is present in
        // backend storage at that path.
        assertTrue(u.avatar, u.avatar.startsWith(backend.baseUrl() + "/uploads/header/"));
        assertNotNull("the upload is served", backend.state.files.get(u.avatar.substring(backend.baseUrl().length())));
        assertEquals("Cleo", SpConfigUtils.getNickName());
        assertEquals(u.avatar, SpConfigUtils.getAvatar());
    }

    @Test
    public void theProfileNeedsNicknameBirthdayAndGender() {
        Activity profile = profileScreen("13800000018");
        // Each press of 完成 reports only the first missing field, so the fields are filled one at a
        // time: nickname, then birthday, then gender.
        press(profile, "完成");
        assertEquals("请输入昵称", toast());
        type(profile, R.id.et_perfect_info_nickname, "Cleo");
        press(profile, "完成");
        assertEquals("请选择出生日期", toast());
        click(profile, R.id.et_perfect_info_birthday);
        press(profile, "确定");
        press(profile, "完成");
        assertEquals("请选择性别", toast());
        assertNull(AppDriver.follow(profile));
        // The refused profile left the server's nickname empty.
        assertEquals("", loggedIn().nickname);
    }

    /** Opened as LoginUtils opens it after a first WeChat login (type "wechat"). */
    @Test
    public void aWechatFirstLoginGetsARandomNicknameAndAvatar() {
        Activity first = profileScreen("13800000028");
        // start is called without an activity; the new screen is still picked up through next from
        // the current one.
        PerfectInformationActivity.Companion.start("wechat");
        Activity profile = next(first, PerfectInformationActivity.class);
        String nickname = ((TextView) profile.findViewById(R.id.et_perfect_info_nickname)).getText().toString();
        assertFalse(nickname.isEmpty());
        click(profile, R.id.et_perfect_info_birthday);
        press(profile, "确定");
        press(profile, "男");
        press(profile, "完成");
        next(profile, HomeActivity.class);
        assertEquals(nickname, loggedIn().nickname);
        // No avatar was picked, yet one is set, under /uploads/avatar/ rather than the upload
        // path.
        assertTrue(loggedIn().avatar.startsWith(backend.baseUrl() + "/uploads/avatar/"));
    }

    // ---- forgot / change password

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        State.User u = user("13800000009", "Dan", "old9");
        Activity login = passwordLogin();
        press(login, "忘记密码");
        Activity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_forget_pwd_phone, "13800000009");
        // The countdown view is what requests the reset code.
        click(forget, R.id.cv_forget_pwd_countdown);
        type(forget, R.id.et_forget_pwd_code, backend.lastSmsCode("13800000009"));
        type(forget, R.id.et_forget_pwd_password, "new9");
        press(forget, "确认修改");
        assertEquals("修改成功", toast());
        // A password reset also ends the local session and reopens the one-key login.
        assertLoginScreenAfterLogout();
        assertTrue(backend.state.checkPassword(u, "new9"));
        assertFalse(backend.state.checkPassword(u, "old9"));
    }

    @Test
    public void aWrongCodeLeavesThePasswordAlone() {
        State.User u = user("13800000019", "Dan", "old9");
        Activity login = passwordLogin();
        press(login, "忘记密码");
        Activity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_forget_pwd_phone, "13800000019");
        // No code was ever requested for this number, so 0000 cannot match.
        type(forget, R.id.et_forget_pwd_code, "0000");
        type(forget, R.id.et_forget_pwd_password, "new9");
        press(forget, "确认修改");
        assertEquals("验证码错误", toast());
        assertTrue(backend.state.checkPassword(u, "old9"));
    }

    /** LoginSYActivity in a fresh task with flag=reboot, and no session left on the device. */
    private void assertLoginScreenAfterLogout() {
        Intent reboot = shadowOf(app).getNextStartedActivity();
        assertNotNull(reboot);
        assertEquals(LoginSYActivity.class.getName(), reboot.getComponent().getClassName());
        assertEquals("reboot", reboot.getStringExtra("flag"));
        // NEW_TASK is checked here; the forced logout below checks CLEAR_TASK instead.
        assertTrue((reboot.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", SpConfigUtils.getToken());
        assertEquals("", SpConfigUtils.getUserId());
    }

    // ---- account settings through the Me tab: 我的 → 设置

    /** Home with a stored login, the 我的 tab, then 设置. */
    private Activity settings(String mobile, String nickname) {
        HomeActivity home = (HomeActivity) home(mobile, nickname);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bv_home_navigation))
                .setSelectedItemId(R.id.home_me);
        AppDriver.idle(0);
        home.findViewById(R.id.sb_me_setting).performClick();
        AppDriver.idle(0);
        return next(home, SettingActivity.class);
    }

    @Test
    public void changingThePhoneNeedsCodesForTheOldAndTheNewNumber() {
        State.User u = user("13800000010", "Eli", null);
        Activity settings = settings("13800000010", "Eli");
        press(settings, "修改手机");
        Activity reset = next(settings, PhoneResetActivity.class);
        type(reset, R.id.et_phone_reset_phone, "13900000010");
        // Both codes are requested; a wrong old-number code must leave the mobile unchanged, and
        // only then is the right one typed.
        click(reset, R.id.cv_phone_reset_countdown_old);
        click(reset, R.id.cv_phone_reset_countdown);
        type(reset, R.id.et_phone_reset_code, backend.lastSmsCode("13900000010"));
        type(reset, R.id.et_phone_reset_code_old, "0000");
        click(reset, R.id.btn_phone_reset_commit);
        assertEquals("13800000010", u.mobile);
        type(reset, R.id.et_phone_reset_code_old, backend.lastSmsCode("13800000010"));
        click(reset, R.id.btn_phone_reset_commit);
        assertEquals("修改成功", toast());
        assertEquals("13900000010", u.mobile);
        assertEquals("13900000010", SpConfigUtils.getMobile());
    }

    @Test
    public void logOutFromSettingsEndsTheSession() {
        State.User u = user("13800000011", "Fay", null);
        Activity settings = settings("13800000011", "Fay");
        String token = SpConfigUtils.getToken();
        press(settings, "退出登录");
        assertLoginScreenAfterLogout();
        // The server dropped the token but kept the user record, unlike cancelling the account.
        assertNull("the server dropped the token", backend.state.userByToken(token));
        assertNotNull(backend.state.users.get(u.id));
    }

    @Test
    public void logOutIsRefusedWhileARoomIsOpen() {
        Activity settings = settings("13800000012", "Gus");
        // These flags mark a room as still open.
        AppConfig.xToast = true;
        AppConfig.xToastRoomID = "7";
        press(settings, "退出登录");
        assertEquals("您还在房间中，请先退出房间再退出登录", toast());
        assertNotNull(loggedIn());
    }

    @Test
    public void cancellingTheAccountAfterConfirmingDeletesIt() {
        State.User u = user("13800000013", "Hal", null);
        Activity settings = settings("13800000013", "Hal");
        press(settings, "注销账号");
        press(settings, "确定");
        assertLoginScreenAfterLogout();
        // Cancelling removes the user record itself, not just the token.
        assertNull(backend.state.users.get(u.id));
    }

    // ---- the server's forced logout over the push socket

    private VoiceCallService startCallService(Activity home, int userId) throws InterruptedException {
        // start only asks for the service; the test builds it from the recorded intent, then waits
        // until its socket is registered with the backend for this user.
        VoiceCallService.start(home);
        Intent started = shadowOf(app).getNextStartedService();
        VoiceCallService service = Robolectric.buildService(VoiceCallService.class, started).create().get();
        waitFor(() -> backend.socket.connectionCount(userId) > 0);
        assertEquals("the app's socket is tied to the user", 1, backend.socket.connectionCount(userId));
        return service;
    }

    /** Runs the main looper until the socket thread has done its part (at most 5 s). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s cap; each round also runs the main looper so work
        // posted from the socket thread gets done.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppDriver.idle(0);
        }
        // One more idle after the loop, so work posted by the last round runs even when the
        // condition turned true during the sleep.
        AppDriver.idle(0);
    }

    private static void post(String url, String form) throws Exception {
        // A plain HttpURLConnection outside the app's HTTP stack, so the request does not come
        // from the app's session.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test before the socket is awaited.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    @Test
    public void aLoginOnAnotherDeviceForcesThisOneBackToLogin() throws Exception {
        Activity home = home("13800000033", "Kai");
        State.User u = loggedIn();
        backend.state.setPassword(u, "pw13");
        startCallService(home, u.id);
        // A second password login for the same account makes the backend push a forced logout over
        // the socket.
        post(backend.apiBase() + "user/login", "account=13800000033&password=pw13");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginSYActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("您的账号已在其他设备登录", toast());
        assertEquals("", SpConfigUtils.getToken());
    }

    @Test
    public void aPlainServerMessageOnlyShowsAToast() throws Exception {
        Activity home = home("13800000043", "Lu");
        State.User u = loggedIn();
        startCallService(home, u.id);
        backend.socket.toast(u.id, "系统维护通知");
        // The toast comes from the socket thread, so the test waits for it rather than reading it
        // at once.
        waitFor(() -> "系统维护通知".equals(toast()));
        assertEquals("系统维护通知", toast());
        // A plain message starts no activity and leaves the session as it was.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(u, loggedIn());
    }
}

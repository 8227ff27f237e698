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
import android.view.View;
import android.view.ViewParent;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Jobs 2–13: log in, register, complete the profile, password and phone, log out, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        MyApplication.mTRTCVoiceRoom = null;
        AppConfig.xToast = false;
        AppConfig.xToastRoomID = "";
        backend = AppDriver.startBackend();
        app = RuntimeEnvironment.getApplication();
        // utilcodex starts itself from its content provider, which Robolectric creates only on use
        Utils.init(app);
    }

    @After
    public void tearDown() {
        OneKeyLoginManager.setTestToken(null);
        backend.stop();
    }

    // ---- the way a person goes

    /** First launch, agree to the welcome dialog, land on the login screen Splash picks. */
    private Activity loginScreen() {
        Activity splash = AppDriver.launch();
        AppDriver.tap(AppDriver.top(splash), "同意并继续");
        return AppDriver.follow(splash);
    }

    /** A stored login of a known user with a bound phone, then the app's next start: Home. */
    private Activity home(State.User user) {
        AppDriver.signIn(backend, user.mobile, user.nickname);
        SpConfigUtils.setSocketUrl(backend.socket.host());
        SpConfigUtils.setSocketPort(String.valueOf(backend.socket.port()));
        MyApplication.initThirdSdk(app);
        Activity splash = AppDriver.launch();
        AppDriver.idle(1500);
        Activity home = AppDriver.follow(splash);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Settings, opened as the Me tab does (the Me tab arrives with a later area). */
    private Activity settings(State.User user) {
        Activity home = home(user);
        home.startActivity(new Intent(home, SettingActivity.class));
        return next(home, SettingActivity.class);
    }

    private State.User user(String mobile, String nickname, String password) {
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        if (password != null) {
            backend.state.setPassword(u, password);
        }
        return u;
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Activity next = AppDriver.follow(from);
        assertNotNull("nothing was opened from " + from.getClass().getSimpleName(), next);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** Taps what shows the text, as a finger would: the nearest view that takes the click. */
    private static void press(Activity activity, String text) {
        View view = AppDriver.find(AppDriver.top(activity), text);
        assertNotNull("nothing shows \"" + text + "\" on\n" + AppDriver.text(AppDriver.top(activity)), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(0);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle(0);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void tick(Activity activity, int id) {
        ((android.widget.CompoundButton) activity.findViewById(id)).setChecked(true);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private State.User loggedIn() {
        return backend.state.userByToken(SpConfigUtils.getToken());
    }

    /** Types the SMS code into the code boxes of the code-login screen. */
    private static void enterCode(Activity login, String code) {
        View boxes = login.findViewById(R.id.vciv_login_input_code);
        assertEquals(View.VISIBLE, boxes.getVisibility());
        TextView input = firstEditText(boxes);
        input.setText(code);
        AppDriver.idle(0);
    }

    private static TextView firstEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- job 2: one-key login

    @Test
    public void oneKeyLoginStoresTheSessionAndAsksForTheProfile() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OneKeyLoginManager.setTestToken("carrier-token-1");
        Activity sy = loginScreen();
        assertEquals(LoginSYActivity.class, sy.getClass());
        next(sy, PerfectInformationActivity.class);
        State.User u = loggedIn();
        assertNotNull("the stored token is the server's", u);
        assertTrue(u.mobile.startsWith("19"));
        assertEquals(String.valueOf(u.id), SpConfigUtils.getUserId());
        assertEquals(SpConfigUtils.getToken(), EasyConfig.getInstance().getHeaders().get("token"));
        assertEquals(String.valueOf(backend.socket.port()), SpConfigUtils.getSocketPort());
    }

    @Test
    public void oneKeyLoginWithoutCarrierFallsBackToCodeLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity sy = loginScreen();
        assertEquals(LoginSYActivity.class, sy.getClass());
        next(sy, LoginCodeActivity.class);
        assertTrue(sy.isFinishing());
    }

    // ---- job 3: phone + SMS code

    @Test
    public void smsCodeLoginOpensHome() {
        user("13800000003", "Ann", null);
        Activity login = loginScreen();
        assertEquals(LoginCodeActivity.class, login.getClass());
        type(login, R.id.et_login_code_phone, "13800000003");
        click(login, R.id.btn_login_code_commit);
        assertEquals("请先阅读并勾选相关协议", toast());
        tick(login, R.id.cb_login_code_agreement);
        click(login, R.id.btn_login_code_commit);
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
        enterCode(login, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", toast());
        assertNull(AppDriver.follow(login));
        assertEquals("", SpConfigUtils.getToken());
    }

    @Test
    public void firstSmsLoginOfANewNumberAsksForTheProfile() {
        Activity login = loginScreen();
        tick(login, R.id.cb_login_code_agreement);
        type(login, R.id.et_login_code_phone, "13800000023");
        click(login, R.id.btn_login_code_commit);
        enterCode(login, backend.lastSmsCode("13800000023"));
        next(login, PerfectInformationActivity.class);
        assertEquals("13800000023", loggedIn().mobile);
    }
}

/*
 * Drives SplashActivity through AppDriver, against a backend started for each test, and checks
 * where first-launch consent and a stored login send the user. The first three tests click a
 * button on the welcome dialog. They then read the consent preferences, whether MyApplication now
 * holds a room client, and which activity the splash started. The last three tests use returning
 * to write the preferences of a user who has already agreed before launch, so no dialog appears
 * and only the started activity is checked.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.login.LoginCodeActivity;
import com.elvevan.qqxq.feature.login.LoginSYActivity;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.YouthOpenActivity;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch, consent and routing, from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Cleared before every test so that the room client can be checked for whether this launch
        // created it: agreeing must set it and declining must leave it null.
        MyApplication.mTRTCVoiceRoom = null;
        // the login screens ask for their agreement links as they open
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        // Stops the backend that setUp started, so the next test can start its own.
        backend.stop();
    }

    /**
     * Fails the test at once if the splash showed no dialog, or if the dialog lacks the welcome
     * text view. That way the button lookups after it never run against the wrong dialog.
     */
    private static Dialog welcome(Activity splash) {
        Dialog dialog = AppDriver.dialog();
        assertNotNull("the welcome dialog shows on first launch", dialog);
        assertNotNull(dialog.findViewById(R.id.tv_welcome_content));
        return dialog;
    }

    @Test
    public void agreeingStoresConsentStartsSdksAndOpensCodeLogin() {
        Activity splash = AppDriver.launch();
        welcome(splash).findViewById(R.id.btn_welcome_agree).performClick();
        // The click's follow-up work has to run before the preferences, the room client and the
        // started activity are read.
        AppDriver.idle(0);
        assertEquals("YES", SpConfigUtils.getUserAgreement());
        assertEquals("YES", SpConfigUtils.getIsFirst());
        assertNotNull("initThirdSdk ran", MyApplication.getTRTCVoiceRoom());
        // READ_PHONE_STATE is not granted in this test, so this is the path without it; the next
        // test grants it and expects LoginSYActivity instead.
        assertEquals(LoginCodeActivity.class, AppDriver.follow(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingWithPhoneStateOpensOneKeyLogin() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = AppDriver.launch();
        welcome(splash).findViewById(R.id.btn_welcome_agree).performClick();
        AppDriver.idle(0);
        assertEquals(LoginSYActivity.class, AppDriver.follow(splash).getClass());
    }

    @Test
    public void decliningClosesTheAppWithoutConsent() {
        Activity splash = AppDriver.launch();
        welcome(splash).findViewById(R.id.tv_welcome_disagree).performClick();
        AppDriver.idle(0);
        assertTrue(splash.isFinishing());
        // Declining finishes the splash without starting any activity, so follow finds nothing.
        assertNull(AppDriver.follow(splash));
        assertEquals("", SpConfigUtils.getUserAgreement());
        assertNull(MyApplication.getTRTCVoiceRoom());
    }

    /**
     * Writes the preferences of a user who has already agreed. isFirst set to YES keeps the
     * welcome dialog away, and token, nickname and youth mode then decide the target. The 1500
     * passed to idle lets the delayed routing run before follow reads the started activity.
     */
    private static Activity returning(String token, String nickname, boolean youth) {
        SpConfigUtils.setIsFirst("YES");
        SpConfigUtils.setToken(token);
        SpConfigUtils.setNickName(nickname);
        SpConfigUtils.setYouthModel(youth);
        Activity splash = AppDriver.launch();
        assertNull("no welcome dialog once agreed", AppDriver.dialog());
        AppDriver.idle(1500);
        return AppDriver.follow(splash);
    }

    @Test
    public void storedLoginOpensHome() {
        assertEquals(HomeActivity.class, returning("token-1", "Ann", false).getClass());
    }

    @Test
    public void storedLoginInYouthModeOpensYouthLock() {
        assertEquals(YouthOpenActivity.class, returning("token-1", "Ann", true).getClass());
    }

    @Test
    public void missingTokenOrNicknameOpensLogin() {
        // Each call launches a fresh splash and overwrites all four preferences. So the second
        // check starts clean: an empty token with a nickname still routes to code login, just as a
        // token with an empty nickname does.
        assertEquals(LoginCodeActivity.class, returning("token-1", "", false).getClass());
        assertEquals(LoginCodeActivity.class, returning("", "Ann", false).getClass());
    }
}

package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.elvevan.jpush.PushReceiver;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.event.LiveEventList;
import com.elvevan.qqxq.event.LiveEventUtils;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.index.RecordingVoiceActivity;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.service.DownSvgaService;
import com.elvevan.qqxq.service.VoiceCallService;
import com.elvevan.qqxq.ui.activity.AllBrocastActivity;
import com.elvevan.qqxq.ui.activity.MakeFriendActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import backend.Backend;
import backend.State;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import com.elvevan.qqxq.feature.home.room.RoomListFragment;
import com.hjq.base.BaseFragmentAdapter;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The home area (jobs 14, 19, 20, 28, 29) from SplashActivity with a stored login. Screens that
 * another area's screen opens are started the way that screen starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Backend backend;
    private State.User me;

    @Before
    public void setUp() {
        backend = AppDriver.startBackend();
        me = AppDriver.signIn(backend, "13800000001", "Ann");
        // A process start: utilcode's init provider (not merged in this build) tracks the
        // activities of this application, and with consent stored the SDKs are initialised.
        Utils.init(RuntimeEnvironment.getApplication());
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        backend.stop();
    }

    private HomeActivity home() {
        Activity splash = AppDriver.launch();
        AppDriver.idle(1500);
        return (HomeActivity) AppDriver.follow(splash);
    }

    /** Starts a screen the way the screen of another area would. */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        from.startActivity(new Intent(from, screen));
        return AppDriver.follow(from);
    }

    private static String text(Activity activity) {
        return AppDriver.text(AppDriver.top(activity));
    }

    @Test
    public void homeLogsInStartsItsServicesOffersANewerVersionAndShowsTheRoomWindow() {
        State.Release release = new State.Release();
        release.type = "android";
        release.version = "1.2";
        release.content = "修复了一些问题";
        release.updatetime = State.now() + 1;
        backend.state.releases.add(release);

        HomeActivity home = home();
        String dialog = text(home);
        assertTrue(dialog, dialog.contains("1.2") && dialog.contains("修复了一些问题"));
        assertEquals(String.valueOf(me.id), V2TIMManager.getInstance().getLoginUser());
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoiceCallService.class.getName(), first.getComponent().getClassName());
        assertEquals(DownSvgaService.class.getName(), second.getComponent().getClassName());

        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        LiveEventBus.get("selectFragment", Integer.class).post(2);
        AppDriver.idle(0);
        assertTrue(((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof RoomListFragment);
        LiveEventBus.get("selectFragment", Integer.class).post(9);
        AppDriver.idle(0);
        assertEquals("no page at that place: nothing switches", 2, pager.getCurrentItem());

        LiveEventBus.get(LiveEventList.INDEX_SHOW_TOAST)
                .post(new LiveEventUtils.RoomToastEntity(7, 200007, "夜聊房", "", "exit"));
        AppDriver.idle(0);
        TextView roomName = home.xToast.findViewById(R.id.tv_toast_room_name);
        assertEquals("夜聊房", roomName.getText().toString());
        assertTrue(roomName.isAttachedToWindow());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        assertEquals("1.0", backend.state.releases.get(0).version);
        home();
        assertNull(AppDriver.dialog());
    }

    @Test
    public void allStationBroadcastsAreListedNewestFirst() {
        State.User bea = backend.state.createUser("13800000002");
        bea.nickname = "Bea";
        backend.state.addBroadcast(1, bea, "火箭", "", 1, 0);
        backend.state.addBroadcast(2, bea, "城堡", "", 1, 0);
        String shown = text(open(home(), AllBrocastActivity.class));
        assertTrue(shown, shown.indexOf("[开宝箱] 中获得巨额礼物\t-\t城堡") < shown.indexOf("[魔法球] 中抽中巨额礼物\t-\t火箭"));
    }

    @Test
    public void aPushedBigGiftShowsAPlatformBannerOnceForFiveSeconds() {
        HomeActivity home = home();
        Intent push = new Intent(JPushMessageReceiver.ACTION_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_MSG_ID, "push-" + System.nanoTime())
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"gift_name\":\"火箭\",\"gift_num\":\"1\",\"nickname\":\"Bea\","
                        + "\"room_name\":\"夜聊房\",\"room_unique_id\":200001,\"room_id\":1,\"price\":520,\"msg_type\":1}");
        new PushReceiver().onReceive(home, push);
        new PushReceiver().onReceive(home, push);
        AppDriver.idle(600);
        assertEquals(1, windowsShowing("Bea 在 夜聊房 送出 火箭"));
        AppDriver.idle(6000);
        assertEquals("the same message is not shown again", 0, windowsShowing("火箭"));
    }

    private static int windowsShowing(String text) {
        int count = 0;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (AppDriver.text(windows.getRootView(name)).contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** The microphone: a recording leaves a file behind. */
    @Implements(MediaRecorder.class)
    public static class RecordingMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                Files.write(new File(getOutputPath()).toPath(), new byte[]{1, 2, 3});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The voice-card recorder as ExtendActivity and PersonalCenterActivity open it. */
    private Activity recorder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        return open(home(), RecordingVoiceActivity.class);
    }

    private static void hold(View button, long millis) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.idle(0);
    }

    @Test
    @Config(shadows = RecordingMicrophone.class)
    public void recordingAVoiceCardUploadsItAndSavesItWithItsScript() {
        Activity recorder = recorder();
        String shown = text(recorder);
        assertTrue(shown, shown.contains("台词") && backend.state.voiceMaterials.stream()
                .anyMatch(script -> script.type == 1 && shown.contains("《" + script.title + "》")));

        hold(recorder.findViewById(R.id.iv_recording_voice_start), 6000);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.fl_record_end).getVisibility());
        recorder.findViewById(R.id.iv_record_send).performClick();
        AppDriver.idle(0);
        assertTrue(me.myVoice, me.myVoice.startsWith("http"));
        assertNotNull(backend.state.voiceMaterial(me.voiceMaterialId));
        assertEquals(6, me.voiceSecond);
        assertTrue(recorder.isFinishing());
    }

    @Test
    @Config(shadows = RecordingMicrophone.class)
    public void aRecordingUnderFiveSecondsIsRefused() {
        Activity recorder = recorder();
        hold(recorder.findViewById(R.id.iv_recording_voice_start), 3000);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recorder.findViewById(R.id.fl_record_end).getVisibility());
        assertEquals("", me.myVoice);
    }

    @Test
    public void friendTribeShowsTheGroupsMessagesMaskedAndSendsMine() {
        HomeActivity home = home();
        // Another member wrote first.
        V2TIMManager.getInstance().login("20002", "", null);
        V2TIMManager.getInstance().joinGroup(ConstantUtils.GROUP_ID, "nihao", succeeds());
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("大家好 123"),
                null, ConstantUtils.GROUP_ID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, sent());
        V2TIMManager.getInstance().login(String.valueOf(me.id), "", null);

        // joinGroup() of IndexRecommendFragment / MeFragment: join, then open the tribe.
        V2TIMManager.getInstance().joinGroup(ConstantUtils.GROUP_ID, "nihao", succeeds());
        Activity tribe = open(home, MakeFriendActivity.class);
        assertTrue("digits are masked: " + text(tribe), text(tribe).contains("大家好 ***"));
        ((EditText) tribe.findViewById(R.id.et_make_friend_input)).setText("你们好");
        tribe.findViewById(R.id.tv_make_friend_send).performClick();
        AppDriver.idle(0);
        assertTrue(text(tribe), text(tribe).contains("你们好"));
    }

    private static V2TIMCallback succeeds() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        };
    }

    private static V2TIMSendCallback<V2TIMMessage> sent() {
        return new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
    }
}

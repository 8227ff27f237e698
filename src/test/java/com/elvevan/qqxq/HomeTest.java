/*
 * Exercises the home shell and discovery features under Robolectric against an in-process backend:
 * bottom tabs and the update offer, started services, pushed broadcast banners, skills and
 * companion lists, make-friends, star and voice matching, voice cards and their recorder, tribe
 * chat, and rankings. setUp turns off the floating room window flag, starts the backend, signs Ann
 * in and initialises the SDKs; tearDown calls AppDriver.closeAll, then stops the backend. Tests
 * seed State through helpers such as user, playmate and voiceCard, reach screens by taps or
 * explicit intents, and read results from the backend, the IM SDK's message history, toasts,
 * dialogs and every window root. tab and find search Home's fragment tree for a fragment of a
 * given class.
 */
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.elvevan.jpush.PushReceiver;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.event.LiveEventList;
import com.elvevan.qqxq.event.LiveEventUtils;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.index.CloseListActivity;
import com.elvevan.qqxq.feature.home.index.IndexExtendLikeActivity;
import com.elvevan.qqxq.feature.home.index.IndexFragment;
import com.elvevan.qqxq.feature.home.index.MakeFriendListTypeFragment;
import com.elvevan.qqxq.feature.home.index.MakefriendFragment;
import com.elvevan.qqxq.feature.home.index.PopularListActivity;
import com.elvevan.qqxq.feature.home.index.adapter.AccompanyDataAdapter;
import com.elvevan.qqxq.feature.home.order.SkillsDetailsActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.ui.activity.ChatImActivity;
import com.elvevan.qqxq.ui.activity.ChatVoiceActivity;
import com.elvevan.qqxq.ui.activity.CpInfoActivity;
import com.elvevan.qqxq.ui.activity.TopListActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.service.DownSvgaService;
import com.elvevan.qqxq.service.FileUtils;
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
import org.robolectric.Robolectric;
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
import java.util.List;

/**
 * The home shell and discovery, from SplashActivity with a stored login.
 * Screens that only another area's screen (or nothing) opens are started the way that screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The in-process server; tests seed its state and some replace its routes.
     */
    private Backend backend;
    /**
     * The signed-in account, Ann; IM login and most lists are checked against its id.
     */
    private State.User me;

    @Before
    public void setUp() {
        // A room left open by an earlier test (its floating window) would live on in the process.
        AppConfig.xToast = false;
        // Started after the flag is reset, before signing in, which needs it.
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


    /** Starts a screen the way the screen of another area would. */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        // An explicit intent from the given screen; follow() returns the screen it started.
        from.startActivity(new Intent(from, screen));
        return AppDriver.follow(from);
    }

    /**
     * Takes a prepared intent so callers can add extras such as roomId or chat_user_id.
     */
    private static Activity open(Activity from, Intent intent) {
        from.startActivity(intent);
        return AppDriver.follow(from);
    }

    private static String text(Activity activity) {
        // Reads the topmost window over the activity, so an open dialog's text is read rather than
        // the screen beneath it.
        return AppDriver.text(AppDriver.top(activity));
    }

    private State.User user(String mobile, String nickname, int gender) {
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        u.gender = gender;
        return u;
    }

    private static <F extends Fragment> F tab(HomeActivity home, Class<F> type) {
        // Home's fragments include nested child fragments; a missing tab fails with its class name
        // instead of returning null.
        F found = find(home.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " in Home");
        }
        return found;
    }

    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        // Depth first: a fragment's child fragments are searched before its next sibling, and the
        // first match wins; returns null when nothing matches.
        for (Fragment fragment : fragments) {
            F found = type.isInstance(fragment) ? type.cast(fragment)
                    : find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeLogsInStartsItsServicesOffersANewerVersionAndShowsTheRoomWindow() throws Exception {
        // A 1.2 release beside the seeded 1.0 (checked in theSameVersionOffersNoUpdate), dated
        // after now.
        State.Release release = new State.Release();
        release.type = "android";
        release.version = "1.2";
        release.content = "修复了一些问题";
        release.updatetime = State.now() + 1;
        backend.state.releases.add(release);

        HomeActivity home = AppDriver.home();
        BottomNavigationView navigation = home.findViewById(R.id.bv_home_navigation);
        assertEquals("首页", navigation.getMenu().getItem(0).getTitle().toString());
        assertEquals("交友", navigation.getMenu().getItem(1).getTitle().toString());
        // The update dialog is the topmost window over Home and shows the version and its notes.
        String dialog = text(home);
        assertTrue(dialog, dialog.contains("1.2") && dialog.contains("修复了一些问题"));
        // Opening Home logs the IM SDK in under my id as a String.
        assertEquals(String.valueOf(me.id), V2TIMManager.getInstance().getLoginUser());
        // Started services are returned in start order: the call service first, then the download
        // service.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoiceCallService.class.getName(), first.getComponent().getClassName());
        assertEquals(DownSvgaService.class.getName(), second.getComponent().getClassName());
        // the service fetches the prop store's head frames (the backend's props 1 and 2) into the cache folder
        Robolectric.buildService(DownSvgaService.class, second).create().startCommand(0, 1);
        File frames = new File(FileUtils.getDiskCacheDir(home, "/wawo/"), "svga");
        File one = new File(frames, "1.png");
        File two = new File(frames, "2.png");
        // The frames appear asynchronously; the loop polls up to 250 times at 20 ms, about 5
        // seconds, before the assertion fails.
        for (int i = 0; i < 250 && !(one.exists() && two.exists()); i++) {
            Thread.sleep(20);
        }
        assertTrue(frames.getPath(), one.exists() && two.exists());

        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Tapping the 交友 tab moves the home pager to page 1.
        AppDriver.tap(navigation, "交友");
        assertEquals(1, pager.getCurrentItem());
        // Posting 2 on the selectFragment event switches to the rooms page; 9 has no page, so the
        // pager stays at 2.
        LiveEventBus.get("selectFragment", Integer.class).post(2);
        AppDriver.idle(0);
        assertTrue(((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof RoomListFragment);
        LiveEventBus.get("selectFragment", Integer.class).post(9);
        AppDriver.idle(0);
        assertEquals("no page at that place: nothing switches", 2, pager.getCurrentItem());

        // A room toast event fills Home's floating window with the room name, and the window must
        // be attached.
        LiveEventBus.get(LiveEventList.INDEX_SHOW_TOAST)
                .post(new LiveEventUtils.RoomToastEntity(7, 200007, "夜聊房", "", "exit"));
        AppDriver.idle(0);
        TextView roomName = home.xToast.findViewById(R.id.tv_toast_room_name);
        assertEquals("夜聊房", roomName.getText().toString());
        assertTrue(roomName.isAttachedToWindow());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        // The backend's seeded release is 1.0; with only that release, Home opens with no dialog.
        assertEquals("1.0", backend.state.releases.get(0).version);
        AppDriver.home();
        assertNull(AppDriver.dialog());
    }

    @Test
    public void allStationBroadcastsAreListedNewestFirst() {
        State.User bea = backend.state.createUser("13800000002");
        bea.nickname = "Bea";
        // Two broadcasts from Bea, added as 1 then 2; the one added second must appear earlier in
        // the list text.
        backend.state.addBroadcast(1, bea, "火箭", "", 1, 0);
        backend.state.addBroadcast(2, bea, "城堡", "", 1, 0);
        String shown = text(open(AppDriver.home(), AllBrocastActivity.class));
        assertTrue(shown, shown.indexOf("[开宝箱] 中获得巨额礼物\t-\t城堡") < shown.indexOf("[魔法球] 中抽中巨额礼物\t-\t火箭"));
    }

    @Test
    public void aPushedBigGiftShowsAPlatformBannerOnceForFiveSecondsAndItsWatchButtonEntersTheRoom() {
        // A live room whose id and unique id the push payload carries.
        State.Room room = backend.state.createRoom(user("13800000002", "Bea", 1), "夜聊房");
        room.isLive = 1;
        HomeActivity home = AppDriver.home();
        // A message push with a JSON extra naming the gift, sender and room; System.nanoTime makes
        // the message id differ between pushes.
        Intent push = new Intent(JPushMessageReceiver.ACTION_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_MSG_ID, "push-" + System.nanoTime())
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"gift_name\":\"火箭\",\"gift_num\":\"1\",\"nickname\":\"Bea\","
                        + "\"room_name\":\"夜聊房\",\"room_unique_id\":" + room.roomUniqueId + ",\"room_id\":" + room.id
                        + ",\"price\":520,\"msg_type\":1}");
        // A push with another id and msg_type 2 comes first; only the msg_type 1 push must produce
        // a banner.
        new PushReceiver().onReceive(home, new Intent(push).putExtra(JPushMessageReceiver.EXTRA_MSG_ID, "other")
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"msg_type\":2}"));
        // The same push delivered twice still yields exactly one banner window.
        new PushReceiver().onReceive(home, push);
        new PushReceiver().onReceive(home, push);
        AppDriver.idle(600);
        assertEquals(1, windowsShowing("Bea 在 夜聊房 送出 火箭"));
        // After six more seconds the banner is gone and the repeated message id brought no second
        // banner.
        AppDriver.idle(6000);
        assertEquals("the same message is not shown again", 0, windowsShowing("火箭"));

        // A fresh message id lets the same content show again.
        push.putExtra(JPushMessageReceiver.EXTRA_MSG_ID, "push-" + System.nanoTime());
        new PushReceiver().onReceive(home, push);
        AppDriver.idle(600);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The banner is a window outside any activity, so every window root is searched for its
        // watch button.
        for (String name : windows.getViewRootNames()) {
            View watch = windows.getRootView(name).findViewById(R.id.tv_broadcast_circusee);
            if (watch != null) {
                watch.performClick();
            }
        }
        AppDriver.idle(0);
        Activity voice = AppDriver.follow(home);
        assertEquals(VoiceRoomActivity.class, voice.getClass());
        // The watch button opens the voice room with the pushed room id as a String extra.
        assertEquals(String.valueOf(room.id), voice.getIntent().getStringExtra("roomId"));
    }

    private static int windowsShowing(String text) {
        // Counts window roots, whether activities, dialogs or floating windows, whose text
        // contains the given string.
        int count = 0;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (AppDriver.text(windows.getRootView(name)).contains(text)) {
                count++;
            }
        }
        return count;
    }

    private State.User playmate(String mobile, String nickname, int skillId, String voice) {
        // A gender-1 user given one personal skill whose introduction is built from the nickname;
        // the voice URL may be empty.
        State.User u = user(mobile, nickname, 1);
        backend.state.addPersonalSkill(u, skillId, 20, nickname + "的技能介绍", voice, 8);
        return u;
    }

    @Test
    public void homeRecommendsSkillsPlaymatesAndOpenRooms() {
        // A token for Bea is what the test relies on to show her as online.
        backend.state.newToken(playmate("13800000002", "Bea", 1, ""));
        State.Room room = backend.state.createRoom(user("13800000003", "Cid", 0), "夜聊房");
        room.isLive = 1;

        String shown = text(AppDriver.home());
        assertTrue(shown, shown.contains("王者荣耀") && shown.contains("全部分类"));
        assertTrue(shown, shown.contains("Bea") && shown.contains("夜聊房"));
        assertTrue("Bea is online", shown.contains(" • 在线"));
    }

    @Test
    public void reviewModeHidesSkillsPlaymatesAndTheCompanionTab() {
        playmate("13800000002", "Bea", 1, "");
        // The is_review flag in the spUtils preferences is set before Home starts, so the index
        // page builds in review mode.
        RuntimeEnvironment.getApplication().getSharedPreferences("spUtils", 0).edit().putBoolean("is_review", true).apply();

        String shown = AppDriver.text(tab(AppDriver.home(), IndexFragment.class).requireView());
        assertTrue(shown, shown.contains("更多") && !shown.contains("陪伴"));
        assertTrue(shown, !shown.contains("全部分类") && !shown.contains("Bea"));
    }

    @Test
    public void companionTabListsPlaymatesAndPreviewsOneVoiceAtATime() {
        String voice = backend.baseUrl() + "/static/voice/bea.m4a";
        playmate("13800000002", "Bea", 1, voice);
        playmate("13800000004", "Dee", 4, backend.baseUrl() + "/static/voice/dee.m4a");
        // Every media source reports a duration of 8000, so voice previews can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));

        HomeActivity home = AppDriver.home();
        // The recommend "more" link brings up the companion list; idle(500) lets it load.
        home.findViewById(R.id.tv_index_recommend_more).performClick();
        AppDriver.idle(500);
        RecyclerView list = home.findViewById(R.id.rv_accompany_data_list);
        AccompanyDataAdapter adapter = (AccompanyDataAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertTrue(text(home), text(home).contains("Bea") && text(home).contains("Dee"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_accompany_data_voice).performClick();
        // Starting Dee's preview while Bea's plays must stop Bea's, leaving only row 1 playing.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_accompany_data_voice).performClick();
        AppDriver.idle(0);
        assertTrue(!adapter.getItem(0).isPlay() && adapter.getItem(1).isPlay());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_accompany_data_voice).performClick();
        AppDriver.idle(0);
        assertTrue("tapping the playing row stops it", !adapter.getItem(1).isPlay());
    }

    @Test
    public void aSkillShortcutListsThatSkillsPlaymatesAndARowOpensTheSkill() {
        State.User bea = playmate("13800000002", "Bea", 1, "");
        playmate("13800000004", "Dee", 4, "");
        HomeActivity home = AppDriver.home();
        RecyclerView skills = home.findViewById(R.id.rl_index_skill_tab);
        // The first skill shortcut opens a list with only that skill's playmates, Bea but not Dee.
        skills.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(0);
        Activity skill = AppDriver.follow(home);
        AppDriver.idle(100);
        String shown = text(skill);
        assertTrue(shown, shown.contains("王者荣耀") && shown.contains("Bea") && !shown.contains("Dee"));
        RecyclerView list = skill.findViewById(R.id.rv_skills_item_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(0);
        // A playmate row starts the skill details screen for her user id, recorded rather than
        // launched.
        Intent details = shadowOf(skill).getNextStartedActivity();
        assertEquals(SkillsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(String.valueOf(bea.id), details.getStringExtra("user_id"));
    }

    @Test
    public void makeFriendsListFiltersByGenderAndGreetsSomeoneInARoom() {
        // verifyStatus "1" is what the row's badge is checked against below; Cid sits in a live
        // room.
        user("13800000002", "Bea", 1).verifyStatus = "1";
        State.User cid = user("13800000003", "Cid", 0);
        State.Room room = backend.state.createRoom(cid, "夜聊房");
        room.isLive = 1;
        backend.state.enterRoom(cid, room);

        HomeActivity home = AppDriver.home();
        AppDriver.tap(home.findViewById(R.id.bv_home_navigation), "交友");
        MakeFriendListTypeFragment stars = null;
        // The newstar page is found by its mType among the make-friends child fragments.
        for (Fragment page : tab(home, MakefriendFragment.class).getChildFragmentManager().getFragments()) {
            if ("newstar".equals(((MakeFriendListTypeFragment) page).mType)) {
                stars = (MakeFriendListTypeFragment) page;
            }
        }
        String listed = AppDriver.text(stars.requireView());
        assertTrue(listed, listed.contains("Bea") && listed.contains("Cid"));

        home.findViewById(R.id.tv_make_friend_screen).performClick();
        AppDriver.idle(0);
        android.app.Dialog screen = AppDriver.dialog();
        RecyclerView sexes = screen.findViewById(R.id.screen_sex_rv);
        // Picks the second gender option in the filter dialog; after commit only Bea remains.
        sexes.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.screen_commit_bg).performClick();
        AppDriver.idle(0);
        listed = AppDriver.text(stars.requireView());
        assertTrue(listed, listed.contains("Bea") && !listed.contains("Cid"));

        RecyclerView rows = stars.requireView().findViewById(R.id.rv_make_friend_list);
        assertEquals("Bea's real-name badge", View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.make_friend_user_vip).getVisibility());
        // Say-hi on Bea's row starts the IM chat, with her nickname as an extra.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.make_friend_say_hi).performClick();
        AppDriver.idle(0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatImActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bea", chat.getStringExtra("chat_user_name"));

        // Pulling up on the list brings up a greeting dialog naming Cid, whose button leads into
        // the room he is in.
        AppDriver.pullUp(stars.requireView().findViewById(R.id.rl_make_friend_refresh));
        String greeting = AppDriver.text(AppDriver.top(home));
        assertTrue(greeting, greeting.contains("Cid"));
        AppDriver.dialog().findViewById(R.id.btn_talk_about_to).performClick();
        AppDriver.idle(0);
        Activity voice = AppDriver.follow(home);
        assertEquals("the greeting leads into Cid's room", String.valueOf(room.id), voice.getIntent().getStringExtra("roomId"));
    }

    private Activity planet(HomeActivity home) {
        // The star shortcut on the index page opens the matching home screen.
        home.findViewById(R.id.iv_index_tribe_star).performClick();
        AppDriver.idle(0);
        return AppDriver.follow(home);
    }

    @Test
    public void starMatchShowsTheCountAndATextMatchGreetsAndOpensTheChat() {
        State.User bea = user("13800000002", "Bea", 1);
        Activity planet = planet(AppDriver.home());
        // The match count starts at the backend's daily allowance.
        assertTrue(text(planet), text(planet).contains("剩余" + State.DAILY_MATCHES + "次"));

        planet.findViewById(R.id.star_text_ll).performClick();
        AppDriver.idle(0);
        Activity matching = AppDriver.follow(planet);
        // idle(5000) covers the matching delay; then a single text greeting to Bea must be in the
        // chat history.
        AppDriver.idle(5000);
        assertTrue(text(matching), text(matching).contains("匹配成功"));
        List<V2TIMMessage> greeting = chatWith(bea);
        assertEquals(1, greeting.size());
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, greeting.get(0).getElemType());
        AppDriver.idle(5000);
        // After another five seconds the matching screen starts the chat with Bea.
        Intent chat = shadowOf(matching).getNextStartedActivity();
        assertEquals(ChatImActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(bea.id), chat.getStringExtra("chat_user_id"));
    }

    @Test
    public void starMatchWithNobodyToMatchOffersToTryAgain() {
        Activity planet = planet(AppDriver.home());
        planet.findViewById(R.id.star_text_ll).performClick();
        AppDriver.idle(0);
        Activity matching = AppDriver.follow(planet);
        // With no other user, matching fails with a toast and a dialog offering to try again.
        AppDriver.idle(5000);
        assertEquals("匹配失败", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.confirm_order_tips_true) != null);
    }

    @Test
    public void voiceMatchIsChargedFirstAndWithoutDiamondsAsksForRecharge() {
        // Bea's voice price is 10; my balance does not cover it, so the first attempt ends in the
        // recharge toast.
        user("13800000002", "Bea", 1).voicePrice = 10;
        Activity planet = planet(AppDriver.home());
        planet.findViewById(R.id.star_voice_ll).performClick();
        AppDriver.idle(0);
        Activity matching = AppDriver.follow(planet);
        // Two five-second idles cover the wait before the charge is attempted.
        AppDriver.idle(5000);
        AppDriver.idle(5000);
        assertTrue(ShadowToast.showedToast("余额不足，请充值"));
        assertTrue("the match screen stays", !matching.isFinishing());

        // With a balance of 100 the same match proceeds to a voice call screen showing Bea.
        me.money = "100";
        planet.findViewById(R.id.star_voice_ll).performClick();
        AppDriver.idle(0);
        matching = AppDriver.follow(planet);
        AppDriver.idle(5000);
        AppDriver.idle(5000);
        Activity call = AppDriver.follow(matching);
        assertEquals(ChatVoiceActivity.class, call.getClass());
        assertTrue(text(call), text(call).contains("Bea"));
    }

    private State.User voiceCard(String mobile, String nickname) {
        State.User u = user(mobile, nickname, 1);
        // The voice file's URL is on the backend's static path, named by user id, with script 1
        // and a length of 9.
        u.myVoice = backend.baseUrl() + "/static/voice/" + u.id + ".m4a";
        u.voiceMaterialId = 1;
        u.voiceSecond = 9;
        return u;
    }

    private List<V2TIMMessage> chatWith(State.User u) {
        List<V2TIMMessage> found = new java.util.ArrayList<>();
        // Asks for up to 10 messages with that user; the list is returned right after the call, so
        // it holds messages only if the callback has already run.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(u.id), 10, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        found.addAll(messages);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // An SDK error fails the test at once.
                        throw new AssertionError(desc);
                    }
                });
        return found;
    }

    private Activity voiceCards(HomeActivity home) {
        // The music shortcut on the index page opens the voice-card screen.
        home.findViewById(R.id.iv_index_tribe_music).performClick();
        AppDriver.idle(0);
        return AppDriver.follow(home);
    }

    @Test
    public void likingAVoiceCardRecordsItSendsTheCardAndAGreeting() {
        State.User bea = voiceCard("13800000002", "Bea");
        // Cid is set to gender 0 after voiceCard made him 1, so the 只看女生 filter leaves only Bea.
        voiceCard("13800000003", "Cid").gender = 0;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        Activity cards = voiceCards(AppDriver.home());
        assertTrue(text(cards), text(cards).contains("Bea") && text(cards).contains("Cid"));
        cards.findViewById(R.id.tv_extend_screen).performClick();
        AppDriver.tapInWindows("只看女生");
        assertTrue(text(cards), text(cards).contains("Bea") && !text(cards).contains("Cid"));

        // Liking the current card stores a like from me to Bea with isLike 1 and sends her a
        // custom message carrying msgType 9.
        cards.findViewById(R.id.iv_index_cardview_like).performClick();
        AppDriver.idle(1000);
        State.VoiceLike like = backend.state.voiceLikes.get(0);
        assertEquals(me.id, like.fromUserId);
        assertEquals(bea.id, like.toUserId);
        assertEquals(1, like.isLike);
        assertTrue(new String(chatWith(bea).get(0).getCustomElem().getData()).contains("\"msgType\":9"));

        android.app.Dialog card = AppDriver.dialog();
        assertTrue(AppDriver.text(card.getWindow().getDecorView()).contains("Bea"));
        card.findViewById(R.id.card_iv_send).performClick();
        AppDriver.idle(0);
        // After the card's send button, index 0 of the history is the text greeting, where before
        // it was the custom message; the history lists newest first.
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, chatWith(bea).get(0).getElemType());
        assertNull("sending closes the card", AppDriver.dialog());
    }

    @Test
    public void likesListShowsWhoLikedMeAndWhomILiked() {
        State.User bea = voiceCard("13800000002", "Bea");
        State.User cid = voiceCard("13800000003", "Cid");
        backend.state.voiceLikes.add(like(bea, me));
        backend.state.voiceLikes.add(like(me, cid));

        Activity cards = voiceCards(AppDriver.home());
        cards.findViewById(R.id.ib_extend_like).performClick();
        AppDriver.idle(0);
        IndexExtendLikeActivity likes = (IndexExtendLikeActivity) AppDriver.follow(cards);
        String likedMe = AppDriver.text(likes.mLikePagerAdapter.getItem(0).requireView());
        String iLiked = AppDriver.text(likes.mLikePagerAdapter.getItem(1).requireView());
        assertTrue(likedMe, likedMe.contains("Bea") && !likedMe.contains("Cid"));
        assertTrue(iLiked, iLiked.contains("Cid") && !iLiked.contains("Bea"));
        // The empty state of 我喜欢的 shows 去寻找 as its link text.
        assertEquals("empty, 我喜欢的 asks me to search", "去寻找", ((TextView) likes.mLikePagerAdapter.getItem(1).requireView()
                .findViewById(R.id.index_extend_not_data_tip_jump)).getText().toString());
    }

    private static State.VoiceLike like(State.User from, State.User to) {
        State.VoiceLike like = new State.VoiceLike();
        like.fromUserId = from.id;
        like.toUserId = to.id;
        like.isLike = 1;
        like.createtime = State.now();
        return like;
    }

    /** The microphone: a recording leaves a file behind. */
    @Implements(MediaRecorder.class)
    public static class RecordingMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop runs first, then three bytes are written to the output path
            // the app set, so a file exists to upload; a write failure fails the test.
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
        // Recording needs RECORD_AUDIO granted, and the recorded file reports a duration of 6000.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        Activity cards = voiceCards(AppDriver.home());
        // The record button on the voice-card screen opens the recorder.
        cards.findViewById(R.id.ib_extend_record).performClick();
        AppDriver.idle(0);
        return AppDriver.follow(cards);
    }

    private static void hold(View button, long millis) {
        // Presses at (1, 1), holds for the given time on the driver's clock, then releases.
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
        // The script shown must be the title of one of the backend's type-1 scripts, in 《》.
        assertTrue(shown, shown.contains("台词") && backend.state.voiceMaterials.stream()
                .anyMatch(script -> script.type == 1 && shown.contains("《" + script.title + "》")));

        // A six-second hold shows the end panel; sending uploads the file and saves the URL, the
        // script id and 6 seconds.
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
        // A three-second hold is refused with a toast, the end panel stays hidden and my voice
        // stays empty.
        hold(recorder.findViewById(R.id.iv_recording_voice_start), 3000);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recorder.findViewById(R.id.fl_record_end).getVisibility());
        assertEquals("", me.myVoice);
    }

    @Test
    public void friendTribeShowsTheGroupsMessagesMaskedAndSendsMine() {
        HomeActivity home = AppDriver.home();
        // Another member wrote first.
        V2TIMManager.getInstance().login("20002", "", null);
        // As user 20002, joins the tribe group and posts "大家好 123" before switching back to my
        // login.
        V2TIMManager.getInstance().joinGroup(ConstantUtils.GROUP_ID, "nihao", succeeds());
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("大家好 123"),
                null, ConstantUtils.GROUP_ID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, sent());
        V2TIMManager.getInstance().login(String.valueOf(me.id), "", null);

        // joinGroup() of IndexRecommendFragment / MeFragment: join, then open the tribe.
        V2TIMManager.getInstance().joinGroup(ConstantUtils.GROUP_ID, "nihao", succeeds());
        // The tribe screen shows that earlier message with its digits replaced by ***.
        Activity tribe = open(home, MakeFriendActivity.class);
        assertTrue("digits are masked: " + text(tribe), text(tribe).contains("大家好 ***"));
        ((EditText) tribe.findViewById(R.id.et_make_friend_input)).setText("你们好");
        // My own message appears in the list after sending.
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
                // Any error from the SDK fails the test at once.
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
                // Any send error fails the test at once.
                throw new AssertionError(desc);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
    }

    /** The rooms page (the index page's room "more" link), then its rankings button. */
    private static Activity rankings(HomeActivity home) {
        home.findViewById(R.id.tv_index_room_recommend_more).performClick();
        AppDriver.idle(0);
        // The rooms page's popular-list button opens the rankings screen.
        tab(home, RoomListFragment.class).requireView().findViewById(R.id.iv_room_popular_list).performClick();
        AppDriver.idle(0);
        return AppDriver.follow(home);
    }

    @Test
    public void rankingsListWealthCharmRoomsAndCouples() {
        State.User bea = user("13800000002", "Bea", 1);
        State.User cid = user("13800000003", "Cid", 0);
        State.Room room = backend.state.createRoom(cid, "夜聊房");
        // Bea gives Cid a gift worth 520 in Cid's room, and the two are a couple.
        backend.state.addGift(bea, cid, room.id, 1, "火箭", "", 1, 520);
        backend.state.addRelation(bea, cid, "couple", "CP");
        HomeActivity home = AppDriver.home();
        Activity lists = rankings(home);
        ViewPager pager = lists.findViewById(R.id.vp_list_pager);
        BaseFragmentAdapter<?> pages = (BaseFragmentAdapter<?>) pager.getAdapter();
        // wealth ranks the giver, charm the receiver, then the room, then the couple
        String[][] expected = {{"Bea", "Cid"}, {"Cid", "Bea"}, {"夜聊房", "Bea"}, {"Bea", "Nobody"}};
        // Each page is selected in turn; it must contain the first name of its pair and not the
        // second.
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i);
            AppDriver.idle(0);
            String shown = AppDriver.text(pages.getItem(i).requireView());
            assertTrue(i + ": " + shown, shown.contains(expected[i][0]) && !shown.contains(expected[i][1]));
        }
        // The couple page must also show Cid, Bea's partner.
        assertTrue(AppDriver.text(pages.getItem(3).requireView()).contains("Cid"));
    }

    @Test
    public void theWealthRankingListsGiversBelowTheTopThree() {
        State.User cid = user("13800000003", "Cid", 0);
        State.Room room = backend.state.createRoom(cid, "夜聊房");
        String[] givers = {"Bea", "Dee", "Eve", "Fay"};
        for (int i = 0; i < givers.length; i++) {
            // Givers worth 520, 519, 518 and 517 from mobiles 13800000010 to 13800000013; Fay, the
            // lowest, must still be listed below the top three.
            backend.state.addGift(user("1380000001" + i, givers[i], 1), cid, room.id, 1, "火箭", "", 1, 520 - i);
        }
        Activity lists = rankings(AppDriver.home());
        BaseFragmentAdapter<?> pages = (BaseFragmentAdapter<?>) ((ViewPager) lists.findViewById(R.id.vp_list_pager)).getAdapter();
        String shown = AppDriver.text(pages.getItem(0).requireView());
        assertTrue(shown, shown.contains("Fay"));
    }

    @Test
    public void roomContributionListsShowOnlyThatRoom() {
        State.User bea = user("13800000002", "Bea", 1);
        State.User cid = user("13800000003", "Cid", 0);
        State.Room room = backend.state.createRoom(cid, "夜聊房");
        State.Room other = backend.state.createRoom(bea, "白天房");
        backend.state.addGift(bea, cid, room.id, 1, "火箭", "", 1, 520);
        // A 1314 gift in another room must not show in this room's lists.
        backend.state.addGift(cid, bea, other.id, 1, "火箭", "", 1, 1314);
        room.isLive = 1;
        room.roomTypeId = 1;
        room.roomBackgroundId = 1;
        HomeActivity home = AppDriver.home();

        // In the room, the top givers of the day show above the seats; a tap opens the lists.
        ((com.elvevan.qqxq.common.MyActivity) home).setBeForeEnterRoom(room.id);
        // Home's setBeForeEnterRoom opens the voice room, which follow() hands back.
        AppDriver.idle(0);
        Activity voice = AppDriver.follow(home);
        AppDriver.idle(100);
        RecyclerView strip = voice.findViewById(R.id.rv_voice_room_popular);
        assertEquals(1, strip.getAdapter().getItemCount());
        // The strip is measured and laid out by hand so its first row's view holder exists to
        // click.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle(0);
        Activity popular = AppDriver.follow(voice);
        assertEquals(PopularListActivity.class, popular.getClass());
        String shown = text(popular);
        assertTrue("givers and receivers in this room only: " + shown,
                shown.contains("Bea") && shown.contains("Cid") && !shown.contains("1314"));
        // The top list opened with this room's id shows the 520 gift but not the 1314 one.
        Activity top = open(home, new Intent(home, TopListActivity.class).putExtra("roomId", String.valueOf(room.id)));
        shown = text(top);
        assertTrue(shown, shown.contains("Bea") && shown.contains("520") && !shown.contains("1314"));
    }

    @Test
    public void coupleAndIntimateFriendListsShowTheirPairs() {
        State.User bea = user("13800000002", "Bea", 1);
        State.User cid = user("13800000003", "Cid", 0);
        State.User dee = user("13800000004", "Dee", 1);
        backend.state.addRelation(bea, cid, "couple", "CP");
        backend.state.addRelation(cid, dee, "close", "闺蜜");
        HomeActivity home = AppDriver.home();

        // CpInfoActivity (opened from a chat or a personal page) leads to the couple list.
        Activity cpInfo = open(home, new Intent(home, CpInfoActivity.class).putExtra("chat_user_id", String.valueOf(bea.id)));
        // The list button on the couple info screen opens the couple list, which shows Bea and Cid
        // but not Dee.
        cpInfo.findViewById(R.id.cp_info_list).performClick();
        AppDriver.idle(0);
        String couples = text(AppDriver.follow(cpInfo));
        assertTrue(couples, couples.contains("Bea") && couples.contains("Cid") && !couples.contains("Dee"));
        // The intimate-friend list shows the close pair Cid and Dee but not Bea.
        String close = text(open(home, new Intent(home, CloseListActivity.class)));
        assertTrue(close, close.contains("Dee") && close.contains("Cid") && !close.contains("Bea"));
    }
}

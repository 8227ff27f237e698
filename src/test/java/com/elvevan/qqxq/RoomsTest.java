package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity;
import com.elvevan.qqxq.feature.home.room.RoomCreateActivity;
import com.elvevan.qqxq.feature.home.room.RoomListFragment;
import com.elvevan.qqxq.feature.home.room.RoomSettingActivity;
import com.elvevan.qqxq.feature.home.room.RoomUserActivity;
import com.elvevan.qqxq.feature.home.room.dialog.RoomAdminDialog;
import com.elvevan.qqxq.feature.home.voiceroom.ManageRoomBossCallback;
import com.elvevan.qqxq.feature.home.voiceroom.ManageRoomScreenCallback;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomEnterEntity;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDef;
import com.elvevan.qqxq.feature.login.PhoneResetActivity;
import com.elvevan.qqxq.http.request.RoomRequest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import backend.Backend;
import backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Jobs 17, 18, 48, 54–56: the rooms tab, search, creating and managing my room, admins and
 * blacklist, online users. HomeActivity has no tab bar yet (home issue), so the rooms tab is added
 * to it the way its tab host will; the room screen is a placeholder (voiceroom issue), so the
 * screens it opens are started the way it starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    private Backend backend;

    @Before
    public void setUp() {
        MyApplication.mTRTCVoiceRoom = null;
        // On a device utilcode's own provider does this when the process starts; each test has a
        // new application, and ActivityUtils starts screens from the top activity it tracks.
        Utils.init(RuntimeEnvironment.getApplication());
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    // ---- input

    private State.User user(String mobile, String nickname) {
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        return u;
    }

    private State.Room room(State.User owner, String name, int typeId) {
        State.Room room = backend.state.createRoom(owner);
        room.name = name;
        room.typeId = typeId;
        room.backgroundId = 1;
        return room;
    }

    private static File png() throws Exception {
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return file;
    }

    // ---- driving

    /** SplashActivity with a stored login opens HomeActivity. */
    private static Activity home() {
        // A stored consent starts the SDKs when the process starts (here the application was
        // created before the login was stored).
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
        Activity splash = AppDriver.launch();
        AppDriver.idle(1500);
        Activity home = AppDriver.follow(splash);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    private static RoomListFragment roomsTab(Activity home) {
        RoomListFragment tab = RoomListFragment.Companion.newInstance();
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab).commitNow();
        settle();
        return tab;
    }

    /** Waits for the answers and lets the lists lay out their rows. */
    private static void settle() {
        AppDriver.idle(0);
        AppDriver.idle(100);
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row (or the view with a click listener) that shows the text. */
    private static void tapItem(View root, String text) {
        View view = AppDriver.find(root, text);
        assertNotNull("nothing shows \"" + text + "\" on\n" + AppDriver.text(root), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Pulls the refresh layout down the way a finger does. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 300, 700};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, ys[2], 0));
        settle();
    }

    /** What the page of the rooms tab that is showing lists. */
    private static String page(RoomListFragment tab) {
        ViewPager pager = tab.requireView().findViewById(R.id.vp_room_list_pager);
        return AppDriver.text(((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView());
    }

    private static Intent picked(File file) {
        return new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(file.getPath())));
    }

    private VoiceRoomActivity enterOwnRoom(Activity home, State.Room room) {
        VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(0, String.valueOf(room.id)));
        return (VoiceRoomActivity) AppDriver.follow(home);
    }

    // ---- job 18

    @Test
    public void roomsTabListsRoomsByTypeUnderTheBroadcastTicker() {
        AppDriver.signIn(backend, "13800000001", "Ann");
        State.User bob = user("13800000002", "Bob");
        State.Room party = room(bob, "Bob的交友厅", 1);
        room(user("13800000003", "Cat"), "Cat的点唱厅", 2);
        State.Broadcast gift = new State.Broadcast();
        gift.type = 3;
        gift.userId = bob.id;
        gift.roomId = party.id;
        gift.giftName = "火箭";
        gift.giftNum = 2;
        backend.state.broadcasts.add(gift);

        RoomListFragment tab = roomsTab(home());
        View root = tab.requireView();
        TabLayout tabs = root.findViewById(R.id.tl_room_list_tab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("更多", tabs.getTabAt(0).getText());
        assertEquals("点唱", tabs.getTabAt(2).getText());

        RecyclerView ticker = root.findViewById(R.id.rv_room_brodecast);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        assertTrue(AppDriver.text(ticker).startsWith("Bob\n 在 \nBob的交友厅\n中送出火箭x2\n"));
        int offset = ticker.computeVerticalScrollOffset();
        AppDriver.idle(500);
        assertTrue("the ticker scrolls by itself", ticker.computeVerticalScrollOffset() > offset);

        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_room_recommend)).getAdapter().getItemCount());
        assertTrue(page(tab).contains("Bob的交友厅") && page(tab).contains("Cat的点唱厅"));
        tabs.getTabAt(2).select();
        settle();
        assertTrue(page(tab).contains("Cat的点唱厅"));
        assertFalse(page(tab).contains("Bob的交友厅"));
        tabs.getTabAt(3).select();
        settle();
        assertTrue(page(tab).contains("该类型下暂无人开厅"));
    }

    // ---- job 17

    @Test
    public void searchFindsRoomsByWordAndByType() {
        AppDriver.signIn(backend, "13800000001", "Ann");
        room(user("13800000002", "Bob"), "快乐小屋", 1);
        room(user("13800000003", "Cat"), "深夜电台", 3);
        State.Room song = room(user("13800000004", "Dan"), "快乐点唱", 2);
        Activity home = home();
        AppDriver.tap(roomsTab(home).requireView(), "搜索");
        Activity search = AppDriver.follow(home);
        View root = search.getWindow().getDecorView();
        EditText words = search.findViewById(R.id.et_search_content);

        AppDriver.tap(root, "搜索");
        assertEquals("搜索内容不能为空", toast());
        words.setText("快乐");
        AppDriver.tap(root, "搜索");
        settle();
        String found = AppDriver.text(search.findViewById(R.id.rv_search_room_list));
        assertTrue(found.contains("快乐小屋") && found.contains("快乐点唱"));
        assertFalse(found.contains("深夜电台"));
        assertTrue(found.contains("ID:" + song.uniqueId));

        words.setText("");
        tapItem(search.findViewById(R.id.rv_room_search_type), "电台");
        assertEquals("电台", words.getText().toString());
        found = AppDriver.text(search.findViewById(R.id.rv_search_room_list));
        assertTrue(found.contains("深夜电台"));
        assertFalse(found.contains("快乐"));
    }

    // ---- job 48

    @Test
    public void verifiedUserCreatesRoomEntersItAsOwnerAndFindsItListed() throws Exception {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        me.verifyStatus = "1";
        Activity home = home();
        RoomListFragment tab = roomsTab(home);
        AppDriver.tap(tab.requireView(), "我的房间");
        assertEquals("你已实名认证", toast());
        AppDriver.tap(tab.requireView(), "我的房间");
        Activity create = AppDriver.follow(home);
        assertEquals(RoomCreateActivity.class, create.getClass());
        View root = create.getWindow().getDecorView();

        AppDriver.tap(root, "立即创建");
        assertEquals("请选择封面", toast());
        create.findViewById(R.id.iv_room_creat_image).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, picked(png()));
        AppDriver.tap(root, "立即创建");
        assertEquals("请输入房间名", toast());
        ((EditText) create.findViewById(R.id.et_room_creat_name)).setText("Ann 的房间");
        tapItem(create.findViewById(R.id.rv_room_type_list), "点唱");
        AppDriver.tap(root, "立即创建");
        AppDriver.idle(0);

        State.Room room = backend.state.roomOf(me);
        assertEquals("Ann的房间", room.name);
        assertEquals(2, room.typeId);
        assertTrue(room.image.contains("/uploads/roomcover/"));
        assertEquals(String.valueOf(room.id), SpConfigUtils.getRoomId());
        Activity voice = AppDriver.follow(create);
        assertEquals(VoiceRoomActivity.class, voice.getClass());
        assertEquals(0, voice.getIntent().getIntExtra("userType", -1));
        assertTrue(create.isFinishing());

        pull(tab.requireView().findViewById(R.id.room_list_refresh));
        assertTrue(page(tab).contains("Ann的房间"));
        AppDriver.tap(tab.requireView(), "我的房间");
        assertEquals(VoiceRoomActivity.class, AppDriver.follow(home).getClass());
    }

    @Test
    public void creatingARoomAsksToBindAPhoneThenForRealName() {
        State.User me = AppDriver.signIn(backend, "", "Ann");
        Activity home = home();
        RoomListFragment tab = roomsTab(home);
        AppDriver.tap(tab.requireView(), "我的房间");
        AppDriver.tap(AppDriver.top(home), "确定");
        assertEquals(PhoneResetActivity.class, AppDriver.follow(home).getClass());

        me.mobile = "13800000009";
        SpConfigUtils.setMobile(me.mobile);
        AppDriver.tap(tab.requireView(), "我的房间");
        AppDriver.tap(AppDriver.top(home), "去认证");
        Activity realName = AppDriver.follow(home);
        assertEquals(RealNameActivity.class, realName.getClass());
        assertEquals("-1", realName.getIntent().getStringExtra("type"));
        assertEquals(null, backend.state.roomOf(me));
    }

    // ---- job 54

    @Test
    public void ownerChangesNoticeBackgroundNameTypePasswordAndCover() throws Exception {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        State.Room room = room(me, "旧名字", 1);
        Activity home = home();
        RoomSettingActivity.Companion.start(room.id);
        Activity settings = AppDriver.follow(home);
        settle();
        View root = settings.getWindow().getDecorView();
        EditText name = settings.findViewById(R.id.et_room_setting_name);
        assertEquals("旧名字", name.getText().toString());

        AppDriver.tap(root, "房间公告");
        Activity notice = AppDriver.follow(settings);
        ((EditText) notice.findViewById(R.id.et_room_notic_conent)).setText("欢迎来玩");
        AppDriver.tap(notice.getWindow().getDecorView(), "保存");
        assertEquals("欢迎来玩", room.notice);
        assertTrue(notice.isFinishing());

        AppDriver.tap(root, "房间背景");
        Activity backgrounds = AppDriver.follow(settings);
        settle();
        RecyclerView list = backgrounds.findViewById(R.id.rv_room_background_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_room_background_select).getVisibility());
        tapRow(list, 1);
        assertEquals(2, room.backgroundId);

        name.setText("新名字");
        EditText password = settings.findViewById(R.id.et_room_setting_pwd);
        password.setText("12");
        AppDriver.tap(root, "保存");
        assertEquals("密码长度只能为4位", toast());
        assertEquals(0, room.password);
        password.setText("1234");
        tapItem(settings.findViewById(R.id.rv_room_setting_type), "电台");
        AppDriver.tap(root, "更换封面");
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, picked(png()));
        AppDriver.tap(root, "保存");
        AppDriver.idle(0);
        assertEquals("设置成功", toast());
        assertTrue(settings.isFinishing());
        assertEquals("新名字", room.name);
        assertEquals(1234, room.password);
        assertEquals(3, room.typeId);
        assertTrue(room.image.contains("/uploads/roomcover/"));
    }

    @Test
    public void roomScreenSwitchesBossSeatAndPublicScreenOnlyInMyRoom() {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        State.Room room = room(me, "我的房间", 1);
        State.Room other = room(user("13800000002", "Bob"), "Bob的房间", 1);
        Activity home = home();
        V2TIMManager.getInstance().login(String.valueOf(me.id), "", null);
        VoiceRoomActivity voice = enterOwnRoom(home, room);

        // The room menu (RoomMoreDialog in the room screen) sends these switches.
        EasyHttp.post(voice).api(new RoomRequest.ManageRoomApi().setRoomId(String.valueOf(room.id)).setRoomBossWheat("1"))
                .request(new ManageRoomBossCallback(voice, true));
        AppDriver.idle(0);
        assertEquals("老板位开启成功", toast());
        assertEquals(1, room.bossSeat);
        EasyHttp.post(voice).api(new RoomRequest.ManageRoomApi().setRoomId(String.valueOf(room.id)).setRoomScreen("0"))
                .request(new ManageRoomScreenCallback(voice, false));
        AppDriver.idle(0);
        assertEquals("公屏已关闭", toast());
        assertEquals(0, room.publicScreen);
        assertTrue(AppDriver.text(voice.getWindow().getDecorView()).contains("房主 · 老板位开 · 公屏关"));

        EasyHttp.post(voice).api(new RoomRequest.ManageRoomApi().setRoomId(String.valueOf(other.id)).setRoomBossWheat("1"))
                .request(new ManageRoomBossCallback(voice, true));
        AppDriver.idle(0);
        assertEquals("只有房主可以管理房间", toast());
        assertEquals(0, other.bossSeat);
    }

    // ---- job 55

    @Test
    public void ownerMakesAnAdminInTheRoomThenTakesAdminAndBlacklistEntriesOff() {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        State.Room room = room(me, "我的房间", 1);
        State.User bob = user("13800000002", "Bob");
        State.User cat = user("13800000003", "Cat");
        room.blacklist.add(cat.id);
        Activity home = home();
        VoiceRoomActivity voice = enterOwnRoom(home, room);

        // The room screen opens the admin dialog with its members (from IM) and the admin ids.
        TRTCVoiceRoomDef.UserInfo member = new TRTCVoiceRoomDef.UserInfo();
        member.userId = String.valueOf(bob.id);
        member.userName = "Bob";
        member.userAvatar = "";
        new RoomAdminDialog.Builder(voice).setRoomID(String.valueOf(room.id))
                .setList(new ArrayList<>(), new ArrayList<>(Collections.singletonList(member))).show();
        settle();
        tapItem(AppDriver.top(voice), "设置管理员");
        assertEquals("设置管理员成功", toast());
        assertEquals(Collections.singletonList(bob.id), room.admins);
        String dialog = AppDriver.text(AppDriver.top(voice));
        assertTrue(dialog.contains("管理员（1/20）人") && dialog.contains("移除管理员"));
        AppDriver.dialog().dismiss();

        RoomSettingActivity.Companion.start(room.id);
        Activity settings = AppDriver.follow(voice);
        AppDriver.tap(settings.getWindow().getDecorView(), "管理员");
        Activity admins = AppDriver.follow(settings);
        settle();
        assertTrue(AppDriver.text(admins.getWindow().getDecorView()).contains("Bob"));
        AppDriver.tap(admins.getWindow().getDecorView(), "移除");
        assertEquals("移除成功", toast());
        assertTrue(room.admins.isEmpty());

        AppDriver.tap(settings.getWindow().getDecorView(), "黑名单");
        Activity blacklist = AppDriver.follow(settings);
        settle();
        assertTrue(AppDriver.text(blacklist.getWindow().getDecorView()).contains("Cat"));
        AppDriver.tap(blacklist.getWindow().getDecorView(), "移除");
        assertEquals("移除成功", toast());
        assertTrue(room.blacklist.isEmpty());
    }

    // ---- job 56

    @Test
    public void onlineUsersShowTheProfilesOfTheRoomsMembers() {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        State.Room room = room(me, "我的房间", 1);
        State.User bob = user("13800000002", "Bob");
        bob.age = "23";
        State.User cat = user("13800000003", "Cat");
        room.online.addAll(Arrays.asList(me.id, bob.id, cat.id));
        Activity home = home();
        VoiceRoomActivity voice = enterOwnRoom(home, room);

        // The room header passes the ids of the room's IM members.
        RoomUserActivity.Companion.start(new ArrayList<>(Arrays.asList(
                String.valueOf(bob.id), "99999", String.valueOf(cat.id))));
        Activity users = AppDriver.follow(voice);
        settle();
        assertEquals("Bob\n23\nCat\n0\n", AppDriver.text(users.findViewById(R.id.rv_room_user_info_list)));
    }
}

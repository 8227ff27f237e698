/*
 * Drives the rooms side of the app end to end under Robolectric against an in-process backend.
 * Each test seeds users and rooms straight into the backend's State and enters through the splash
 * and home screens. It acts through the rooms page, the owner's room menu or the settings screens,
 * then checks toasts, started activities and the State fields the server changed. The helpers form
 * one path: home() reaches HomeActivity, roomsPage() finds the RoomListFragment, myRoom() opens
 * the owner's room, manage() walks the owner menu and settingsOf() opens the settings. Most steps
 * end in settle(), and a Member from AppDriver.joins records the room messages a second client
 * hears.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.room.RoomCreateActivity;
import com.elvevan.qqxq.feature.home.room.RoomNoticeActivity;
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity;
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity;
import com.elvevan.qqxq.feature.home.room.RoomListFragment;
import com.elvevan.qqxq.feature.home.room.RoomSettingActivity;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;
import com.elvevan.qqxq.AppDriver.Member;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomConfig;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.sp.SpConfigUtils;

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
 * From SplashActivity: the rooms page (the index page's room "more" link) with
 * its type tabs and ticker, search, creating my room behind its gates, the settings screen with its
 * notice, background, admins and blacklist, the room switches, and the online users, reached through my
 * room's menu (房间管理) and header; a second member is a second room client (AppDriver.Member).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * Started anew in setUp and stopped in tearDown, so State starts empty in every test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        MyApplication.mTRTCVoiceRoom = null;
        // A room left open by an earlier test (its floating window) would live on in the process.
        AppConfig.xToast = false;
        // On a device utilcode's own provider does this when the process starts; each test has a
        // new application, and ActivityUtils starts screens from the top activity it tracks.
        Utils.init(RuntimeEnvironment.getApplication());
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        // Screens close before the backend stops.
        AppDriver.closeAll();
        backend.stop();
    }

    // ---- input

    private State.User user(String mobile, String nickname) {
        // Users are made straight in State; only the one passed to signIn is logged in on this
        // device.
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        return u;
    }

    private State.Room room(State.User owner, String name, int typeId) {
        State.Room room = backend.state.createRoom(owner, name);
        room.roomTypeId = typeId;
        // Background 1 is set so the background screen opens with a selected row (row 0).
        room.roomBackgroundId = 1;
        return room;
    }

    private static File png() throws Exception {
        // A temp file with a .png name and a few fixed bytes, enough for a picker result to point
        // at a real file.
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

    /** The rooms page, reached through the room "more" link of the index page. */
    private static View roomsPage(Activity home) {
        // The more link switches home to the rooms page, whose fragment is then looked up among
        // home's fragments by type.
        home.findViewById(R.id.tv_index_room_recommend_more).performClick();
        settle();
        for (Fragment page : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (page instanceof RoomListFragment) {
                return page.requireView();
            }
        }
        throw new AssertionError("no rooms page");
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
        // Text usually sits in a child view of a clickable row, so this climbs to the nearest
        // ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static void tapRow(RecyclerView list, int position) {
        // The row must already be laid out and bound, since findViewHolderForAdapterPosition
        // returns null otherwise.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static Intent picked(File file) {
        // The result shape the create screen reads back from its image picker: a list of paths
        // under "paths", here with one file.
        return new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(file.getPath())));
    }

    /** The rooms page's "我的房间": my room, opened by its owner. */
    private static VoiceRoomActivity myRoom(Activity home) {
        // Opens a room only when the signed-in owner already has one; the cast fails if anything
        // else starts.
        AppDriver.tap(roomsPage(home), "我的房间");
        VoiceRoomActivity voice = (VoiceRoomActivity) AppDriver.follow(home);
        settle();
        return voice;
    }

    /** The owner's room menu (退出房间 → 房间管理: RoomMoreDialog), then its item. */
    private static void manage(Activity voice, String item) {
        voice.findViewById(R.id.tv_voice_room_exit).performClick();
        settle();
        // AppDriver.top gives the window shown over the room: first the menu dialog, then its
        // management list.
        tapItem(AppDriver.top(voice), "房间管理");
        tapItem(AppDriver.top(voice), item);
    }

    // ---- search rooms

    @Test
    public void searchFindsRoomsByWordAndByType() {
        // Ann only searches; the three rooms belong to others, and two of them share the word 快乐.
        AppDriver.signIn(backend, "13800000001", "Ann");
        room(user("13800000002", "Bob"), "快乐小屋", 1);
        room(user("13800000003", "Cat"), "深夜电台", 3);
        State.Room song = room(user("13800000004", "Dan"), "快乐点唱", 2);
        Activity home = home();
        AppDriver.tap(roomsPage(home), "搜索");
        Activity search = AppDriver.follow(home);
        View root = search.getWindow().getDecorView();
        EditText words = search.findViewById(R.id.et_search_content);

        // Empty input is refused with a toast.
        AppDriver.tap(root, "搜索");
        assertEquals("搜索内容不能为空", toast());
        words.setText("快乐");
        AppDriver.tap(root, "搜索");
        settle();
        String found = AppDriver.text(search.findViewById(R.id.rv_search_room_list));
        assertTrue(found.contains("快乐小屋") && found.contains("快乐点唱") && !found.contains("深夜电台"));
        // Each result shows the room's roomUniqueId, not its database id.
        assertTrue(found.contains("ID:" + song.roomUniqueId));

        words.setText("");
        // Tapping a type fills the search box with the type's name and lists the rooms of that
        // type.
        tapItem(search.findViewById(R.id.rv_room_search_type), "电台");
        assertEquals("电台", words.getText().toString());
        found = AppDriver.text(search.findViewById(R.id.rv_search_room_list));
        assertTrue(found.contains("深夜电台") && !found.contains("快乐"));

        // A result enters its room.
        backend.state.rooms.get(1).isLive = 1;
        tapItem(search.findViewById(R.id.rv_search_room_list), "深夜电台");
        assertEquals(VoiceRoomActivity.class, AppDriver.follow(search).getClass());
    }

    // ---- create my room

    @Test
    public void verifiedUserCreatesRoomAndEntersItAsOwner() throws Exception {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        // verifyStatus "1" makes the server report Ann as verified.
        me.verifyStatus = "1";
        Activity home = home();
        View rooms = roomsPage(home);
        // The first tap asks the server whether I am verified and remembers it; the next one creates.
        AppDriver.tap(rooms, "我的房间");
        assertEquals("你已实名认证", toast());
        AppDriver.tap(rooms, "我的房间");
        Activity create = AppDriver.follow(home);
        assertEquals(RoomCreateActivity.class, create.getClass());
        View root = create.getWindow().getDecorView();

        // Checks run cover first, then name; each missing one stops creation with its own toast.
        AppDriver.tap(root, "立即创建");
        assertEquals("请选择封面", toast());
        create.findViewById(R.id.iv_room_creat_image).performClick();
        // Answers the picker the screen just started with the temp file.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, picked(png()));
        AppDriver.tap(root, "立即创建");
        assertEquals("请输入房间名", toast());
        ((EditText) create.findViewById(R.id.et_room_creat_name)).setText("Ann 的房间");
        // 点唱 is stored as type 2.
        tapItem(create.findViewById(R.id.rv_room_type_list), "点唱");
        AppDriver.tap(root, "立即创建");
        // Lets the upload and the create call finish.
        AppDriver.idle(0);

        State.Room room = backend.state.roomOf(me);
        // The space typed in the name is gone on the server.
        assertEquals("Ann的房间", room.roomName);
        assertEquals(2, room.roomTypeId);
        assertTrue(room.roomImage.contains("/uploads/roomcover/"));
        // The new room's id is stored locally as my room.
        assertEquals(String.valueOf(room.id), SpConfigUtils.getRoomId());
        Activity voice = AppDriver.follow(create);
        assertEquals(VoiceRoomActivity.class, voice.getClass());
        // userType 0: entered as the owner.
        assertEquals(0, voice.getIntent().getIntExtra("userType", -1));
        assertTrue(create.isFinishing());
    }

    // ---- manage my room

    /** A verified owner: the rooms page's "我的房间" opens my room. */
    private State.User owner() {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        me.verifyStatus = "1";
        return me;
    }

    /** The room's settings, from the room's menu. */
    private static Activity settingsOf(Activity voice) {
        manage(voice, "房间设置");
        Activity settings = AppDriver.follow(voice);
        assertEquals(RoomSettingActivity.class, settings.getClass());
        settle();
        return settings;
    }

    @Test
    public void ownerRenamesRetypesAndLocksTheRoomFromItsSettings() {
        State.User me = owner();
        State.Room room = room(me, "我的房间", 1);
        VoiceRoomActivity voice = myRoom(home());
        Member bobApp = AppDriver.joins(backend, user("13800000002", "Bob"), room, me);
        Activity settings = settingsOf(voice);
        View root = settings.getWindow().getDecorView();
        EditText name = settings.findViewById(R.id.et_room_setting_name);
        assertEquals("我的房间", name.getText().toString());
        name.setText("夜 聊");
        tapItem(settings.findViewById(R.id.rv_room_setting_type), "电台");
        EditText password = settings.findViewById(R.id.et_room_setting_pwd);
        // Two digits are refused, and nothing is saved, not even the new name.
        password.setText("12");
        AppDriver.tap(root, "保存");
        assertEquals("密码长度只能为4位", toast());
        assertEquals("我的房间", room.roomName);

        password.setText("1234");
        // With four digits everything saves: "夜 聊" arrives as "夜聊", 电台 as type 3, and the code as
        // the number 1234.
        AppDriver.tap(root, "保存");
        assertEquals("设置成功", toast());
        assertEquals("夜聊", room.roomName);
        assertEquals(3, room.roomTypeId);
        assertEquals(1234, room.roomPassword);
        assertTrue(settings.isFinishing());

        // Back in the room: the new name shows, and the members are told to reload the room's info
        AppDriver.backTo(voice);
        assertEquals("夜聊", ((TextView) voice.findViewById(R.id.tv_voice_room_name)).getText().toString());
        // Only the key and colon are checked, not the value after them.
        assertTrue(bobApp.heard.toString(), bobApp.heard.contains(VoiceRoomConfig.ROOM_INFO_UPDATA + ":"));
    }

    @Test
    public void ownerChangesNoticeAndBackgroundFromTheSettings() {
        State.Room room = room(owner(), "我的房间", 1);
        VoiceRoomActivity voice = myRoom(home());
        Activity settings = settingsOf(voice);
        View root = settings.getWindow().getDecorView();
        AppDriver.tap(root, "房间公告");
        Activity notice = AppDriver.follow(settings);
        assertEquals(RoomNoticeActivity.class, notice.getClass());
        ((EditText) notice.findViewById(R.id.et_room_notic_conent)).setText("欢迎来玩");
        // The notice is saved to the room and the notice screen closes.
        AppDriver.tap(notice.getWindow().getDecorView(), "保存");
        assertEquals("欢迎来玩", room.roomNotice);
        assertTrue(notice.isFinishing());

        AppDriver.tap(root, "房间背景");
        Activity backgrounds = AppDriver.follow(settings);
        settle();
        RecyclerView list = backgrounds.findViewById(R.id.rv_room_background_list);
        // Three backgrounds; row 0 is marked because room() set background 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_room_background_select).getVisibility());
        // Row 1 stores background 2, one above its position.
        tapRow(list, 1);
        assertEquals(2, room.roomBackgroundId);

        // Back in the room the notice is a line of the public screen, which opens it
        AppDriver.backTo(voice);
        RecyclerView lines = voice.findViewById(R.id.rv_voice_room_msg);
        // Measured tall enough that every public screen line is laid out, so tapItem can find the
        // notice line.
        lines.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1000, 20000);
        tapItem(lines, "欢迎来玩");
        assertEquals("欢迎来玩", ((TextView) AppDriver.dialog().findViewById(R.id.tv_room_notice_content)).getText().toString());
    }

    @Test
    public void roomMenuLocksTheRoomAndSwitchesBossSeatAndPublicScreenForTheMembers() {
        State.User me = owner();
        State.Room room = room(me, "我的房间", 1);
        VoiceRoomActivity voice = myRoom(home());
        Member bobApp = AppDriver.joins(backend, user("13800000002", "Bob"), room, me);

        manage(voice, "房间上锁");
        ((EditText) AppDriver.dialog().findViewById(R.id.tv_input_message)).setText("12");
        AppDriver.tap(AppDriver.top(voice), voice.getString(R.string.common_confirm));
        assertEquals("密码长度只能为4位", toast());
        manage(voice, "房间上锁");
        ((EditText) AppDriver.dialog().findViewById(R.id.tv_input_message)).setText("2468");
        // 2468 is stored as the room's password.
        AppDriver.tap(AppDriver.top(voice), voice.getString(R.string.common_confirm));
        assertEquals(2468, room.roomPassword);

        // Each item flips a switch: the boss seat ends on (1) and the public screen off (0).
        manage(voice, "老板位");
        assertEquals("老板位开启成功", toast());
        assertEquals(1, room.roomBossWheat);
        manage(voice, "公屏");
        assertEquals("公屏已关闭", toast());
        assertEquals(0, room.roomScreenInformation);
        // The header line shows both switches.
        assertTrue(AppDriver.text(voice.getWindow().getDecorView()).contains("房主 · 老板位开 · 公屏关"));
        // Bob hears each switch as key:value.
        assertTrue(bobApp.heard.toString(), bobApp.heard.containsAll(Arrays.asList(
                VoiceRoomConfig.ROOM_BOSS + ":1", VoiceRoomConfig.ROOM_SCREEN + ":0")));

        // Unlocking sets the password back to 0.
        manage(voice, "房间解锁");
        assertEquals(0, room.roomPassword);
    }

    // ---- room admins and the blacklist

    @Test
    public void ownerMakesAMemberOfTheRoomAnAdminAndTakesItBack() {
        State.User me = owner();
        State.Room room = room(me, "我的房间", 1);
        State.User bob = user("13800000002", "Bob");
        VoiceRoomActivity voice = myRoom(home());
        Member bobApp = AppDriver.joins(backend, bob, room, me);

        manage(voice, "管理员");
        // The admin dialog lists the room's members, so Bob can be made admin from it.
        tapItem(AppDriver.top(voice), "设置管理员");
        assertEquals("设置管理员成功", toast());
        assertEquals(Collections.singletonList(bob.id), room.admins);
        String dialog = AppDriver.text(AppDriver.top(voice));
        // The dialog counts admins against a limit of 20 and now offers removal for Bob.
        assertTrue(dialog.contains("管理员（1/20）人") && dialog.contains("移除管理员"));
        tapItem(AppDriver.top(voice), "移除管理员");
        assertTrue(room.admins.isEmpty());
        // Bob's app is told each time, and asks the admin list whether he is one
        assertEquals(2, Collections.frequency(bobApp.heard, VoiceRoomConfig.ROOM_SETTING_ADMIN + ":" + bob.id));
    }

    // ---- the room list by type and the broadcast ticker

    @Test
    public void roomsPageListsOpenRoomsByTypeUnderTheBroadcastTicker() {
        AppDriver.signIn(backend, "13800000001", "Ann");
        State.User bob = user("13800000002", "Bob");
        State.Room party = room(bob, "快乐小屋", 1);
        // Only live rooms are listed; Dan's room stays off the page.
        party.isLive = 1;
        room(user("13800000003", "Cat"), "深夜电台", 3).isLive = 1;
        room(user("13800000004", "Dan"), "还没开的房", 1);
        // A broadcast from Bob in his room feeds the ticker.
        backend.state.addBroadcast(3, bob, "火箭", "", 1, party.id);
        View page = roomsPage(home());

        View ticker = page.findViewById(R.id.rv_room_brodecast);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        // The ticker line names the room, the gift and its count.
        assertTrue(AppDriver.text(ticker), AppDriver.text(ticker).contains("快乐小屋\n中送出火箭x1"));
        TabLayout tabs = page.findViewById(R.id.tl_room_list_tab);
        BaseFragmentAdapter<?> pages = (BaseFragmentAdapter<?>) ((ViewPager) page.findViewById(R.id.vp_room_list_pager)).getAdapter();
        // Tab 0 lists every live room whatever its type.
        assertEquals("更多", tabs.getTabAt(0).getText().toString());
        String all = AppDriver.text(pages.getItem(0).requireView());
        assertTrue(all, all.contains("快乐小屋") && all.contains("深夜电台") && !all.contains("还没开的房"));
        int radio = 0;
        // Finds the 电台 tab by its text rather than by a fixed index.
        while (!"电台".contentEquals(tabs.getTabAt(radio).getText())) {
            radio++;
        }
        // Selecting the tab loads its page, which lists only the room of that type.
        tabs.getTabAt(radio).select();
        settle();
        String radios = AppDriver.text(pages.getItem(radio).requireView());
        assertTrue(radios, radios.contains("深夜电台") && !radios.contains("快乐小屋"));
    }

    @Test
    public void aLockedRoomAsksForItsCodeAndTheRoomBlacklistKeepsOut() {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        State.Room locked = room(user("13800000002", "Bob"), "上锁的房", 1);
        locked.isLive = 1;
        locked.roomPassword = 1234;
        State.Room barred = room(user("13800000003", "Cat"), "拉黑我的房", 2);
        barred.isLive = 1;
        // Cat's room has me on its blacklist.
        barred.blacklist.add(me.id);
        Activity home = home();
        View page = roomsPage(home);
        // The blacklist refusal comes with a toast, and no room opens.
        tapItem(page, "拉黑我的房");
        assertEquals("你已被房主拉黑，无法进入房间", toast());
        tapItem(page, "上锁的房");
        assertTrue(AppDriver.text(AppDriver.top(home)).contains("房间已上锁"));
        ((EditText) AppDriver.dialog().findViewById(R.id.tv_input_message)).setText("1234");
        AppDriver.tap(AppDriver.top(home), home.getString(R.string.common_confirm));
        // The microphone is denied before the room opens, so its permission explanation shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity voice = AppDriver.follow(home);
        assertEquals(String.valueOf(locked.id), voice.getIntent().getStringExtra("roomId"));
        assertEquals("a visitor", 2, voice.getIntent().getIntExtra("userType", -1));
        // The room asks for the microphone as it opens
        assertTrue(AppDriver.text(AppDriver.top(voice)).contains("用于语音连麦"));
    }

    // ---- gates

    @Test
    public void anUnverifiedUserIsSentToRealNameBeforeCreatingARoom() {
        AppDriver.signIn(backend, "13800000001", "Ann");
        Activity home = home();
        AppDriver.tap(roomsPage(home), "我的房间");
        // Unverified, the tap shows a dialog whose 去认证 starts RealNameActivity, and no room is
        // created.
        AppDriver.tap(AppDriver.top(home), "去认证");
        assertEquals(RealNameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.state.rooms.isEmpty());
    }

    // ---- room admins and the blacklist

    @Test
    public void ownerRemovesAnAdminAndLiftsARoomBlacklisting() {
        State.Room room = room(owner(), "我的房间", 1);
        State.User bob = user("13800000002", "Bob");
        State.User cat = user("13800000003", "Cat");
        // Bob is an admin and Cat is blacklisted before the settings open.
        room.admins.add(bob.id);
        room.blacklist.add(cat.id);
        Activity settings = settingsOf(myRoom(home()));
        View root = settings.getWindow().getDecorView();

        AppDriver.tap(root, "管理员");
        Activity admins = AppDriver.follow(settings);
        settle();
        String listed = AppDriver.text(admins.getWindow().getDecorView());
        assertTrue(listed, listed.contains("Bob") && !listed.contains("Cat"));
        // Bob is the only row, so the first 移除 found is his.
        AppDriver.tap(admins.getWindow().getDecorView(), "移除");
        assertEquals("移除成功", toast());
        assertTrue(room.admins.isEmpty());
        assertTrue(!AppDriver.text(admins.getWindow().getDecorView()).contains("Bob"));

        // root still belongs to the settings screen under the admin list.
        AppDriver.tap(root, "黑名单");
        Activity blacklist = AppDriver.follow(settings);
        settle();
        listed = AppDriver.text(blacklist.getWindow().getDecorView());
        assertTrue(listed, listed.contains("Cat") && !listed.contains("Bob"));
        AppDriver.tap(blacklist.getWindow().getDecorView(), "移除");
        assertEquals("移除成功", toast());
        assertTrue(room.blacklist.isEmpty());
    }

    // ---- the online users

    @Test
    public void roomHeaderListsTheUsersInTheRoom() {
        State.User me = owner();
        State.Room room = room(me, "快乐小屋", 1);
        State.User bob = user("13800000002", "Bob");
        State.User cat = user("13800000003", "Cat");
        VoiceRoomActivity voice = myRoom(home());
        // Bob and then Cat join after me.
        AppDriver.joins(backend, bob, room, me);
        AppDriver.joins(backend, cat, room, me);

        // The room's header (its count) opens the list of the room's members
        voice.findViewById(R.id.tv_voice_room_hot).performClick();
        Activity users = AppDriver.follow(voice);
        settle();
        RecyclerView list = users.findViewById(R.id.rv_room_user_info_list);
        // Three rows: me as owner plus the two who joined, in joining order.
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = AppDriver.text(list);
        assertTrue(shown, shown.indexOf("Ann") < shown.indexOf("Bob") && shown.indexOf("Bob") < shown.indexOf("Cat"));
        // Row 2 is Cat, so her id goes to the profile screen.
        tapRow(list, 2);
        Intent profile = shadowOf(users).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(cat.id), profile.getStringExtra("user_id"));
    }
}

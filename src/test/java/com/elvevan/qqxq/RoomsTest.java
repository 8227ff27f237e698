package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.room.RoomBackgroundActivity;
import com.elvevan.qqxq.feature.home.room.RoomCreateActivity;
import com.elvevan.qqxq.feature.home.room.RoomNoticeActivity;
import com.elvevan.qqxq.feature.home.room.RoomSearchActivity;
import com.elvevan.qqxq.feature.home.room.dialog.RoomAdminDialog;
import com.elvevan.qqxq.feature.home.voiceroom.ManageRoomBossCallback;
import com.elvevan.qqxq.feature.home.voiceroom.ManageRoomScreenCallback;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomEnterEntity;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDef;
import com.elvevan.qqxq.http.request.RoomRequest;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.sp.SpConfigUtils;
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
import java.util.Collections;

/**
 * Jobs 17, 48, 54, 55 as far as their screens are in the build: search, creating my room, its notice,
 * background and switches, making an admin. The rooms tab (RoomListFragment) and the settings screen
 * (RoomSettingActivity) wait for PersonalCenterActivity (feed issue), so the screens they open are
 * started the way they start them; the room screen is a placeholder (voiceroom issue), likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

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
        backend.stop();
    }

    // ---- input

    private State.User user(String mobile, String nickname) {
        State.User u = backend.state.createUser(mobile);
        u.nickname = nickname;
        return u;
    }

    private State.Room room(State.User owner, String name, int typeId) {
        State.Room room = backend.state.createRoom(owner, name);
        room.roomTypeId = typeId;
        room.roomBackgroundId = 1;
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

    private static Intent picked(File file) {
        return new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(file.getPath())));
    }

    private VoiceRoomActivity enterOwnRoom(Activity home, State.Room room) {
        VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(0, String.valueOf(room.id)));
        return (VoiceRoomActivity) AppDriver.follow(home);
    }

    // ---- job 17

    @Test
    public void searchFindsRoomsByWordAndByType() {
        AppDriver.signIn(backend, "13800000001", "Ann");
        room(user("13800000002", "Bob"), "快乐小屋", 1);
        room(user("13800000003", "Cat"), "深夜电台", 3);
        State.Room song = room(user("13800000004", "Dan"), "快乐点唱", 2);
        Activity home = home();
        // The search button of the rooms tab (RoomListFragment) starts it so.
        ActivityUtils.startActivity(RoomSearchActivity.class);
        Activity search = AppDriver.follow(home);
        View root = search.getWindow().getDecorView();
        EditText words = search.findViewById(R.id.et_search_content);

        AppDriver.tap(root, "搜索");
        assertEquals("搜索内容不能为空", toast());
        words.setText("快乐");
        AppDriver.tap(root, "搜索");
        settle();
        String found = AppDriver.text(search.findViewById(R.id.rv_search_room_list));
        assertTrue(found.contains("快乐小屋") && found.contains("快乐点唱") && !found.contains("深夜电台"));
        assertTrue(found.contains("ID:" + song.roomUniqueId));

        words.setText("");
        tapItem(search.findViewById(R.id.rv_room_search_type), "电台");
        assertEquals("电台", words.getText().toString());
        found = AppDriver.text(search.findViewById(R.id.rv_search_room_list));
        assertTrue(found.contains("深夜电台") && !found.contains("快乐"));
    }

    // ---- job 48

    @Test
    public void verifiedUserCreatesRoomAndEntersItAsOwner() throws Exception {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        me.verifyStatus = "1";
        Activity home = home();
        // The rooms tab (RoomListFragment) starts it so for a verified user with no room.
        ActivityUtils.startActivity(RoomCreateActivity.class);
        Activity create = AppDriver.follow(home);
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
        assertEquals("Ann的房间", room.roomName);
        assertEquals(2, room.roomTypeId);
        assertTrue(room.roomImage.contains("/uploads/roomcover/"));
        assertEquals(String.valueOf(room.id), SpConfigUtils.getRoomId());
        Activity voice = AppDriver.follow(create);
        assertEquals(VoiceRoomActivity.class, voice.getClass());
        assertEquals(0, voice.getIntent().getIntExtra("userType", -1));
        assertTrue(create.isFinishing());
    }

    // ---- job 54

    @Test
    public void ownerChangesNoticeAndBackground() {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        State.Room room = room(me, "我的房间", 1);
        Activity home = home();
        // The settings screen (RoomSettingActivity) starts both so.
        RoomNoticeActivity.Companion.start(home, String.valueOf(room.id), "");
        Activity notice = AppDriver.follow(home);
        ((EditText) notice.findViewById(R.id.et_room_notic_conent)).setText("欢迎来玩");
        AppDriver.tap(notice.getWindow().getDecorView(), "保存");
        assertEquals("欢迎来玩", room.roomNotice);
        assertTrue(notice.isFinishing());

        RoomBackgroundActivity.Companion.start(String.valueOf(room.id), room.roomBackgroundId);
        Activity backgrounds = AppDriver.follow(home);
        settle();
        RecyclerView list = backgrounds.findViewById(R.id.rv_room_background_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_room_background_select).getVisibility());
        tapRow(list, 1);
        assertEquals(2, room.roomBackgroundId);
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
        assertEquals(1, room.roomBossWheat);
        EasyHttp.post(voice).api(new RoomRequest.ManageRoomApi().setRoomId(String.valueOf(room.id)).setRoomScreen("0"))
                .request(new ManageRoomScreenCallback(voice, false));
        AppDriver.idle(0);
        assertEquals("公屏已关闭", toast());
        assertEquals(0, room.roomScreenInformation);
        assertTrue(AppDriver.text(voice.getWindow().getDecorView()).contains("房主 · 老板位开 · 公屏关"));

        EasyHttp.post(voice).api(new RoomRequest.ManageRoomApi().setRoomId(String.valueOf(other.id)).setRoomBossWheat("1"))
                .request(new ManageRoomBossCallback(voice, true));
        AppDriver.idle(0);
        assertEquals("只有房主可以管理房间", toast());
        assertEquals(0, other.roomBossWheat);
    }

    // ---- job 55

    @Test
    public void ownerMakesAMemberOfTheRoomAnAdmin() {
        State.User me = AppDriver.signIn(backend, "13800000001", "Ann");
        State.Room room = room(me, "我的房间", 1);
        State.User bob = user("13800000002", "Bob");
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
    }
}

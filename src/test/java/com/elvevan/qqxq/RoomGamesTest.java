/*
 * Drives the app end to end under Robolectric against an in-process backend. Each test signs in,
 * walks from the splash screen into a voice room and opens an entry of the room's menu. It then
 * checks both the screens (toasts, dialog text, started activities) and the backend's State
 * (balances, packsack, rooms) or the IM history. setUp resets static room, music and toast flags
 * before starting the backend, and tearDown closes every screen before stopping it. The room
 * helpers, menu and dialogRoot are the shared path into each feature, cards reads back what a
 * feature sent, and Songs answers media library queries with rows the test sets.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomConfig;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomEnterEntity;
import com.elvevan.qqxq.helper.SqlLiteHelperManager;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.MusicListActivity;
import com.elvevan.qqxq.ui.activity.ShareRoomActivity;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import backend.Backend;
import backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Background music, sharing a room, the red packet and the draw games, each reached
 * through the room's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGamesTest {

    /**
     * Created fresh in setUp; every helper that reads or seeds server data goes through its state.
     */
    private Backend backend;
    /**
     * The signed-in user: room() enters this user's room as owner, and the diamond helpers set
     * this user's balance.
     */
    private State.User me;

    @Before
    public void setUp() {
        // These statics keep their values between tests run in one process, so each is reset and
        // no room, playing song or chosen song carries over.
        MyApplication.mTRTCVoiceRoom = null;
        AppConfig.xToast = false;
        VoiceRoomConfig.IsPlayMusic = false;
        VoiceRoomConfig.MusicSelectID = -1;
        VoiceRoomConfig.MusicSelectindex = -1;
        VoiceRoomConfig.MusicSelectCurVolume = 0;
        // Must run before any screen starts, since the utilcode helpers work from the application
        // given here.
        Utils.init(RuntimeEnvironment.getApplication());
        // The backend must be up before signIn, which stores the login the splash screen later
        // picks up.
        backend = AppDriver.startBackend();
        me = AppDriver.signIn(backend, "13800000001", "Ann");
    }

    @After
    public void tearDown() {
        // Screens close before the backend stops, so nothing left open outlives it.
        AppDriver.closeAll();
        backend.stop();
    }

    // ---- driving

    /** SplashActivity with a stored login opens HomeActivity; my room is then entered as its owner. */
    private VoiceRoomActivity room() {
        return room(me);
    }

    /** The owner's room, entered as its owner when that is me, else as a visitor. */
    private VoiceRoomActivity room(State.User owner) {
        // The SDKs are started by hand because the application object already existed when signIn
        // stored the login.
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
        Activity splash = AppDriver.launch();
        // Lets the splash delay run out so the splash screen has started HomeActivity.
        AppDriver.idle(1500);
        Activity home = AppDriver.follow(splash);
        assertEquals(HomeActivity.class, home.getClass());
        // The room must exist on the backend before it is entered; it is named after the owner's
        // nickname.
        State.Room room = backend.state.createRoom(owner, owner.nickname + " 的房间");
        VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(owner == me ? 0 : 2, String.valueOf(room.id)));
        VoiceRoomActivity voice = (VoiceRoomActivity) AppDriver.follow(home);
        AppDriver.idle(100);
        return voice;
    }

    /** The room's menu (its exit button), and one of its entries. */
    private static void menu(VoiceRoomActivity room, String entry) {
        // The exit button opens the menu dialog, and the entry is then found by its exact text.
        click(room.getWindow().getDecorView(), R.id.tv_voice_room_exit);
        AppDriver.tap(dialogRoot(), entry);
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so comparing it with an
        // expected message fails as a mismatch rather than throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static View dialogRoot() {
        return AppDriver.dialog().getWindow().getDecorView();
    }

    private static void click(View root, int id) {
        // Idles after the click so posted work and backend answers land before the next assertion.
        root.findViewById(id).performClick();
        AppDriver.idle(0);
    }

    /** The custom messages between the signed-in IM user and another, newest first. */
    private static List<CustomMsgBean> cards(State.User other) {
        List<CustomMsgBean> out = new ArrayList<>();
        // Asks for up to 20 messages, starting from the newest (no last message given).
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(other.id), 20, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        for (V2TIMMessage m : messages) {
                            // Each message's custom element is read as CustomMsgBean JSON, decoded
                            // with the default charset.
                            out.add(new Gson().fromJson(new String(m.getCustomElem().getData()), CustomMsgBean.class));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // An IM error fails the test at once instead of passing an empty list on.
                        throw new AssertionError(desc);
                    }
                });
        return out;
    }

    /** The device's music library (MediaStore) with the songs the test puts in. */
    public static class Songs extends ContentProvider {
        /**
         * Static, so the provider instance registered by a test reads the rows that test put in;
         * each test using it clears it first.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so every row must hold exactly as many
            // values as the app asks for, in its order; MatrixCursor rejects a row of another
            // length.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; the other operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- background music

    @Test
    public void backgroundMusicAddsLocalSongsAndPlaysThemInTurn() {
        // The last value of each row (11 and 12) comes back as MusicSelectID once that song is
        // chosen.
        Songs.ROWS.clear();
        Songs.ROWS.add(new Object[]{"晴天", "周杰伦", "/music/qingtian.mp3", 4_000_000L, 269_000, 11L});
        Songs.ROWS.add(new Object[]{"夜曲", "周杰伦", "/music/yequ.mp3", 3_500_000L, 226_000, 12L});
        // Registering under MediaStore's authority routes the app's media queries to Songs.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Songs());
        // The playlist lives in the local database, so it is emptied to match the 播放列表(0) shown
        // below.
        SqlLiteHelperManager.getInstance().clearTable();
        VoiceRoomActivity room = room();

        // The room menu's music opens the list of the songs added earlier.
        menu(room, "背景音乐");
        View dialog = dialogRoot();
        assertTrue(AppDriver.text(dialog).contains("播放列表(0)"));
        // With an empty playlist, play/pause has nothing to start and only toasts.
        click(dialog, R.id.ib_music_open_close);
        assertEquals("暂无播放的歌曲", toast());

        AppDriver.tap(dialog, "添加歌曲");
        // Kept so the cancelled result below can be returned against the same request.
        Intent request = shadowOf(room).peekNextStartedActivity();
        Activity music = AppDriver.follow(room);
        assertEquals(MusicListActivity.class, music.getClass());
        AppDriver.idle(100);
        View list = music.findViewById(R.id.rv_music_local_list);
        assertTrue(AppDriver.text(list).contains("晴天"));
        // The first row is added twice: the second tap is refused as a duplicate, so the database
        // holds one song until the second row's own add button makes it two.
        AppDriver.tap(list, "添加");
        assertEquals("已添加到播放列表", toast());
        AppDriver.tap(list, "添加");
        assertEquals("已在播放列表中", toast());
        ((android.view.ViewGroup) list).getChildAt(1).findViewById(R.id.music_add).performClick();
        assertEquals(2, SqlLiteHelperManager.getInstance().selectData().size());
        music.finish();
        // Returning a cancelled result brings the room back; after it the open dialog lists both
        // songs.
        shadowOf(room).receiveResult(request, Activity.RESULT_CANCELED, null);
        AppDriver.idle(100);

        String shown = AppDriver.text(dialog);
        assertTrue(shown, shown.contains("晴天") && shown.contains("夜曲"));
        // Tapping 晴天 picks index 0 with id 11 and starts playing.
        AppDriver.tap(dialog, "晴天");
        assertEquals(0, VoiceRoomConfig.MusicSelectindex);
        assertEquals(11, VoiceRoomConfig.MusicSelectID);
        assertTrue(VoiceRoomConfig.IsPlayMusic);
        // Next moves 0 → 1; a second next at the last of the two songs leaves the index unchanged
        // and only toasts.
        click(dialog, R.id.ib_music_next);
        assertEquals(1, VoiceRoomConfig.MusicSelectindex);
        click(dialog, R.id.ib_music_next);
        assertEquals("当前为最后歌曲", toast());
        // Play/pause now stops playback; back then moves from index 1 to 0.
        click(dialog, R.id.ib_music_open_close);
        assertTrue(!VoiceRoomConfig.IsPlayMusic);
        click(dialog, R.id.ib_music_back);
        assertEquals(0, VoiceRoomConfig.MusicSelectindex);

        AppDriver.tap(dialog, "全部删除");
        assertEquals(0, SqlLiteHelperManager.getInstance().selectData().size());
    }

    // ---- sharing a room

    @Test
    public void roomSharedToAnAppFriendArrivesAsARoomCard() {
        // Friendship is stored in both directions before the room opens, and the share screen then
        // lists Bob.
        State.User bob = backend.state.createUser("13800000002");
        bob.nickname = "Bob";
        backend.state.addFriendship(me.id, bob.id, "friend");
        backend.state.addFriendship(bob.id, me.id, "friend");
        VoiceRoomActivity room = room();
        State.Room mine = backend.state.roomOf(me);

        // The room menu's share asks invite/myinvite for the link and opens ShareDialog with it.
        menu(room, "分享房间");
        // The first share target is not installed here, so it only toasts.
        AppDriver.tap(dialogRoot(), "微信好友");
        assertEquals("您还没有安装微信", toast());

        // The share dialog has closed, so the menu is opened again for the second target.
        menu(room, "分享房间");
        AppDriver.tap(dialogRoot(), "APP好友");
        Activity share = AppDriver.follow(room);
        assertEquals(ShareRoomActivity.class, share.getClass());
        AppDriver.idle(100);
        AppDriver.tap(share.findViewById(R.id.rv_share_room_friends), "Bob");
        assertEquals("已分享给Bob", toast());
        assertTrue(share.isFinishing());

        // The newest message to Bob is the card: type 7, naming this room's id and title.
        CustomMsgBean card = cards(bob).get(0);
        assertEquals(7, card.getMsgType());
        assertEquals(String.valueOf(mine.id), card.getRoomId());
        assertEquals(mine.roomName, card.getRoomTitle());
    }

    // ---- the red packet

    @Test
    public void redPacketMovesDiamondsAndSendsTheRedPacketCard() {
        // The server keeps money as a string; this 100 is the balance the send screen shows.
        me.money = "100";
        State.User bob = backend.state.createUser("13800000002");
        bob.nickname = "Bob";
        // Entered as a visitor, so the red packet goes to the room's owner, Bob.
        VoiceRoomActivity room = room(bob);

        // In Bob's room the menu's red packet goes to him.
        menu(room, "发红包");
        Activity send = AppDriver.follow(room);
        AppDriver.idle(0);
        assertEquals("100", ((TextView) send.findViewById(R.id.tv_red_packet_price)).getText().toString());
        EditText amount = send.findViewById(R.id.red_packet_et);
        View root = send.getWindow().getDecorView();

        // 500 is more than the 100 held, so it is refused and Bob receives nothing.
        amount.setText("500");
        AppDriver.tap(root, "塞进红包");
        assertEquals("钻石余额不足，请先去充值", toast());
        assertTrue(cards(bob).isEmpty());

        // 30 fits: 100 − 30 leaves 70 for me, Bob ends with 30, and the card carries 30 with red
        // type 0.
        amount.setText("30");
        AppDriver.tap(root, "塞进红包");
        assertEquals("发送红包成功", toast());
        assertTrue(send.isFinishing());
        assertEquals("70", me.money);
        assertEquals("30", bob.money);
        CustomMsgBean card = cards(bob).get(0);
        assertEquals("30", card.getRedNumber());
        assertEquals("0", card.getRedType());
    }

    // ---- the draw games

    /** The diamonds of the signed-in user, on the server and as the room last stored them. */
    private void diamonds(String server, String cached) {
        // The server balance and the locally stored one can differ;
        // drawsNeedTheDiamondsBothInTheAppAndOnTheServer sets them apart.
        me.money = server;
        SpConfigUtils.setUserDiamond(cached);
    }

    private int packsack() {
        // Sums item counts rather than entries, so one entry holding two prizes counts as two.
        int n = 0;
        for (State.PackItem item : backend.state.packsack) {
            n += item.userId == me.id ? item.num : 0;
        }
        return n;
    }

    @Test
    public void goldenEggDrawsPrizesIntoThePacksackWithRecordsRanksAndRules() {
        diamonds("1000", "1000");
        VoiceRoomActivity room = room();
        menu(room, "砸金蛋");
        Activity egg = AppDriver.follow(room);
        View root = egg.getWindow().getDecorView();

        // One smash costs 20 (1000 → 980) and puts one prize in the packsack.
        AppDriver.tap(root, "砸1次");
        assertEquals("980", me.money);
        assertEquals(1, packsack());
        String prize = AppDriver.text(dialogRoot());
        assertTrue(prize, prize.contains("总价值：") && prize.contains(" X1"));
        AppDriver.tap(dialogRoot(), "再来一次");
        // Again from the prize dialog: 980 → 960, and the egg screen's balance follows.
        assertEquals("960", me.money);
        assertEquals("960", ((TextView) egg.findViewById(R.id.tv_egg_list_money)).getText().toString());

        // Twenty more draws make 22 in all (1000 − 22 × 20 = 560); the records then show a first
        // page of 20, and loading more brings all 22.
        for (int i = 0; i < 20; i++) {
            AppDriver.tap(dialogRoot(), "再来一次");
        }
        AppDriver.dialog().dismiss();
        AppDriver.tap(root, "中奖记录");
        androidx.recyclerview.widget.RecyclerView wins = dialogRoot().findViewById(R.id.rv_egg_win_list);
        assertEquals(20, wins.getAdapter().getItemCount());
        AppDriver.loadMore(wins);
        assertEquals("page 2 follows", 22, wins.getAdapter().getItemCount());
        AppDriver.dialog().dismiss();
        AppDriver.tap(root, "排行榜");
        assertTrue(AppDriver.text(dialogRoot()).contains("Ann"));
        AppDriver.dialog().dismiss();
        AppDriver.tap(root, "规则");
        WebView rules = dialogRoot().findViewById(R.id.wv_egg_rules_view);
        // The rules dialog loads the backend's rules page in a WebView.
        assertEquals(backend.baseUrl() + "/goldenegg/rules_page", ((ShadowWebView) shadowOf(rules)).getLastLoadedUrl());
    }

    @Test
    public void drawsNeedTheDiamondsBothInTheAppAndOnTheServer() {
        // 10 is below one smash's 20, so the draw is refused.
        diamonds("10", "10");
        VoiceRoomActivity room = room();
        menu(room, "砸金蛋");
        Activity egg = AppDriver.follow(room);
        AppDriver.tap(egg.getWindow().getDecorView(), "砸1次");
        assertEquals("余额不足，请充值", toast());

        // The stored balance is out of date: the server refuses and its word 充值 leads to recharging.
        diamonds("10", "1000");
        // Clears the first toast, so the next assertion can only pass on a new one.
        ShadowToast.reset();
        AppDriver.tap(egg.getWindow().getDecorView(), "砸1次");
        assertEquals("余额不足，请充值", toast());
        // The server kept its 10 and gave no prize.
        assertEquals("10", me.money);
        assertEquals(0, packsack());
    }

    @Test
    public void luckyBoxOpensTenAndLuckyBallDrawsMagic() {
        diamonds("1000", "1000");
        VoiceRoomActivity room = room();

        menu(room, "幸运宝箱");
        // Ten boxes at once: 20 each, so 1000 → 800, and ten prizes.
        click(dialogRoot(), R.id.iv_lucky_box_num10);
        // Idles a second so the opened boxes are shown.
        AppDriver.idle(1000);
        assertEquals("800", me.money);
        assertEquals(10, packsack());
        assertTrue(AppDriver.text(dialogRoot()).contains(" X"));
        AppDriver.dialog().dismiss();

        menu(room, "幸运球");
        // The advanced ball with one draw: 800 → 750 costs 50, and the packsack goes from 10 to
        // 11.
        click(dialogRoot(), R.id.iv_lucky_ball_advanced);
        click(dialogRoot(), R.id.iv_lucky_box_num1);
        AppDriver.idle(2000);
        assertEquals("750", me.money);
        assertEquals(11, packsack());
    }
}

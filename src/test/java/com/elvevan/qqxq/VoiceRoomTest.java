/*
 * Drives Ann's voice room screens, with Ann signed in through AppDriver, while a second client of
 * the room wrapper and direct HTTP calls play Bob. Results are checked in three places: the
 * backend's State objects, what Bob's client heard or holds in its seats, and Ann's screen text,
 * toasts and started activities. Every user action goes through click, tapItem or tapRow, and each
 * of them ends in settle so that queued work has run before the next assertion. home runs
 * initThirdSdk before opening HomeActivity, so entering a room always has a room client to use.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.AppDriver.Member;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomConfig;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDef;
import com.elvevan.qqxq.other.AppConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room: entering, mic seats, the public screen, gifts and heart
 * values, the user card and leaving / the floating window. A second member is a second client of
 * the room wrapper on the same IM stand-in, signed in as that member while it acts.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {

    private Backend backend;
    /**
     * Ann is the signed-in user whose screens are driven; Bob exists only on the backend until a
     * test gives him a client with bobJoins or new Member.
     */
    private State.User ann;
    private State.User bob;

    @Before
    public void setUp() {
        // These statics can carry over from an earlier test: the room client, the floating-window
        // flag that the back test expects to turn true, and the room's message list.
        MyApplication.mTRTCVoiceRoom = null;
        AppConfig.xToast = false;
        VoiceRoomConfig.mVoiceRoomMesList = null;
        // Utility calls made by the screens need the application set first.
        Utils.init(RuntimeEnvironment.getApplication());
        backend = AppDriver.startBackend();
        ann = AppDriver.signIn(backend, "13800000001", "Ann");
        bob = backend.state.createUser("13800000002");
        // The nickname is what taps and assertions later search for on screen, so it must be set
        // before any room is shown.
        bob.nickname = "Bob";
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        backend.stop();
    }

    /** Runs what the member does with the IM signed in as them, then as Ann again. */
    private void as(State.User user, Runnable action) {
        AppDriver.as(user, ann, action);
    }

    /** A call of the member's app to the backend (what their screen would send). */
    private void post(State.User user, String path, String form) {
        // Sends a urlencoded form with a token freshly issued for the user, as that user's app
        // would. Any status other than 200 fails the test.
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.apiBase() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", backend.state.newToken(user).value);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
            // Reading and closing the body lets the request finish before the caller goes on.
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            // An I/O failure is rethrown as an AssertionError so that it fails the test like any
            // other check.
            throw new AssertionError(e);
        }
    }

    private void bobTakesSeat(State.Room room, Member bobApp, int seat) {
        // The seat change goes both to the IM room, through Bob's client, and to the backend's
        // wheat record. Ann's screen and the gift flow then see Bob seated in both.
        as(bob, () -> bobApp.room.enterSeat(seat, null));
        post(bob, "room/operation_wheat", "room_id=" + room.id + "&type=up&wheat_num=" + seat);
    }

    private Member bobJoins(State.Room room) {
        return AppDriver.joins(backend, bob, room, ann);
    }

    // ---- driving

    private static HomeActivity home() {
        // Creates the room client before the home screen opens; enter and the final assertions of
        // several tests read it through MyApplication.getTRTCVoiceRoom.
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
        return AppDriver.home();
    }

    /** A room tap (room list, search, a friend's or an invitation card) asks room/before_enter_room. */
    private static VoiceRoomActivity enter(HomeActivity home, State.Room room) {
        ((MyActivity) home).setBeForeEnterRoom(room.id);
        // Entering is asynchronous: the before-enter request must finish before follow can find
        // the started VoiceRoomActivity, and settle then lets the room load.
        AppDriver.idle(0);
        VoiceRoomActivity voice = (VoiceRoomActivity) AppDriver.follow(home);
        settle();
        return voice;
    }

    private static void settle() {
        // A pass with 0 runs what is already queued, and the pass with 100 covers short delays
        // posted by that work.
        AppDriver.idle(0);
        AppDriver.idle(100);
    }

    private static String toast() {
        // Turns a missing toast into the text "null", so comparisons report it as a plain
        // mismatch.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void click(View root, int id) {
        // Asserting the view exists first turns a missing id into a clear failure instead of a
        // NullPointerException.
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** Lays out every list under root in full, so that all its rows exist. */
    private static void layoutLists(View view) {
        if (view instanceof RecyclerView) {
            // A RecyclerView only builds the rows that fit its bounds. An exact 20000 by 20000
            // size makes it build every row of the short lists used here, so text searches can
            // find rows below the fold.
            view.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 20000, 20000);
        }
        // Checked after the RecyclerView case on purpose: a RecyclerView is also a ViewGroup, so
        // its newly built rows are visited too.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                layoutLists(group.getChildAt(i));
            }
        }
    }

    private static void tapItem(View root, String text) {
        layoutLists(root);
        View view = AppDriver.find(root, text);
        assertNotNull("nothing shows \"" + text + "\" on\n" + AppDriver.text(root), view);
        // Text usually sits in a TextView inside a clickable row, so the search climbs parents
        // until it reaches the view that owns a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static void tapRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Scrolling first brings the row into the adapter's range, and the forced measure and
        // layout build its holder so findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** What the screen shows, its lists laid out in full. */
    private static String screen(Activity activity) {
        // The lists are laid out first, so the text includes rows that were never drawn on screen.
        layoutLists(activity.getWindow().getDecorView());
        return AppDriver.text(activity.getWindow().getDecorView());
    }

    private State.Room room(State.User owner, String name) {
        State.Room room = backend.state.createRoom(owner, name);
        // Both ids are set to 1 on every room, so the room screen finds a type and a background on
        // the backend.
        room.roomTypeId = 1;
        room.roomBackgroundId = 1;
        return room;
    }

    // ---- entering a room

    @Test
    public void lockedRoomFromTheRoomListAsksForItsPassword() {
        State.Room room = room(bob, "Bob的房间");
        // A live room with a password; isLive 1 is set before home opens, and the room is then
        // expected to appear in the room list.
        room.isLive = 1;
        room.roomPassword = 1234;
        HomeActivity home = home();
        // Switching the home screen to tab 2 brings up the list that holds rv_room_recommend.
        LiveEventBus.get("selectFragment", Integer.class).post(2);
        settle();

        assertTrue(screen(home).contains("Bob的房间"));
        tapRow(home.getWindow().getDecorView(), R.id.rv_room_recommend, 0);
        ((EditText) AppDriver.dialog().findViewById(R.id.tv_input_message)).setText("0000");
        click(AppDriver.dialog().getWindow().getDecorView(), R.id.tv_ui_confirm);
        assertEquals("密码不正确", toast());
        assertEquals(null, shadowOf(home).peekNextStartedActivity());

        tapRow(home.getWindow().getDecorView(), R.id.rv_room_recommend, 0);
        ((EditText) AppDriver.dialog().findViewById(R.id.tv_input_message)).setText("1234");
        click(AppDriver.dialog().getWindow().getDecorView(), R.id.tv_ui_confirm);
        VoiceRoomActivity voice = (VoiceRoomActivity) AppDriver.follow(home);
        settle();
        // Ann is a visitor here, not the owner, and the screen reports that as user type 2.
        assertEquals(2, voice.getMRoomUserType());
        assertTrue(room.online.contains(ann.id));
        String text = screen(voice);
        assertTrue(text, text.contains("Bob的房间") && text.contains("来了") && text.contains("请文明发言"));
        assertEquals(String.valueOf(room.id), MyApplication.getTRTCVoiceRoom().getRoomId());
    }

    @Test
    public void blacklistedUserCannotEnter() {
        State.Room room = room(bob, "Bob的房间");
        room.isLive = 1;
        room.blacklist.add(ann.id);
        HomeActivity home = home();
        ((MyActivity) home).setBeForeEnterRoom(room.id);
        AppDriver.idle(0);
        assertEquals("你已被房主拉黑，无法进入房间", toast());
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }

    // ---- mic seats

    @Test
    public void ownerPicksLocksAndKicksSeatsThatASecondMemberSees() {
        State.Room room = room(ann, "Ann的房间");
        HomeActivity home = home();
        VoiceRoomActivity voice = enter(home, room);
        // The room starts with isLive unset, and the owner's entering turns it live.
        assertEquals(1, room.isLive);
        assertEquals(String.valueOf(ann.id), voice.getMRoomUserInfo().userId);

        Member bobApp = bobJoins(room);
        assertEquals("the owner's seat, replayed from the room", String.valueOf(ann.id), bobApp.seat(0).userId);
        assertTrue(screen(voice).contains("Bob"));

        View root = voice.getWindow().getDecorView();
        // Seat rows start at seat 1, since seat 0 is the owner's and sits outside this list; row 0
        // is therefore seat 1 and row 1 is seat 2.
        tapRow(root, R.id.rv_voice_room_seat, 0);
        tapItem(AppDriver.top(voice), "抱人上麦");
        tapItem(AppDriver.top(voice), "Bob");
        assertEquals(String.valueOf(bob.id), bobApp.seat(1).userId);
        // The seat id list follows the same offset, so index 0 holds seat 1, where Bob was just
        // placed.
        assertEquals(String.valueOf(bob.id), voice.getMRoomSeatUserIdList().get(0));

        tapRow(root, R.id.rv_voice_room_seat, 1);
        tapItem(AppDriver.top(voice), "封麦");
        assertEquals(TRTCVoiceRoomDef.SeatInfo.STATUS_CLOSE, bobApp.seat(2).status);
        List<String> answer = new ArrayList<>();
        // Bob's own client must be refused a closed seat; the refusal message arrives through the
        // callback.
        as(bob, () -> bobApp.room.enterSeat(2, (code, msg) -> answer.add(msg)));
        assertEquals("[该麦位已封]", answer.toString());

        // Bob's seat → his card → 抱下麦
        tapRow(root, R.id.rv_voice_room_seat, 0);
        tapItem(AppDriver.top(voice), "抱下麦");
        assertEquals(TRTCVoiceRoomDef.SeatInfo.STATUS_UNUSED, bobApp.seat(1).status);

        // Bob asks for a seat; the owner accepts
        as(bob, () -> bobApp.room.sendInvitation("takeSeat", String.valueOf(ann.id), "3", null));
        String ask = AppDriver.text(AppDriver.top(voice));
        // The request reaches Ann as a dialog naming Bob and seat 3; confirming it seats him
        // there.
        assertTrue(ask, ask.contains("Bob 申请上 3 号麦"));
        click(AppDriver.dialog().getWindow().getDecorView(), R.id.tv_ui_confirm);
        assertEquals(String.valueOf(bob.id), bobApp.seat(3).userId);
    }

    @Test
    public void memberTakesAndLeavesAFreeSeat() {
        State.Room room = room(bob, "Bob的房间");
        room.isLive = 1;
        // Here Bob owns the room, so his client creates the IM room before Ann enters. Ann's seat
        // taps then show what a visitor can do.
        Member bobApp = new Member(bob);
        HomeActivity home = home();
        as(bob, () -> bobApp.room.createRoom(String.valueOf(room.id), bobApp.self, null));
        VoiceRoomActivity voice = enter(home, room);

        View root = voice.getWindow().getDecorView();
        // Row 4 is seat 5 under the one-row offset, so Ann lands in seat 5 on Bob's client.
        tapRow(root, R.id.rv_voice_room_seat, 4);
        assertEquals(String.valueOf(ann.id), bobApp.seat(5).userId);
        // The mic button shows leave while Ann is seated and take once she has left, so its text
        // follows her seat state.
        assertEquals("下麦", ((TextView) voice.findViewById(R.id.tv_voice_room_mic)).getText().toString());
        click(root, R.id.tv_voice_room_mic);
        assertEquals(TRTCVoiceRoomDef.SeatInfo.STATUS_UNUSED, bobApp.seat(5).status);
        assertEquals("上麦", ((TextView) voice.findViewById(R.id.tv_voice_room_mic)).getText().toString());

        // The owner's boss seat switch and his making Ann an admin reach her room
        as(bob, () -> bobApp.room.sendRoomCustomMsg(VoiceRoomConfig.ROOM_BOSS, "1", null));
        // The admin flag is stored on the backend before the message is sent, so that Ann's screen
        // finds her as admin when the message arrives.
        room.admins.add(ann.id);
        as(bob, () -> bobApp.room.sendRoomCustomMsg(VoiceRoomConfig.ROOM_SETTING_ADMIN, String.valueOf(ann.id), null));
        assertTrue(screen(voice), screen(voice).contains("管理员 · 老板位开"));
    }

    // ---- the public screen

    @Test
    public void publicScreenFiltersWordsAndOffersQuickPhrasesAndFaces() {
        State.Room room = room(ann, "Ann的房间");
        HomeActivity home = home();
        VoiceRoomActivity voice = enter(home, room);
        Member bobApp = bobJoins(room);
        View root = voice.getWindow().getDecorView();

        click(root, R.id.tv_voice_room_chat);
        View input = AppDriver.dialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.et_input_msg)).setText("你是笨蛋");
        click(input, R.id.iv_send_msg_full_confirm);
        assertTrue(screen(voice).contains("你是笨蛋"));
        assertTrue(bobApp.heard.toString(), bobApp.heard.contains("你是**"));

        click(root, R.id.tv_voice_room_phrase);
        RecyclerView phrases = AppDriver.dialog().findViewById(R.id.room_msg_rv);
        layoutLists(phrases);
        // The first quick phrase is read from the row itself, so the test does not depend on which
        // phrases the backend sends.
        View row = phrases.findViewHolderForAdapterPosition(0).itemView;
        String phrase = AppDriver.text(row).trim();
        assertFalse(phrase.isEmpty());
        row.performClick();
        settle();
        assertTrue(bobApp.heard.contains(phrase));

        click(root, R.id.tv_voice_room_face);
        tapRow(AppDriver.dialog().getWindow().getDecorView(), R.id.rl_emoji_list, 0);
        // The face goes out as a room message whose text starts with the seat-face key, Ann's id
        // and a comma; only that prefix is checked, because the rest depends on which face was
        // tapped.
        assertTrue(bobApp.heard.toString(), bobApp.heard.get(bobApp.heard.size() - 1).startsWith(VoiceRoomConfig.ROOM_WHEAT_GIF + ":" + ann.id + ","));
    }

    // ---- gifts and heart values

    @Test
    public void giftToASeatRaisesItsHeartValueAndShowsInTheRecord() {
        State.Room room = room(ann, "Ann的房间");
        // Ann starts with 100 diamonds, so the single send below must leave 99.
        State.addDiamonds(ann, 100);
        HomeActivity home = home();
        VoiceRoomActivity voice = enter(home, room);
        Member bobApp = bobJoins(room);
        bobTakesSeat(room, bobApp, 1);
        View root = voice.getWindow().getDecorView();

        click(root, R.id.tv_voice_room_heart);
        assertEquals("心动值开启成功", toast());
        assertEquals(1, room.roomHeartRate);
        // Turning on heart values is broadcast to the room as the heart-beat key with 1, as well
        // as being stored in roomHeartRate.
        assertTrue(bobApp.heard.contains(VoiceRoomConfig.ROOM_HEART_BEAT + ":1"));

        click(root, R.id.tv_voice_room_gift);
        View gifts = AppDriver.dialog().getWindow().getDecorView();
        // Row 1 of the recipient list is Bob in this room; the gift record below confirms it
        // through toUserId.
        tapRow(gifts, R.id.rl_anchors_list, 1);
        click(gifts, R.id.tv_room_gift_send);
        settle();
        assertEquals(99, State.diamonds(ann));
        State.GiftRecord given = backend.state.giftLog.get(backend.state.giftLog.size() - 1);
        assertEquals(bob.id, given.toUserId);
        assertEquals(room.id, given.roomId);
        // After a gift the whole seat state is broadcast, so Bob's client hears the all-seat key.
        assertTrue(bobApp.heard.toString(), bobApp.heard.toString().contains(VoiceRoomConfig.ROOM_All_SEAT));
        RecyclerView seats = voice.findViewById(R.id.rv_voice_room_seat);
        // Item 0 of the seat adapter is seat 1, where Bob sits, and its heart value shows the one
        // gift sent.
        assertEquals(1, voice.getMRoomSeatAdapter().getItem(0).getCardiacNum());

        click(root, R.id.tv_voice_room_record);
        String record = screen(voice);
        assertTrue(record, record.contains("Ann") && record.contains("Bob") && record.contains("玫瑰"));

        // the backpack tab gives Bob all of a backpack gift
        State.PackItem pack = new State.PackItem();
        pack.id = 900;
        pack.userId = ann.id;
        pack.giftId = backend.state.gifts.get(1).id;
        pack.num = 3;
        backend.state.packsack.add(pack);
        click(root, R.id.tv_voice_room_gift);
        gifts = AppDriver.dialog().getWindow().getDecorView();
        click(gifts, R.id.tv_gift_packsack);
        tapRow(gifts, R.id.rl_anchors_list, 1);
        click(gifts, R.id.tv_room_gift_clear);
        click(AppDriver.dialog().getWindow().getDecorView(), R.id.tv_ui_confirm);
        assertTrue(backend.state.packsack.isEmpty());
        // The backpack gifts add to the heart value already on seat 1 instead of replacing it.
        assertEquals(31, voice.getMRoomSeatAdapter().getItem(0).getCardiacNum());

        click(root, R.id.tv_voice_room_clear_heart);
        // The clear button sets the seat's heart value back to 0, after both the diamond gift and
        // the backpack gifts.
        assertEquals(0, voice.getMRoomSeatAdapter().getItem(0).getCardiacNum());
        assertNotNull(seats);
    }

    @Test
    public void sendFromAnEmptyGiftTabAsksForAGift() {
        // Gifts with vipOnly 4 are removed first, so the tab this test opens has nothing to
        // select.
        backend.state.gifts.removeIf(g -> g.vipOnly == 4);
        VoiceRoomActivity voice = enter(home(), room(ann, "Ann的房间"));
        click(voice.getWindow().getDecorView(), R.id.tv_voice_room_gift);
        View gifts = AppDriver.dialog().getWindow().getDecorView();
        click(gifts, R.id.tv_gift_vip);
        click(gifts, R.id.tv_room_gift_send);
        assertEquals("请选择礼物", toast());
        assertTrue(backend.state.giftLog.isEmpty());
    }

    @Test
    public void giftWithoutDiamondsClosesTheDialogForRecharge() {
        State.Room room = room(ann, "Ann的房间");
        HomeActivity home = home();
        VoiceRoomActivity voice = enter(home, room);
        Member bobApp = bobJoins(room);
        bobTakesSeat(room, bobApp, 1);

        click(voice.getWindow().getDecorView(), R.id.tv_voice_room_gift);
        View gifts = AppDriver.dialog().getWindow().getDecorView();
        tapRow(gifts, R.id.rl_anchors_list, 1);
        click(gifts, R.id.tv_room_gift_send);
        settle();
        // With no diamonds the send closes the gift dialog and records no gift, instead of failing
        // on the backend.
        assertEquals(null, AppDriver.dialog());
        assertTrue(backend.state.giftLog.isEmpty());
        // Not yet verified: the recharge first asks for the real-name check
        Intent next = shadowOf(voice).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith("RealNameActivity"));

        // Verified: the same send opens the recharge dialog with the wallet's options
        ann.verifyStatus = "1";
        com.elvevan.qqxq.sp.SpConfigUtils.setIsrealname(1);
        click(voice.getWindow().getDecorView(), R.id.tv_voice_room_gift);
        gifts = AppDriver.dialog().getWindow().getDecorView();
        tapRow(gifts, R.id.rl_anchors_list, 1);
        click(gifts, R.id.tv_room_gift_send);
        settle();
        View recharge = AppDriver.dialog().getWindow().getDecorView();
        layoutLists(recharge);
        assertNotNull(recharge.findViewById(R.id.rv_dialog_recharge_list));
        // The recharge options are read from the wallet data on the backend, so one of its amounts
        // must appear in the dialog text.
        assertTrue(AppDriver.text(recharge), AppDriver.text(recharge).contains("2980"));
        assertTrue(backend.state.giftLog.isEmpty());
    }

    // ---- the user card and moderation

    @Test
    public void userCardFollowsMentionsMutesKicksOutAndBlacklists() {
        State.Room room = room(ann, "Ann的房间");
        HomeActivity home = home();
        VoiceRoomActivity voice = enter(home, room);
        Member bobApp = bobJoins(room);
        View root = voice.getWindow().getDecorView();

        // the online list invites Bob to seat 2; his app accepts
        click(root, R.id.tv_voice_room_users);
        tapItem(AppDriver.top(voice), "邀请上麦");
        tapRow(AppDriver.top(voice), R.id.rl_room_select_wheat_list, 1);
        click(AppDriver.top(voice), R.id.tv_room_select_wheat_confirm);
        // The invitation goes to Bob's client, which accepts it as Bob; index 1 of the seat id
        // list is seat 2.
        assertEquals(1, bobApp.invitations.size());
        as(bob, () -> bobApp.room.acceptInvitation(bobApp.invitations.get(0), null));
        assertEquals(String.valueOf(bob.id), voice.getMRoomSeatUserIdList().get(1));

        // Row 1 is seat 2, so this opens Bob's card; the follow is checked on the backend's follow
        // records.
        tapRow(root, R.id.rv_voice_room_seat, 1);
        assertTrue(AppDriver.text(AppDriver.top(voice)).contains("Bob"));
        click(AppDriver.dialog().getWindow().getDecorView(), R.id.tv_user_data_attention);
        assertTrue(backend.state.follows.stream().anyMatch(f -> f.followerId == ann.id && f.followeeId == bob.id));

        // From here the card is opened straight from Bob's id, so every action starts from a fresh
        // card, whatever the last action did to Bob's seat.
        voice.showUserInfo(String.valueOf(bob.id));
        settle();
        click(AppDriver.dialog().getWindow().getDecorView(), R.id.tv_user_data_ta);
        // The mention button leaves the input dialog open with Bob's name already typed; it is
        // dismissed so the next card becomes the top dialog.
        assertEquals("@Bob ", ((EditText) AppDriver.dialog().findViewById(R.id.et_input_msg)).getText().toString());
        AppDriver.dialog().dismiss();

        voice.showUserInfo(String.valueOf(bob.id));
        settle();
        tapItem(AppDriver.top(voice), "禁言");
        // Each moderation action is sent to the room as a key followed by a colon and the target's
        // id; the test checks that Bob's client heard each one.
        assertTrue(bobApp.heard.contains(VoiceRoomConfig.ROOM_MUTE + ":" + bob.id));

        voice.showUserInfo(String.valueOf(bob.id));
        settle();
        tapItem(AppDriver.top(voice), "踢出房间");
        assertTrue(bobApp.heard.contains(VoiceRoomConfig.ROOM_KICK_OUT + ":" + bob.id));
        // Kicking Bob must also remove him from the backend's online list, not just send the
        // message.
        assertFalse(room.online.contains(bob.id));

        voice.showUserInfo(String.valueOf(bob.id));
        settle();
        tapItem(AppDriver.top(voice), "拉黑");
        assertTrue(room.blacklist.contains(bob.id));
        assertTrue(bobApp.heard.contains(VoiceRoomConfig.ROOM_BLACKLIST_INFORM + ":" + bob.id));
    }

    @Test
    public void userCardChatSendsAnEmojiAndTextToTheUsersInbox() {
        // Bob is stored as Ann's friend before the room opens, so the card offers the private chat
        // that this test uses.
        backend.state.addFriendship(ann.id, bob.id, "friend");
        State.Room room = room(ann, "Ann的房间");
        VoiceRoomActivity voice = enter(home(), room);
        bobTakesSeat(room, bobJoins(room), 1);

        tapRow(voice.getWindow().getDecorView(), R.id.rv_voice_room_seat, 0);
        click(AppDriver.dialog().getWindow().getDecorView(), R.id.tv_user_data_send);
        View chat = AppDriver.dialog().getWindow().getDecorView();
        assertTrue(AppDriver.text(chat).contains("和 Bob 私聊"));
        click(chat, R.id.tv_chat_im_emoji);
        RecyclerView emojis = chat.findViewById(R.id.rv_chat_im_emoji);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        assertTrue(emojis.getAdapter().getItemCount() > 0);
        // The emoji is sent first and the text second.
        tapRow(chat, R.id.rv_chat_im_emoji, 0);
        ((EditText) chat.findViewById(R.id.et_chat_im_msg)).setText("你好");
        click(chat, R.id.tv_chat_im_send);
        assertTrue(AppDriver.text(chat).contains("你好"));

        List<com.tencent.imsdk.v2.V2TIMMessage> inbox = new ArrayList<>();
        // Bob's side of the conversation is read back, signed in as Bob, to prove both messages
        // reached his inbox.
        as(bob, () -> V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(ann.id), 20, null,
                new com.tencent.imsdk.v2.V2TIMValueCallback<List<com.tencent.imsdk.v2.V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<com.tencent.imsdk.v2.V2TIMMessage> messages) {
                        inbox.addAll(messages);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                }));
        // The history comes back newest first: the text sent last is at index 0 and the emoji, a
        // custom message with msgType 1, at index 1.
        assertEquals(2, inbox.size());
        assertEquals("你好", inbox.get(0).getTextElem().getText());
        assertTrue(new String(inbox.get(1).getCustomElem().getData()).contains("\"msgType\":1"));
    }

    // ---- sharing the room

    @Test
    public void roomMenuSharesTheInviteLinkThroughTheShareDialog() {
        State.Room room = room(ann, "Ann的房间");
        VoiceRoomActivity voice = enter(home(), room);
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is marked as installed so that the share dialog offers the option tapped
        // below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        click(voice.getWindow().getDecorView(), R.id.tv_voice_room_exit);
        tapItem(AppDriver.top(voice), "分享房间");
        tapItem(AppDriver.top(voice), "微信好友");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shared link is built from the backend base URL and Ann's uniqueId, not from the room
        // id.
        assertEquals(backend.baseUrl() + "/invite?invite_unid=" + ann.uniqueId, sent.getStringExtra("url"));
    }

    // ---- leaving, closing and the floating window

    @Test
    public void backKeepsTheRoomInTheFloatingWindowAndTheOwnerClosesIt() {
        State.Room room = room(ann, "Ann的房间");
        HomeActivity home = home();
        VoiceRoomActivity voice = enter(home, room);
        Member bobApp = bobJoins(room);

        // Back finishes the activity but keeps Ann in the room: the floating-window flag turns on,
        // and Bob still sees her in the owner seat.
        voice.onBackPressed();
        settle();
        assertTrue(voice.isFinishing());
        assertTrue(AppConfig.xToast);
        TextView name = home.xToast.findViewById(R.id.tv_toast_room_name);
        assertTrue(name.getText().toString().startsWith("Ann"));
        assertEquals(String.valueOf(ann.id), bobApp.seat(0).userId);

        // Tapping the floating window's image reopens the same room from HomeActivity.
        home.xToast.findViewById(R.id.iv_toast_room_img).performClick();
        VoiceRoomActivity again = (VoiceRoomActivity) AppDriver.follow(home);
        settle();
        assertEquals(String.valueOf(ann.id), again.getMRoomUserInfo().userId);
        // resumed, not entered again: Bob heard Ann neither leave nor come
        assertFalse(bobApp.heard.toString(), bobApp.heard.contains("exit") || bobApp.heard.contains("enter")
                || bobApp.heard.toString().contains(VoiceRoomConfig.ROOM_ENTER_ANIMATION));

        click(again.getWindow().getDecorView(), R.id.tv_voice_room_exit);
        tapItem(AppDriver.top(again), "关闭房间");
        // Only closing the room, not going back, sets isLive to 0, sends destroy to the room and
        // clears the room id from the client.
        assertEquals(0, room.isLive);
        assertTrue(bobApp.heard.contains("destroy"));
        assertEquals(null, MyApplication.getTRTCVoiceRoom().getRoomId());
        assertTrue(again.isFinishing());
    }
}

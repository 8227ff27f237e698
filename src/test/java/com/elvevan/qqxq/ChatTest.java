/*
 * Robolectric tests of the one-to-one chat screens, run through AppDriver against a local backend
 * and the IM SDK. Each test starts from setUp: Bob leads a guild, Ann is signed in, and the SDKs
 * are set up. The tests then open the chat or the 消息 page from Home, act as a person would, and
 * check both the screen and the backend or IM state. The IM helpers log in as Bob to send or read
 * messages, then log back in as Ann so the app keeps seeing its own user. tearDown ends the call
 * service, every opened screen and the backend, in that order.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.service.VoiceCallService;
import com.elvevan.qqxq.ui.activity.ChatImActivity;
import com.elvevan.qqxq.ui.activity.ChatVideoActivity;
import com.elvevan.qqxq.ui.activity.ChatVoiceActivity;
import com.elvevan.qqxq.ui.activity.CpInfoActivity;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.MeApi;
import backend.State;

/**
 * The chat area from SplashActivity with a stored login. The chat is opened the way
 * the make-friends list opens it (chat_user_id, chat_user_name); Bob is a guild member, so the
 * chat stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Started fresh in every setUp and stopped in tearDown, so users, rooms, guilds and routes
     * never carry over between tests.
     */
    private Backend backend;
    private State.User me;
    private State.User bob;
    /**
     * Set only when home() finds the VoiceCallService start among the started services; it stays
     * null in tests that never reach Home.
     */
    private ServiceController<VoiceCallService> callService;

    @Before
    public void setUp() {
        // A room entered by an earlier test would live on in the process.
        MyApplication.mTRTCVoiceRoom = null;
        // AppConfig's toast settings are static as well; clearing them keeps one test's values out
        // of the next.
        AppConfig.xToast = false;
        AppConfig.xToastRoomID = "";
        backend = AppDriver.startBackend();
        bob = backend.state.createUser("13800000002");
        bob.nickname = "Bob";
        // The guild makes Bob a guild member, which keeps his chat open; the guild test removes it
        // to get the closing tip instead.
        MeApi.of(backend).createGuild(bob, "星光公会");
        // signIn stores the login before any launch, so the splash goes straight to HomeActivity;
        // it also sets the IM token header that the HTTP calls send.
        me = AppDriver.signIn(backend, "13800000001", "Ann");
        Utils.init(RuntimeEnvironment.getApplication());
        // The utility library and third-party SDKs are set up on the Robolectric application in
        // every test, because each test gets a new application.
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The service was only created, so destroying it here ends it before the next test builds
        // its own.
        if (callService != null) {
            callService.destroy();
        }
        AppDriver.closeAll();
        backend.stop();
    }

    /** Home, with the call service that HomeActivity starts running (its TRTC calling logged in). */
    private HomeActivity home() {
        // AppDriver.home launches the splash, moves the clock on 1500 ms and follows the screen it
        // started.
        HomeActivity home = AppDriver.home();
        Intent started;
        // getNextStartedService consumes each intent, so the loop drains them all and ends on
        // null; only the VoiceCallService intent is kept and created, and the others are dropped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (VoiceCallService.class.getName().equals(started.getComponent().getClassName())) {
                callService = Robolectric.buildService(VoiceCallService.class, started).create();
            }
        }
        return home;
    }

    private Activity chatWithBob() {
        HomeActivity home = home();
        // The extras are the ones the make-friends list passes; follow then builds the
        // ChatImActivity that Home has just started.
        home.startActivity(new Intent(home, ChatImActivity.class)
                .putExtra("chat_user_id", String.valueOf(bob.id)).putExtra("chat_user_name", bob.nickname));
        return AppDriver.follow(home);
    }

    private static String text(Activity activity) {
        // top picks a showing dialog over the activity, so while a dialog is open only the
        // dialog's texts are read.
        return AppDriver.text(AppDriver.top(activity));
    }

    /** Sends as another IM user, then signs the app's user back in. */
    private void imSendAs(State.User from, State.User to, String text) {
        // The message is created here and sent by the overload, which handles the logins around
        // the send.
        imSendAs(from, to, V2TIMManager.getMessageManager().createTextMessage(text));
    }

    private void imSendAs(State.User from, State.User to, V2TIMMessage message) {
        // Logging in as the sender makes the IM record that user as the author; Sent turns a
        // failed send into an AssertionError.
        V2TIMManager.getInstance().login(String.valueOf(from.id), "", null);
        V2TIMManager.getMessageManager().sendMessage(message,
                String.valueOf(to.id), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new Sent());
        // Back to Ann so that later reads and the app's own listeners act as her again.
        V2TIMManager.getInstance().login(String.valueOf(me.id), "", null);
    }

    /** What Bob's IM holds from Ann, newest first: texts, and custom payloads as their JSON. */
    private List<String> bobsInbox() {
        List<String> out = new ArrayList<>();
        V2TIMManager.getInstance().login(String.valueOf(bob.id), "", null);
        // With a null last message, the history reads from the newest message back, at most 20 of
        // them; the list is returned right after this call, so it holds messages only if the
        // callback has already run.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(String.valueOf(me.id), 20, null,
                new Value<List<V2TIMMessage>>(list -> {
                    for (V2TIMMessage m : list) {
                        // A message without a text element is read as a custom one, its bytes
                        // decoded as UTF-8 JSON.
                        out.add(m.getTextElem() != null ? m.getTextElem().getText()
                                : new String(m.getCustomElem().getData(), StandardCharsets.UTF_8));
                    }
                }));
        V2TIMManager.getInstance().login(String.valueOf(me.id), "", null);
        return out;
    }

    private void typeAndSend(Activity chat, String words) {
        EditText input = chat.findViewById(R.id.chat_im_msg_et);
        input.requestFocus();
        // Robolectric keeps the activity's current focus apart from the view tree's.
        shadowOf(chat).setCurrentFocus(input);
        input.setText(words);
        // The send action runs the chat's editor listener, as the keyboard's send key would; idle
        // then waits for the HTTP calls it starts.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.idle(0);
    }

    // ---- one-to-one chat

    @Test
    public void aFriendsChatShowsHistoryAndTheTextReachesBothSides() {
        // A friendship both ways, so neither side is treated as a stranger.
        backend.state.addFriendship(me.id, bob.id, "friend");
        backend.state.addFriendship(bob.id, me.id, "friend");
        imSendAs(bob, me, "晚上好");
        // The IM stamps messages in whole seconds, and the chat orders them by that stamp: the
        // reply goes out in a later second, as a person's would.
        long sent = System.currentTimeMillis() / 1000;
        // Spins until the clock reaches the next whole second: if Bob's message went out at second
        // 12 and it is now 12.7 s, the loop waits about 0.3 s, so Ann's reply gets stamp 13 and
        // sorts after it.
        while (System.currentTimeMillis() / 1000 == sent) {
            Thread.onSpinWait();
        }

        Activity chat = chatWithBob();
        assertTrue(text(chat), text(chat).contains("晚上好"));
        typeAndSend(chat, "加微信聊吧");

        // The text arrives with its first three characters masked, both in Ann's chat and in what
        // Bob's IM holds.
        assertTrue(text(chat), text(chat).contains("***聊吧"));
        assertEquals("***聊吧", bobsInbox().get(0));
        V2TIMManager.getInstance().login(String.valueOf(bob.id), "", null);
        // Read from Bob's side: his only conversation is with Ann and holds one unread message,
        // her reply.
        V2TIMManager.getConversationManager().getConversationList(0, 50, new Value<V2TIMConversationResult>(r -> {
            V2TIMConversation withAnn = r.getConversationList().get(0);
            assertEquals(String.valueOf(me.id), withAnn.getUserID());
            assertEquals(1, withAnn.getUnreadCount());
        }));
    }

    @Test
    public void aRoomCardFromAFriendOpensThatRoom() {
        backend.state.addFriendship(me.id, bob.id, "friend");
        backend.state.addFriendship(bob.id, me.id, "friend");
        // The room is set up directly in the backend's state, live and with its type and
        // background ids, before the card naming it is sent.
        State.Room room = backend.state.createRoom(bob, "Bob的房间");
        room.isLive = 1;
        room.roomTypeId = 1;
        room.roomBackgroundId = 1;
        CustomMsgBean card = new CustomMsgBean();
        // The card is sent with message type 7, and the test taps its title text to open the room.
        card.setMsgType(7);
        card.setRoomId(String.valueOf(room.id));
        card.setRoomTitle(room.roomName);
        imSendAs(bob, me, V2TIMManager.getMessageManager().createCustomMessage(
                new Gson().toJson(card).getBytes(StandardCharsets.UTF_8)));

        Activity chat = chatWithBob();
        AppDriver.tap(AppDriver.top(chat), "Bob的房间");
        assertEquals(VoiceRoomActivity.class, AppDriver.follow(chat).getClass());
        // Opening the room from the card also enters Ann into it on the backend.
        assertTrue(room.online.contains(me.id));
    }

    @Test
    public void aStrangersMessageIsRefusedAndTheAddFriendDialogOpens() {
        // No friendship has been added here, unlike the first test.
        Activity chat = chatWithBob();
        typeAndSend(chat, "你好");
        assertTrue(text(chat), text(chat).contains("添加好友"));
        // The refused text never reaches Bob's IM.
        assertTrue(bobsInbox().isEmpty());
    }

    @Test
    public void aChatWhereNeitherSideIsInAGuildClosesAfterTheTip() {
        // With no guild left, neither side is in one, so the chat shows the tip and its confirm
        // button finishes the screen.
        MeApi.of(backend).guilds.clear();
        Activity chat = chatWithBob();
        assertTrue(text(chat), text(chat).contains("对方暂未开通私聊"));
        AppDriver.tap(AppDriver.top(chat), "确定");
        assertTrue(chat.isFinishing());

        // A member that a leader adds in 我的公会 opens the private chat too.
        State.User cal = backend.state.createUser("13800000003");
        // Cal leads a new guild and Bob joins it as a member, so Bob is in a guild again;
        // chatWithBob relaunches Home and opens a new chat.
        MeApi.of(backend).createGuild(cal, "星光公会").members.add(bob.id);
        Activity again = chatWithBob();
        assertFalse(text(again), text(again).contains("对方暂未开通私聊"));
    }

    // ---- gifts, intimacy, CP

    @Test
    public void aGiftFromTheStoreIsPaidSentAsGiftMessageAndRaisesIntimacy() {
        // 100 diamonds and a 10-diamond gift: 100 − 10 = 90 left, and intimacy rises by the same
        // 10.
        State.addDiamonds(me, 100);
        Activity chat = chatWithBob();
        chat.findViewById(R.id.chat_im_chat_gift).performClick();
        AppDriver.idle(0);
        AppDriver.tap(AppDriver.top(chat), "棒棒糖");
        AppDriver.tap(AppDriver.top(chat), "赠送");

        assertEquals(90, State.diamonds(me));
        String sent = bobsInbox().get(0);
        assertTrue(sent, sent.contains("\"msgType\":2") && sent.contains("棒棒糖"));
        // The chat header shows the intimacy energy with a tab between label and value.
        assertTrue(text(chat), text(chat).contains("亲密能量\t10"));
        chat.findViewById(R.id.chat_im_intimacy).performClick();
        AppDriver.idle(0);
        assertTrue(text(chat), text(chat).contains("亲密值：10"));
    }

    @Test
    public void aCpGiftMakesACoupleAndTheCpIconOpensTheCoupleSpace() {
        State.addDiamonds(me, 2000);
        Activity chat = chatWithBob();
        chat.findViewById(R.id.chat_im_chat_gift).performClick();
        AppDriver.idle(0);
        AppDriver.tap(AppDriver.top(chat), "棒棒糖");
        // Tapped by id, because a tap by text could land on a gift's CP badge instead.
        AppDriver.top(chat).findViewById(R.id.tv_gift_cp).performClick(); // the CP tab, not a gift's CP badge
        AppDriver.idle(0);
        AppDriver.tap(AppDriver.top(chat), "赠送");
        // Switching tabs clears the chosen gift, so this tap of 赠送 sends nothing to Bob.
        assertTrue("a tab switch leaves no gift chosen", bobsInbox().isEmpty());
        AppDriver.tap(AppDriver.top(chat), "真爱戒指");
        AppDriver.tap(AppDriver.top(chat), "赠送");
        // The CP gift goes out as message type 4, unlike type 2 for an ordinary gift.
        assertTrue(bobsInbox().get(0).contains("\"msgType\":4"));

        chat.findViewById(R.id.iv_chat_im_cp).performClick();
        AppDriver.idle(0);
        Activity space = AppDriver.follow(chat);
        assertTrue(space instanceof CpInfoActivity);
        assertTrue(text(space), text(space).contains("Bob"));
    }

    // ---- the conversation list on the 消息 page, and its 好友 entry

    /** Home, then the 消息 item of the bottom navigation. */
    private HomeActivity messagesTab() {
        HomeActivity home = home();
        // The bottom navigation item is tapped by its label.
        AppDriver.tap(home.getWindow().getDecorView(), "消息");
        return home;
    }

    @Test
    public void theMessagesPageListsAConversationWithItsUnreadCountAndOpensItRead() throws Exception {
        V2TIMMessage hi = V2TIMManager.getMessageManager().createTextMessage("在吗");
        imSendAs(bob, me, hi);
        // Sent 400 days ago: the list shows the message's own date.
        java.lang.reflect.Field stamp = V2TIMMessage.class.getDeclaredField("timestamp");
        stamp.setAccessible(true);
        stamp.setLong(hi, hi.getTimestamp() - 400L * 86400);
        // The stamp is multiplied by 1000 for a millisecond date; the pattern uses no leading
        // zeros and ends in a space, matching the list's text.
        String day = new java.text.SimpleDateFormat("yyyy.M.d ").format(hi.getTimestamp() * 1000);
        HomeActivity home = messagesTab();
        String page = text(home);
        assertTrue(page, page.contains("Bob") && page.contains("在吗"));
        assertTrue(page, page.contains(day));
        // The unread badge counts Bob's one message.
        assertEquals("1", ((TextView) home.findViewById(R.id.msg_item_unread_number)).getText().toString());

        AppDriver.tap(home.getWindow().getDecorView(), "在吗");
        Activity chat = AppDriver.follow(home);
        assertEquals(ChatImActivity.class, chat.getClass());
        // After the chat opens, the conversation read from Ann's side has no unread messages left.
        V2TIMManager.getConversationManager().getConversationList(0, 50, new Value<V2TIMConversationResult>(
                r -> assertEquals(0, r.getConversationList().get(0).getUnreadCount())));
    }

    @Test
    public void theMessagesPageShowsFollowedUsersInARoomAndALongPressDeletesAConversation() {
        // Ann follows Bob and Bob is online in a room, so the page's live strip shows Bob's name.
        State.Follow follow = new State.Follow();
        follow.followerId = me.id;
        follow.followeeId = bob.id;
        backend.state.follows.add(follow);
        backend.state.createRoom(bob, "夜聊房").online.add(bob.id);
        imSendAs(bob, me, "在吗");
        HomeActivity home = messagesTab();
        assertEquals("Bob", ((TextView) home.findViewById(R.id.msg_live_name)).getText().toString());

        View row = AppDriver.find(home.getWindow().getDecorView(), "在吗");
        // Climbs from the text view to the row that is a direct child of the list, the view that
        // takes the long press.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppDriver.idle(0);
        AppDriver.tap(AppDriver.top(home), "删除");
        assertFalse(text(home), text(home).contains("在吗"));
        // Deleting removes the conversation from the IM as well, not only from the page.
        V2TIMManager.getConversationManager().getConversationList(0, 50, new Value<V2TIMConversationResult>(
                r -> assertTrue(r.getConversationList().isEmpty())));
    }

    @Test
    public void theFriendsPageShowsItsTabsFriendsAndPendingRequests() {
        backend.state.addFriendship(me.id, bob.id, "friend");
        // A pending request from a third user to Ann, stored directly in the backend's list.
        State.FriendRequest request = new State.FriendRequest();
        request.id = 1;
        request.fromUserId = backend.state.createUser("13800000003").id;
        request.toUserId = me.id;
        request.createtime = State.now();
        backend.state.friendRequests.add(request);
        HomeActivity home = messagesTab();
        AppDriver.tap(home.getWindow().getDecorView(), "好友");
        Activity friends = AppDriver.follow(home);
        String page = text(friends);
        assertTrue(page, page.contains("好友") && page.contains("关注") && page.contains("粉丝"));
        assertTrue(page, page.contains("Bob"));
        assertEquals("1", ((TextView) friends.findViewById(R.id.friend_number)).getText().toString());
    }

    @Test
    public void theFansTabFollowsAFanBackAndAnUnfollowSurvivesARefreshUnderWay() {
        State.Follow follow = new State.Follow();
        follow.followerId = bob.id;
        follow.followeeId = me.id;
        backend.state.follows.add(follow);
        HomeActivity home = messagesTab();
        AppDriver.tap(home.getWindow().getDecorView(), "好友");
        Activity friends = AppDriver.follow(home);
        androidx.viewpager.widget.ViewPager pages = friends.findViewById(R.id.viewpager);
        // Page 2 of the pager is the fans tab; requireView throws if its fragment has no view.
        pages.setCurrentItem(2);
        AppDriver.idle(0);
        View fans = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(2).requireView();
        assertTrue(AppDriver.text(fans), AppDriver.text(fans).contains("Bob"));

        // Bob follows Ann but not the other way round, so this tap follows him back.
        fans.findViewById(R.id.attention_cancel).performClick();
        AppDriver.idle(0);
        assertTrue("the fan is followed back", backend.state.follows(me.id, bob.id));

        // The second tap's answer comes while a pull's reload is still on its way.
        Backend.Handler served = backend.routeOf("user/fans");
        // Every fans reload now waits 500 ms before the usual handler answers, so the pull's
        // reload lands after the unfollow's answer.
        backend.route("user/fans", r -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return served.handle(r);
        });
        fans.findViewById(R.id.attention_cancel).performClick();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) fans.findViewById(R.id.rl_fans_refresh)).autoRefresh();
        // idle waits up to 10 s for the running calls, so both the unfollow and the delayed reload
        // are answered and delivered before the checks.
        AppDriver.idle(0);
        assertFalse(backend.state.follows(me.id, bob.id));
        // Bob still follows Ann, so the late reload keeps him on the fans list.
        assertTrue(AppDriver.text(fans), AppDriver.text(fans).contains("Bob"));
    }

    // ---- dice

    @Test
    public void theDiceDialogShowsTheRulesAndTheThrowGoesOutAsType6() {
        CustomMsgBean invitation = new CustomMsgBean();
        // Message type 6 is the dice type, and the chat shows Bob's message as a 掷骰子邀请 entry.
        invitation.setMsgType(6);
        imSendAs(bob, me, V2TIMManager.getMessageManager().createCustomMessage(
                new Gson().toJson(invitation).getBytes(StandardCharsets.UTF_8)));
        Activity chat = chatWithBob();
        // Bob's invitation rolls once; a second tap only shows the rules.
        AppDriver.tap(AppDriver.top(chat), "掷骰子邀请");
        AppDriver.dialog().findViewById(R.id.dice_rule_start).performClick();
        // The clock moves on 1000 ms after the roll starts, before the invitation is tapped again.
        AppDriver.idle(1000);
        AppDriver.tap(AppDriver.top(chat), "掷骰子邀请");
        // The start button stays laid out but hidden, since an invitation rolls only once.
        assertEquals(View.INVISIBLE, AppDriver.dialog().findViewById(R.id.dice_rule_start).getVisibility());
        AppDriver.dialog().dismiss();
        chat.findViewById(R.id.chat_im_chat_sifter).performClick();
        AppDriver.idle(0);
        assertTrue(text(chat), text(chat).contains("每人掷一次，点数大者胜"));
        AppDriver.dialog().findViewById(R.id.dice_rule_play).performClick();
        AppDriver.idle(0);
        // The throw from the dice button goes out to Bob as type 6.
        assertTrue(bobsInbox().get(0).contains("\"msgType\":6"));
    }

    // ---- paid calls

    @Test
    public void aPaidVoiceCallIsChargedAndOpensTheCallScreen() {
        // 20 diamonds a minute against 30 held: the first minute leaves 30 − 20 = 10, which cannot
        // pay the second.
        bob.voicePrice = 20;
        State.addDiamonds(me, 30);
        Activity chat = chatWithBob();
        chat.findViewById(R.id.chat_im_chat_call).performClick();
        AppDriver.idle(0);
        assertTrue(text(chat), text(chat).contains("20钻石/分钟"));
        AppDriver.dialog().findViewById(R.id.chat_voice_call_ll).performClick();
        AppDriver.idle(0);
        Activity call = AppDriver.follow(chat);
        assertTrue(call instanceof ChatVoiceActivity);
        assertTrue(text(call), text(call).contains("Bob") && text(call).contains("正在等待对方接听语音通话"));
        // The call invitation reaches Bob as actionType 1.
        assertTrue(bobsInbox().get(0).contains("\"actionType\":1"));

        // Bob accepts: Ann pays the first minute, cannot pay the second, and the call is hung up.
        imSendAs(bob, me, V2TIMManager.getMessageManager().createCustomMessage(
                "{\"businessID\":\"av_call\",\"actionType\":3,\"callType\":1}".getBytes(StandardCharsets.UTF_8)));
        AppDriver.idle(0);
        // Moves the clock past one minute of call so the second minute's charge falls due and
        // fails.
        AppDriver.idle(61_000);
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing() && bobsInbox().get(0).contains("\"actionType\":6"));
        assertEquals(10, State.diamonds(me));
        // Bob is credited the one paid minute as his score.
        assertEquals("20.00", bob.score);
    }

    @Test
    public void anIncomingCallRingsThroughTheServiceAndAcceptingTellsTheCaller() {
        // home() is needed so that VoiceCallService exists and its calling is logged in to receive
        // the ring.
        home();
        // Bob's TRTC calling invites Ann: an IM signal with actionType 1.
        V2TIMManager.getInstance().login(String.valueOf(bob.id), "", null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(
                "{\"businessID\":\"av_call\",\"actionType\":1,\"callType\":1}".getBytes(StandardCharsets.UTF_8)),
                String.valueOf(me.id), null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new Sent());
        V2TIMManager.getInstance().login(String.valueOf(me.id), "", null);
        AppDriver.idle(0);
        // The ring is started from the application rather than from an activity, so it is read
        // from the application's started activities.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatVoiceActivity.class.getName(), ring.getComponent().getClassName());
        Activity call = AppDriver.open(ring);
        assertTrue(text(call), text(call).contains("Bob") && text(call).contains("邀请你语音通话"));

        AppDriver.tap(AppDriver.top(call), "接听");
        // Accepting sends actionType 3 back to Bob; hanging up sends actionType 6 and finishes the
        // screen.
        assertTrue(text(call), text(call).contains("通话中"));
        assertTrue(bobsInbox().get(0).contains("\"actionType\":3"));
        AppDriver.tap(AppDriver.top(call), "挂断");
        assertTrue(call.isFinishing());
        assertTrue(bobsInbox().get(0).contains("\"actionType\":6"));
    }

    @Test
    public void aVideoCallWithTooFewDiamondsAsksForARecharge() {
        // Ann holds no diamonds in this test, so any video price above zero is too much.
        bob.videoPrice = 30;
        Activity chat = chatWithBob();
        chat.findViewById(R.id.chat_im_create_room).performClick();
        AppDriver.idle(0);
        AppDriver.dialog().findViewById(R.id.chat_voice_call_ll).performClick();
        AppDriver.idle(0);
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(chat).getNextStartedActivity();
        // Either nothing was started or something other than the video call screen was.
        assertTrue(next == null || !ChatVideoActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /**
     * The body run on a callback's success.
     */
    private interface Check<T> {
        void accept(T value);
    }

    /**
     * Passes a success to its check and turns an SDK error into an AssertionError carrying the
     * SDK's description.
     */
    private static final class Value<T> implements V2TIMValueCallback<T> {
        private final Check<T> check;

        Value(Check<T> check) {
            this.check = check;
        }

        @Override
        public void onSuccess(T value) {
            check.accept(value);
        }

        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }
    }

    /**
     * Ignores success and progress; a failed send throws an AssertionError with the SDK's
     * description.
     */
    private static final class Sent implements V2TIMSendCallback<V2TIMMessage> {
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
    }
}

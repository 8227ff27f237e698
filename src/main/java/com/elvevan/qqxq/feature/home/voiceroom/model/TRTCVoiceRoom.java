/*
 * Runs a voice room on top of Tencent IM: the room is an IM group whose ID is the room ID, and
 * seats, joins, exits, invitations and custom messages are all JSON custom messages sent to that
 * group under the "voiceroom" key. Every outgoing action goes through sendSignal, and local state
 * (mSeats, mMembers, mInvitations) changes only when apply handles a group message. On entry,
 * joined rebuilds that state by replaying the group history, then listens for new messages.
 * Callers must log in to IM first, then enter or create a room; leaveRoom undoes the room state.
 * The same singleton also holds an audio effect manager and the admin list.
 */
package com.elvevan.qqxq.feature.home.voiceroom.model;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;

/**
 * 语音房：封装 TRTC 的音频（背景音乐、音效）和腾讯 IM 的登录状态，全局一个实例
 */
public class TRTCVoiceRoom {

    /**
     * Lazily created by sharedInstance and then shared by every caller in the process.
     */
    private static TRTCVoiceRoom sInstance;

    /** 背景音乐和音效 */
    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();
    /** 当前房间的管理员 ID */
    private final List<String> mAdmins = new ArrayList<>();

    protected TRTCVoiceRoom() {
    }

    /**
     * Synchronized so two threads that both see null cannot each create an instance.
     */
    public static synchronized TRTCVoiceRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCVoiceRoom();
        }
        return sInstance;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return mAudioEffectManager;
    }

    /**
     * 房主关闭房间
     */
    public void destroyRoom(ActionCallback callback) {
        // The destroy signal is sent only while in a room, because sendSignal addresses the group
        // in mRoomId; leaveRoom then does the normal exit and reports the destroy text.
        if (mRoomId != null) {
            sendSignal(signal("destroy", mSelf), null, "");
        }
        leaveRoom(callback, "destroy room success");
    }

    /**
     * 离开房间
     */
    public void exitRoom(ActionCallback callback) {
        leaveRoom(callback, "exit room success");
    }

    /**
     * 登录 IM（语音房的消息走 IM），登录后才能进房、收发房间消息
     */
    public void login(int sdkAppId, String userId, String userSig, ActionCallback callback) {
        // The IM result is forwarded as is: code 0 with a fixed text on success, otherwise the IM
        // error code and description; a null callback is allowed.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onCallback(0, "login success");
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onCallback(code, desc);
                }
            }
        });
    }

    /**
     * 退出 IM 登录
     */
    public void logout(ActionCallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onCallback(0, "logout success");
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onCallback(code, desc);
                }
            }
        });
    }

    /**
     * 给房间里的人发自定义消息（cmd 为消息类型，message 为内容）；没有登录 IM 时发送失败。
     * 进了房间时走 IM 群消息，房间里的每个成员都会收到；不在房间里时没有人可发，直接成功
     */
    public void sendRoomCustomMsg(String cmd, String message, ActionCallback callback) {
        // Three outcomes: not logged in gives -1, logged in but outside a room reports success
        // without sending anything, and only inside a room is a message actually sent.
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            if (callback != null) {
                callback.onCallback(-1, "not login");
            }
        } else if (mRoomId == null) {
            if (callback != null) {
                callback.onCallback(0, "send " + cmd + " success");
            }
        } else {
            JsonObject json = new JsonObject();
            // Example payload {"voiceroom":"custom","cmd":"gift","message":"hi"}; receivers route
            // it through the custom case in apply.
            json.addProperty(KEY, "custom");
            json.addProperty("cmd", cmd);
            json.addProperty("message", message);
            sendSignal(json, callback, "send " + cmd + " success");
        }
    }

    /**
     * 把该用户加入房间管理员
     */
    public void upDataAdmins(String userId) {
        // The contains check keeps the list free of duplicates, so adding the same ID twice leaves
        // one entry.
        if (!mAdmins.contains(userId)) {
            mAdmins.add(userId);
        }
    }

    /**
     * 没有真实的音视频房间要退出：在麦上先下麦，告诉房间里的人自己走了，不再收房间消息
     */
    private void leaveRoom(ActionCallback callback, String message) {
        if (mRoomId != null) {
            // Leaving the seat first lets everyone else's seat list free that seat before the exit
            // arrives.
            int index = seatOf(mSelf.userId);
            if (index != -1) {
                sendSeat("leave", index, mSelf, null);
            }
            sendSignal(signal("exit", mSelf), null, "");
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(mRoomListener);
            // mRoomId is cleared only after both signals, because sendSignal uses it as the target
            // group.
            mRoomId = null;
            mSeats.clear();
            mMembers.clear();
            mInvitations.clear();
        }
        if (callback != null) {
            callback.onCallback(0, message);
        }
    }

    /**
     * 操作结果回调，code 为 0 表示成功
     */
    public interface ActionCallback {

        void onCallback(int code, String msg);
    }

    // ---- 语音房：房间即 IM 群（群号为房间 ID），麦位、邀请、消息都是群里的自定义消息

    /** 房间信令在自定义消息 JSON 里的键 */
    private static final String KEY = "voiceroom";
    /** 麦位数：0 为房主位，1-8 为麦序 */
    public static final int SEAT_COUNT = 9;

    /**
     * Non-null exactly while in a room; most room methods check this before acting.
     */
    private String mRoomId;
    /**
     * Replaced by the caller's info in joined; signals sent for oneself carry these fields.
     */
    private TRTCVoiceRoomDef.UserInfo mSelf = new TRTCVoiceRoomDef.UserInfo();
    private TRTCVoiceRoomDelegate mDelegate;
    /**
     * Holds SEAT_COUNT entries while in a room, indexed by seat number, and is empty after
     * leaveRoom.
     */
    private final List<TRTCVoiceRoomDef.SeatInfo> mSeats = new ArrayList<>();
    /** 房间里的人（按进房先后） */
    private final Map<String, TRTCVoiceRoomDef.UserInfo> mMembers = new LinkedHashMap<>();
    /** 未处理的邀请：id → {cmd, 邀请人, 被邀请人, 内容} */
    private final Map<String, String[]> mInvitations = new LinkedHashMap<>();
    /**
     * Only ever incremented, so two invitations sent in the same millisecond still get different
     * IDs.
     */
    private int mInvitationCount;

    private final V2TIMAdvancedMsgListener mRoomListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Messages from other groups are dropped, so only the current room's signals change
            // state.
            if (mRoomId != null && mRoomId.equals(msg.getGroupID())) {
                apply(msg, true);
            }
        }
    };

    public void setDelegate(TRTCVoiceRoomDelegate delegate) {
        mDelegate = delegate;
    }

    public TRTCVoiceRoomDelegate getDelegate() {
        return mDelegate;
    }

    /** 当前所在房间，没有为 null */
    public String getRoomId() {
        return mRoomId;
    }

    /** 房主开房：进房并坐上房主位 */
    public void createRoom(String roomId, TRTCVoiceRoomDef.UserInfo self, ActionCallback callback) {
        enterRoom(roomId, self, (code, msg) -> {
            // After a successful entry, seat 0 is claimed unless mSeats already shows it used; the
            // seat is set only when the enter signal comes back through apply.
            if (code == 0 && mSeats.get(0).status != TRTCVoiceRoomDef.SeatInfo.STATUS_USED) {
                sendSeat("enter", 0, mSelf, null);
            }
            if (callback != null) {
                callback.onCallback(code, code == 0 ? "create room success" : msg);
            }
        });
    }

    /**
     * 进房：加入房间的 IM 群，按群里的历史消息还原麦位和成员，再告诉大家自己来了
     */
    public void enterRoom(String roomId, TRTCVoiceRoomDef.UserInfo self, ActionCallback callback) {
        // Without an IM login no group can be joined, so this fails at once with -1.
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onCallback(-1, "not login");
            return;
        }
        // Only one room at a time: the old room is left (seat freed, exit sent) before joining the
        // new one.
        if (mRoomId != null) {
            leaveRoom(null, "");
        }
        V2TIMManager.getInstance().joinGroup(roomId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                joined(roomId, self, callback);
            }

            @Override
            public void onError(int code, String desc) {
                // Error 10013 takes the same path as success; any other error goes to the caller
                // and leaves no room state.
                if (code == 10013) {
                    joined(roomId, self, callback);
                } else {
                    callback.onCallback(code, desc);
                }
            }
        });
    }

    private void joined(String roomId, TRTCVoiceRoomDef.UserInfo self, ActionCallback callback) {
        mRoomId = roomId;
        mSelf = self;
        // All room state is reset so nothing from an earlier room survives into this one.
        mSeats.clear();
        for (int i = 0; i < SEAT_COUNT; i++) {
            mSeats.add(new TRTCVoiceRoomDef.SeatInfo());
        }
        mMembers.clear();
        mInvitations.clear();
        // Asks for up to Integer.MAX_VALUE history messages so the replay can rebuild seats and
        // members from the whole group log.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(roomId, Integer.MAX_VALUE, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        List<V2TIMMessage> oldestFirst = new ArrayList<>(messages);
                        // Signals are applied in turn and each overwrites the last, so order
                        // matters: an enter then leave on seat 2 leaves it empty, while the
                        // reverse order would keep it used.
                        Collections.reverse(oldestFirst);
                        for (V2TIMMessage message : oldestFirst) {
                            // Passing false replays state without firing delegate events for old
                            // messages.
                            apply(message, false);
                        }
                        // The seat list is reported again once replay ends; a failed history fetch
                        // is ignored, leaving the empty seats.
                        if (mDelegate != null) {
                            mDelegate.onSeatListChange(getSeatList());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        // The live listener is attached only after the reset, so incoming signals change the fresh
        // state.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mRoomListener);
        sendSignal(signal("enter", mSelf), null, "");
        // This success is reported right away, before the history callback may have run.
        callback.onCallback(0, "enter room success");
        if (mDelegate != null) {
            mDelegate.onSeatListChange(getSeatList());
        }
    }

    /** 麦位（下标 0 为房主位）的副本 */
    public List<TRTCVoiceRoomDef.SeatInfo> getSeatList() {
        // The list is new, but its SeatInfo elements are the same objects held in mSeats.
        return new ArrayList<>(mSeats);
    }

    /** 房间里的人 */
    public List<TRTCVoiceRoomDef.UserInfo> getRoomMembers() {
        return new ArrayList<>(mMembers.values());
    }

    /** 自己上麦：麦位要空着且没封 */
    public void enterSeat(int seatIndex, ActionCallback callback) {
        // Checks run in order: room and seat validity first, then whether oneself is already on
        // some seat.
        String error = seatError(seatIndex);
        if (error != null) {
            callback(callback, -1, error);
        } else if (seatOf(mSelf.userId) != -1) {
            callback(callback, -1, "你已经在麦上了");
        } else {
            sendSeat("enter", seatIndex, mSelf, callback);
        }
    }

    /** 自己下麦 */
    public void leaveSeat(ActionCallback callback) {
        int index = seatOf(mSelf.userId);
        if (index == -1) {
            callback(callback, -1, "你不在麦上");
        } else {
            sendSeat("leave", index, mSelf, callback);
        }
    }

    /** 把房间里的某人抱上麦 */
    public void pickSeat(int seatIndex, String userId, ActionCallback callback) {
        // The user must be a known room member; the seat is then checked, then whether that user
        // already holds a seat.
        TRTCVoiceRoomDef.UserInfo user = mMembers.get(userId);
        String error = seatError(seatIndex);
        if (user == null) {
            callback(callback, -1, "该用户不在房间");
        } else if (error != null) {
            callback(callback, -1, error);
        } else if (seatOf(userId) != -1) {
            callback(callback, -1, "该用户已在麦上");
        } else {
            sendSeat("enter", seatIndex, user, callback);
        }
    }

    /** 把麦上的人抱下麦 */
    public void kickSeat(int seatIndex, ActionCallback callback) {
        // Checks index range and occupancy together, so an empty, closed or missing seat all give
        // the same error.
        if (seatIndex < 0 || seatIndex >= mSeats.size() || mSeats.get(seatIndex).status != TRTCVoiceRoomDef.SeatInfo.STATUS_USED) {
            callback(callback, -1, "麦上没有人");
            return;
        }
        TRTCVoiceRoomDef.SeatInfo seat = mSeats.get(seatIndex);
        // The leave signal carries the occupant's identity, built from the seat fields, rather
        // than the caller's.
        sendSeat("leave", seatIndex, member(seat.userId, seat.userName, seat.userAvatar), callback);
    }

    /** 封麦 / 解封（封麦时麦上的人被抱下） */
    public void closeSeat(int seatIndex, boolean isClose, ActionCallback callback) {
        if (seatIndex < 0 || seatIndex >= mSeats.size()) {
            callback(callback, -1, "麦位不存在");
        } else {
            // No occupancy check: closing applies to any seat, and applySeat clears whoever sat
            // there.
            sendSeat(isClose ? "close" : "open", seatIndex, mSelf, callback);
        }
    }

    /** 禁麦 / 解禁 */
    public void muteSeat(int seatIndex, boolean isMute, ActionCallback callback) {
        if (seatIndex < 0 || seatIndex >= mSeats.size()) {
            callback(callback, -1, "麦位不存在");
        } else {
            // Only the mute flag changes; the occupant stays on the seat.
            sendSeat(isMute ? "mute" : "unmute", seatIndex, mSelf, callback);
        }
    }

    /** 发邀请（申请上麦 takeSeat 发给房主，抱麦 pickSeat 发给观众），返回邀请 id */
    public String sendInvitation(String cmd, String userId, String content, ActionCallback callback) {
        // Example: user u1 at millis 1000 with count 2 gives "u1-1000-3"; the ID is returned
        // before the send finishes.
        String id = mSelf.userId + "-" + System.currentTimeMillis() + "-" + (++mInvitationCount);
        JsonObject json = signal("invite", mSelf);
        json.addProperty("id", id);
        json.addProperty("cmd", cmd);
        json.addProperty("invitee", userId);
        json.addProperty("content", content);
        sendSignal(json, callback, "send invitation success");
        return id;
    }

    /**
     * 同意邀请：房主同意申请时把申请人抱上所请的麦位，观众同意抱麦时自己上麦
     */
    public void acceptInvitation(String id, ActionCallback callback) {
        // Removing first means an invitation can be answered only once; a second accept or reject
        // gets "邀请已失效".
        String[] invitation = mInvitations.remove(id);
        if (invitation == null) {
            callback(callback, -1, "邀请已失效");
            return;
        }
        // The answer goes to the inviter stored at index 1 of the array.
        answer("accept", id, invitation[1]);
        // The content field is taken as a seat index: "2" gives seat 2, and text that is not a
        // number gives -1, which later fails with "麦位不存在".
        int index = toInt(invitation[3]);
        // For takeSeat the accepter is the host and seats the inviter; any other cmd seats
        // oneself.
        if ("takeSeat".equals(invitation[0])) {
            pickSeat(index, invitation[1], callback);
        } else {
            enterSeat(index, callback);
        }
    }

    public void rejectInvitation(String id, ActionCallback callback) {
        String[] invitation = mInvitations.remove(id);
        if (invitation == null) {
            callback(callback, -1, "邀请已失效");
            return;
        }
        answer("reject", id, invitation[1]);
        callback(callback, 0, "reject success");
    }

    /** 公屏文字（房间群的文本消息） */
    public void sendRoomTextMsg(String message, ActionCallback callback) {
        if (mRoomId == null) {
            callback(callback, -1, "not in room");
            return;
        }
        // Plain text goes to the group like signals do; apply delivers it to others as a text
        // message, not a custom one.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(message),
                null, mRoomId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, sendCallback(callback, "send success"));
    }

    private void answer(String action, String id, String inviter) {
        JsonObject json = signal(action, mSelf);
        json.addProperty("id", id);
        // The inviter is stored under "invitee", so in apply only the original inviter reacts to
        // this answer.
        json.addProperty("invitee", inviter);
        sendSignal(json, null, "");
    }

    /**
     * Returns null when the seat can be taken, otherwise the first failing rule: not in room, bad
     * index, closed, then occupied.
     */
    private String seatError(int seatIndex) {
        if (mRoomId == null) {
            return "not in room";
        }
        if (seatIndex < 0 || seatIndex >= mSeats.size()) {
            return "麦位不存在";
        }
        if (mSeats.get(seatIndex).status == TRTCVoiceRoomDef.SeatInfo.STATUS_CLOSE) {
            return "该麦位已封";
        }
        if (mSeats.get(seatIndex).status == TRTCVoiceRoomDef.SeatInfo.STATUS_USED) {
            return "该麦位已有人";
        }
        return null;
    }

    /**
     * Linear scan of occupied seats; returns the first seat held by userId, or -1 when none.
     */
    private int seatOf(String userId) {
        for (int i = 0; i < mSeats.size(); i++) {
            if (mSeats.get(i).status == TRTCVoiceRoomDef.SeatInfo.STATUS_USED && mSeats.get(i).userId.equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Seat changes are only sent, never applied here; mSeats changes when the signal is received
     * back through apply.
     */
    private void sendSeat(String action, int index, TRTCVoiceRoomDef.UserInfo user, ActionCallback callback) {
        JsonObject json = signal("seat", user);
        json.addProperty("action", action);
        json.addProperty("index", index);
        sendSignal(json, callback, "seat " + action + " success");
    }

    /**
     * Every signal carries the acting user's id, name and avatar, which apply reads back with str.
     */
    private JsonObject signal(String type, TRTCVoiceRoomDef.UserInfo user) {
        JsonObject json = new JsonObject();
        json.addProperty(KEY, type);
        json.addProperty("userId", user.userId);
        json.addProperty("userName", user.userName);
        json.addProperty("userAvatar", user.userAvatar);
        return json;
    }

    private void sendSignal(JsonObject json, ActionCallback callback, String success) {
        // The JSON is sent as UTF-8 bytes, matching the UTF-8 decoding in apply.
        V2TIMMessage message = V2TIMManager.getMessageManager()
                .createCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8));
        V2TIMManager.getMessageManager().sendMessage(message, null, mRoomId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false, null, sendCallback(callback, success));
    }

    /**
     * Maps the send result to ActionCallback: 0 with the given success text, or the IM code and
     * description; progress is ignored.
     */
    private V2TIMSendCallback<V2TIMMessage> sendCallback(ActionCallback callback, String success) {
        return new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                callback(callback, 0, success);
            }

            @Override
            public void onError(int code, String desc) {
                callback(callback, code, desc);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
    }

    private static void callback(ActionCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onCallback(code, msg);
        }
    }

    /**
     * Example: "5" gives 5, "abc" or null gives -1, which the seat checks treat as a missing seat.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static TRTCVoiceRoomDef.UserInfo member(String userId, String userName, String userAvatar) {
        TRTCVoiceRoomDef.UserInfo user = new TRTCVoiceRoomDef.UserInfo();
        user.userId = userId;
        user.userName = userName;
        user.userAvatar = userAvatar;
        return user;
    }

    private static String str(JsonObject json, String key) {
        // Missing keys and JSON null both become "", so user fields and commands are never null
        // here.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /**
     * 处理一条房间群消息；live 为 false 时是进房时重放的历史，只还原麦位和成员
     */
    private void apply(V2TIMMessage msg, boolean live) {
        // mine suppresses most delegate events for one's own messages; seat changes still notify.
        boolean mine = mSelf.userId != null && mSelf.userId.equals(msg.getSender());
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // Text messages change no state; during replay they are skipped entirely.
            if (live && !mine && mDelegate != null) {
                TRTCVoiceRoomDef.UserInfo user = mMembers.get(msg.getSender());
                mDelegate.onRecvRoomTextMsg(msg.getTextElem().getText(),
                        user != null ? user : member(msg.getSender(), msg.getNickName(), ""));
            }
            return;
        }
        if (msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }
        JsonObject json;
        try {
            // Custom data that is not a JSON object makes parsing throw; such messages are
            // skipped.
            json = JsonParser.parseString(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        // Custom messages without the voiceroom key belong to something else and are ignored.
        if (!json.has(KEY)) {
            return;
        }
        // The user comes from the payload fields, not the message sender, so a kick names the
        // occupant being removed.
        TRTCVoiceRoomDef.UserInfo user = member(str(json, "userId"), str(json, "userName"), str(json, "userAvatar"));
        switch (str(json, KEY)) {
            case "enter":
                mMembers.put(user.userId, user);
                if (live && !mine && mDelegate != null) {
                    mDelegate.onAudienceEnter(user);
                }
                break;
            case "exit":
                mMembers.remove(user.userId);
                if (live && !mine && mDelegate != null) {
                    mDelegate.onAudienceExit(user);
                }
                break;
            case "destroy":
                // Seats and members are reset but mRoomId stays set; leaving the room is up to the
                // receiver.
                mSeats.clear();
                for (int i = 0; i < SEAT_COUNT; i++) {
                    mSeats.add(new TRTCVoiceRoomDef.SeatInfo());
                }
                mMembers.clear();
                if (live && !mine && mDelegate != null) {
                    mDelegate.onRoomDestroy(mRoomId);
                }
                break;
            case "seat":
                // The delegate hears every live seat change, including one's own, since the seat
                // list only changes here.
                applySeat(str(json, "action"), json.get("index").getAsInt(), user);
                if (live && mDelegate != null) {
                    mDelegate.onSeatListChange(getSeatList());
                }
                break;
            case "invite":
                // Only invitations addressed to oneself are kept; during replay they are stored
                // without a delegate event, so old ones can still be accepted.
                if (mSelf.userId.equals(str(json, "invitee"))) {
                    String id = str(json, "id");
                    mInvitations.put(id, new String[]{str(json, "cmd"), user.userId, mSelf.userId, str(json, "content")});
                    if (live && mDelegate != null) {
                        mDelegate.onReceiveNewInvitation(id, user.userId, str(json, "cmd"), str(json, "content"));
                    }
                }
                break;
            case "accept":
            case "reject":
                if (live && mDelegate != null && mSelf.userId.equals(str(json, "invitee"))) {
                    if (str(json, KEY).equals("accept")) {
                        mDelegate.onInviteeAccepted(str(json, "id"), user.userId);
                    } else {
                        mDelegate.onInviteeRejected(str(json, "id"), user.userId);
                    }
                }
                break;
            case "custom":
                if (live && !mine && mDelegate != null) {
                    // The sender is looked up in mMembers; unknown senders get a user with the IM
                    // sender ID and empty name and avatar.
                    mDelegate.onRecvRoomCustomMsg(str(json, "cmd"), str(json, "message"), mMembers.containsKey(user.userId)
                            ? mMembers.get(user.userId) : member(msg.getSender(), "", ""));
                }
                break;
            default:
                break;
        }
    }

    private void applySeat(String action, int index, TRTCVoiceRoomDef.UserInfo user) {
        // Out-of-range indexes from incoming messages are ignored instead of throwing.
        if (index < 0 || index >= mSeats.size()) {
            return;
        }
        TRTCVoiceRoomDef.SeatInfo seat = mSeats.get(index);
        switch (action) {
            case "enter":
                seat.status = TRTCVoiceRoomDef.SeatInfo.STATUS_USED;
                seat.userId = user.userId;
                seat.userName = user.userName;
                seat.userAvatar = user.userAvatar;
                break;
            case "leave":
            // Leave and open have the same effect: the seat is empty and usable again.
            case "open":
                seat.status = TRTCVoiceRoomDef.SeatInfo.STATUS_UNUSED;
                seat.userId = "";
                seat.userName = "";
                seat.userAvatar = "";
                break;
            case "close":
                seat.status = TRTCVoiceRoomDef.SeatInfo.STATUS_CLOSE;
                seat.userId = "";
                seat.userName = "";
                seat.userAvatar = "";
                break;
            case "mute":
            case "unmute":
                // Mute and unmute share one branch and set only the flag; occupant and status stay
                // as they were.
                seat.mute = action.equals("mute");
                break;
            default:
                break;
        }
    }

    // ---- wallet: profile shown to the room after a prop is bought or used ----

    /**
     * 设置自己在房间里的资料：userName 为逗号分隔的属性（性别、等级、气泡、昵称…），avatarURL 为头像（可带“,头饰”）。
     * 写进 IM 的个人资料，没有登录 IM 时失败
     */
    public void setSelfProfile(String userName, String avatarURL, ActionCallback callback) {
        // Writes the IM profile only; mSelf and the room signals are not changed, so room members
        // see the new values only where they read the IM profile, such as a text message's
        // nickname.
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onCallback(0, "set profile success");
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onCallback(code, desc);
                }
            }
        });
    }
}

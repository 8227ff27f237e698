/*
 * Keeps the state of at most one call and exchanges call signals with the peer as Tencent IM
 * custom messages. Outgoing actions update mPeerId, mCallType and mConnected, then send a JSON
 * frame with businessID, actionType and callType. Incoming one-to-one messages that carry
 * signaling info go through onSignal, which updates the same fields and notifies every registered
 * delegate. login must succeed before call works or signals arrive, because it installs the
 * message listener; logout removes that listener and clears the call.
 */
package com.elvevan.qqxq.service;

import android.content.Context;

import com.elvevan.qqxq.service.base.MessageCustom;
import com.elvevan.qqxq.service.base.TRTCLogger;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一对一通话的实现：登录走腾讯 IM，呼叫、接听、拒绝、取消和挂断都作为带 actionType 的自定义消息
 * （信令）发给对方，收到的信令转成通话事件分发给所有已添加的 TRTCCallingDelegate
 */
public final class TRTCCallingImpl implements TRTCCalling {

    private static final String TAG = "TRTCCallingImpl";

    /** 信令类型：邀请、取消、接听、拒绝、挂断 */
    static final int ACTION_INVITE = 1;
    static final int ACTION_CANCEL = 2;
    static final int ACTION_ACCEPT = 3;
    static final int ACTION_REJECT = 4;
    static final int ACTION_HANGUP = 6;

    /**
     * Single shared instance, created on the first sharedInstance call while holding the class
     * lock.
     */
    private static TRTCCallingImpl sInstance;

    /**
     * Copy-on-write, so a delegate can add or remove itself inside a callback without disturbing
     * the loops that notify delegates.
     */
    private final List<TRTCCallingDelegate> mDelegates = new CopyOnWriteArrayList<>();
    /** 当前登录的用户，未登录时为 null */
    private String mUserId;
    /** 当前通话（呼叫中、被呼叫或通话中）的对方，没有通话时为 null */
    private String mPeerId;
    /**
     * Set by call or by an incoming invite and written into every outgoing frame, so accept and
     * hangup repeat the original type; reset leaves it as it is.
     */
    private int mCallType;
    /**
     * True once the call is answered on either side; it decides between HANGUP and CANCEL in
     * hangup and blocks accept and reject after answering.
     */
    private boolean mConnected;

    private final V2TIMAdvancedMsgListener mSignalListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            V2TIMSignalingInfo info = V2TIMManager.getSignalingManager().getSignalingInfo(msg);
            // Messages with no signaling info and group messages are skipped, so only direct
            // signals reach onSignal.
            if (info != null && msg.getGroupID() == null) {
                onSignal(msg.getSender(), info.getActionType(), callTypeOf(msg));
            }
        }
    };

    private TRTCCallingImpl() {
    }

    public static synchronized TRTCCallingImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCallingImpl();
        }
        return sInstance;
    }

    @Override
    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // mUserId is set only on success, so after a failed login, call still reports not
                // being logged in.
                mUserId = userId;
                // Removing the listener before adding it keeps it registered exactly once when
                // login is repeated.
                V2TIMManager.getMessageManager().removeAdvancedMsgListener(mSignalListener);
                V2TIMManager.getMessageManager().addAdvancedMsgListener(mSignalListener);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    @Override
    public void logout(ActionCallBack callback) {
        // logout completes locally: it reports success at once, and any active call is dropped
        // without a signal to the peer.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mSignalListener);
        mUserId = null;
        reset();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void addDelegate(TRTCCallingDelegate delegate) {
        // Null and duplicate delegates are ignored, so each delegate is notified once per event.
        if (delegate != null && !mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    @Override
    public void removeDelegate(TRTCCallingDelegate delegate) {
        mDelegates.remove(delegate);
    }

    @Override
    public void call(String userId, int type) {
        if (mUserId == null) {
            // Without a login, the failure goes to every delegate with code -1 instead of through
            // a callback.
            for (TRTCCallingDelegate d : mDelegates) {
                d.onError(-1, "未登录通话服务");
            }
            return;
        }
        // A new call replaces any current peer without sending a signal to the old one.
        mPeerId = userId;
        mCallType = type;
        mConnected = false;
        send(userId, ACTION_INVITE);
    }

    @Override
    public void accept() {
        // Only a pending, unanswered call can be accepted, so a second accept sends nothing.
        if (mPeerId != null && !mConnected) {
            mConnected = true;
            send(mPeerId, ACTION_ACCEPT);
        }
    }

    @Override
    public void reject() {
        if (mPeerId != null && !mConnected) {
            // The signal is sent before reset clears mPeerId, which is the recipient.
            send(mPeerId, ACTION_REJECT);
            reset();
        }
    }

    @Override
    public void hangup() {
        if (mPeerId != null) {
            // Answered calls end with HANGUP (6) and unanswered ones with CANCEL (2), so hanging
            // up while the peer is still ringing sends 2.
            send(mPeerId, mConnected ? ACTION_HANGUP : ACTION_CANCEL);
            reset();
        }
    }

    /** 对方发来的信令 */
    private void onSignal(String sender, int action, int callType) {
        if (action == ACTION_INVITE) {
            // An invite from someone else while a call exists is refused without touching the
            // current state; a repeated invite from the current peer falls through and restarts
            // the invitation.
            if (mPeerId != null && !mPeerId.equals(sender)) {
                // 正在和别人通话：回复拒绝，对方收到后提示忙线
                send(sender, ACTION_REJECT);
                return;
            }
            mPeerId = sender;
            mCallType = callType;
            mConnected = false;
            for (TRTCCallingDelegate d : mDelegates) {
                // The invitee list holds only this user, false is passed for every invite, and
                // callType comes from the sender's frame.
                d.onInvited(sender, Collections.singletonList(mUserId), false, callType);
            }
            return;
        }
        // Signals other than INVITE from anyone but the current peer are dropped, and with no call
        // at all every such signal is dropped, because equals(null) is false.
        if (!sender.equals(mPeerId)) {
            return;
        }
        switch (action) {
            case ACTION_ACCEPT:
                // Any ACCEPT from the current peer marks the call connected and reports
                // onUserEnter, whichever side placed the call.
                mConnected = true;
                for (TRTCCallingDelegate d : mDelegates) {
                    d.onUserEnter(sender);
                }
                break;
            case ACTION_REJECT:
                // State is reset before delegates run, so a delegate can start a new call from
                // inside its callback.
                reset();
                for (TRTCCallingDelegate d : mDelegates) {
                    d.onReject(sender);
                }
                break;
            case ACTION_CANCEL:
                reset();
                for (TRTCCallingDelegate d : mDelegates) {
                    d.onCallingCancel();
                }
                break;
            case ACTION_HANGUP:
                reset();
                // Each delegate receives onUserLeave and then onCallEnd.
                for (TRTCCallingDelegate d : mDelegates) {
                    d.onUserLeave(sender);
                    d.onCallEnd();
                }
                break;
            default:
                break;
        }
    }

    private void reset() {
        mPeerId = null;
        mConnected = false;
    }

    private void send(String to, int action) {
        // Frame layout: businessID marks the message as an AV call, actionType is one of the
        // ACTION_* values, and callType is TYPE_AUDIO_CALL or TYPE_VIDEO_CALL.
        JSONObject json = new JSONObject();
        try {
            json.put("businessID", MessageCustom.BUSINESS_ID_AV_CALL);
            json.put("actionType", action);
            json.put("callType", mCallType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        V2TIMMessage message = V2TIMManager.getMessageManager()
                .createCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8));
        // Sent to a single receiver with no group ID, which is what lets it pass the group check
        // in mSignalListener on the other side.
        V2TIMManager.getMessageManager().sendMessage(message, to, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // A send failure is only logged; local state has already changed and no
                        // delegate is told.
                        TRTCLogger.e(TAG, "signal " + action + " to " + to + " failed: " + desc);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        TRTCLogger.i(TAG, "signal " + action + " to " + to);
                    }
                });
    }

    private static int callTypeOf(V2TIMMessage msg) {
        try {
            // A missing callType, or data that does not parse as JSON, falls back to
            // TYPE_AUDIO_CALL.
            return new JSONObject(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8))
                    .optInt("callType", TYPE_AUDIO_CALL);
        } catch (JSONException e) {
            return TYPE_AUDIO_CALL;
        }
    }
}

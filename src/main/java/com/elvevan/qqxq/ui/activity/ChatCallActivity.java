/*
 * Runs one side of a one-to-one call; the voice and video subclasses supply only the call type and
 * the status texts. initData works out the direction from which intent extra is present, shows the
 * other party, registers as TRTCCalling delegate and, for an outgoing call, places it. A
 * connection, from the accept click or onUserEnter, starts a one-second timer. Every end path goes
 * through end(), which stops the timer and, for the caller, sends the hangup charge. The
 * mConnected and mEnded flags make repeated onConnected and leave calls do nothing, since buttons,
 * delegate callbacks, the fee-fail event and onDestroy can all arrive.
 */
package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.service.TRTCCalling;
import com.elvevan.qqxq.service.TRTCCallingDelegate;
import com.elvevan.qqxq.service.TRTCCallingImpl;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.bean.ChargeInfoBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One-to-one call screen shared by the voice and the video call. An outgoing call is placed as
 * soon as the screen opens and waits for the other side; an incoming one offers 接听 and 挂断.
 * Once both are in, the call time runs; either side hanging up, refusing or cancelling closes it.
 * The caller is charged (message/complete_process_voice): connect, a deduction each minute, hangup;
 * a deduction refused for want of diamonds hangs the call up (BROADCAST_FEE_FAIL).
 */
public abstract class ChatCallActivity extends MyActivity implements TRTCCallingDelegate {

    /**
     * SELF is always sent, plus exactly one of CALLEE (outgoing) or BEING_CALL (incoming);
     * initData reads the direction from which of the two is present.
     */
    static final String INTENT_KEY_SELF = "self_info";
    static final String INTENT_KEY_BEING_CALL = "being_call_info";
    static final String INTENT_KEY_CALLEE = "callee_info";

    private TRTCCalling mCalling;
    private Party mOther;
    /**
     * True for a received invitation. It decides between reject and hangup, and it means this side
     * is not charged.
     */
    private boolean mIncoming;
    private boolean mConnected;
    /** The call is over (ended here or by the other side): nothing more is sent. */
    private boolean mEnded;
    /**
     * Seconds since connection; drives both the on-screen time and the total time sent with each
     * charge.
     */
    private int mSeconds;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread creating the
     * activity, the main thread, which lets each tick update views directly.
     */
    private final Handler mTimer = new Handler();
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            // The caller is charged a deduction at each full minute, at 60 s, 120 s and so on,
            // sending total time 60, 120; the incoming side only counts.
            if (!mIncoming && mSeconds % 60 == 0) {
                charge(ConstantUtils.CHAT_VOICE_TYPE_DEDUCTION);
            }
            // Reposts itself every second until end() or onDestroy removes it.
            mTimer.postDelayed(this, 1000);
        }
    };

    /** TRTCCalling.TYPE_AUDIO_CALL or TYPE_VIDEO_CALL */
    protected abstract int callType();

    @StringRes
    protected abstract int callingText();

    @StringRes
    protected abstract int invitedText();

    /** Starts screen for an invitation from beingCallUserInfo; it may be started from a service. */
    static void startBeingCall(Context context, Class<? extends ChatCallActivity> screen, Party selfInfo,
                               Party beingCallUserInfo) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(INTENT_KEY_SELF, selfInfo);
        intent.putExtra(INTENT_KEY_BEING_CALL, beingCallUserInfo);
        // An invitation can open this screen from a service, and a non-Activity context needs
        // NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts screen to call callee. */
    static void startCallSomeone(Context context, Class<? extends ChatCallActivity> screen, Party selfInfo,
                                 Party callee) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(INTENT_KEY_SELF, selfInfo);
        intent.putExtra(INTENT_KEY_CALLEE, callee);
        // No NEW_TASK flag is added here, so the context passed must be an Activity.
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_call;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_chat_call_hangup, R.id.tv_chat_call_accept);
    }

    @Override
    protected void initData() {
        // A callee extra means this is an outgoing call; otherwise the sender of the invitation is
        // the other party.
        Party callee = (Party) getIntent().getSerializableExtra(INTENT_KEY_CALLEE);
        Party other = callee != null ? callee : (Party) getIntent().getSerializableExtra(INTENT_KEY_BEING_CALL);
        // With neither extra there is no one to show, so the screen closes without touching TRTC;
        // mCalling stays null, which onDestroy and leave check.
        if (other == null) {
            finish();
            return;
        }
        mIncoming = callee == null;
        mOther = other;
        // Bound to this activity's lifecycle. charge() posts here when a deduction is refused, and
        // the screen then hangs up and closes.
        LiveEventBus.get(ConstantUtils.BROADCAST_FEE_FAIL, String.class).observe(this, msg -> {
            toast("余额不足，请充值");
            leave();
            finish();
        });
        ((TextView) findViewById(R.id.tv_chat_call_name)).setText(other.userName);
        ImageLoadHelper.glideShowCircleImageWithUrl(this, other.userAvatar,
                (ImageView) findViewById(R.id.iv_chat_call_avatar));
        setStatus(mIncoming ? invitedText() : callingText());
        findViewById(R.id.tv_chat_call_accept).setVisibility(mIncoming ? View.VISIBLE : View.GONE);

        // The delegate is registered before call(), so callbacks for this call reach the screen
        // from the start.
        mCalling = TRTCCallingImpl.sharedInstance(this);
        mCalling.addDelegate(this);
        if (!mIncoming) {
            mCalling.call(other.userId, callType());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_chat_call_accept) {
            // Accepting marks the call connected at once instead of waiting for onUserEnter;
            // onConnected ignores the second trigger.
            mCalling.accept();
            onConnected();
        } else if (view.getId() == R.id.tv_chat_call_hangup) {
            leave();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer on every close path, including the ones that never reached end().
        mTimer.removeCallbacks(mTick);
        if (mCalling != null) {
            // The delegate is dropped before leave(), so the screen stops listening before its own
            // reject or hangup goes out; leave() does nothing if the call already ended.
            mCalling.removeDelegate(this);
            leave();
        }
        super.onDestroy();
    }

    /** Ends the call from this side: refuse an invitation not taken, else hang up (or cancel the calling). */
    private void leave() {
        // Returns when the call already ended or was never set up, so a hangup click followed by
        // onDestroy sends one reject or hangup, not two.
        if (mEnded || mCalling == null) {
            return;
        }
        // end() runs first, so mEnded is already set when the signal goes out, and a charge
        // failure arriving later no longer raises the fee-fail event.
        end();
        // An invitation not yet accepted is refused; every other case, including a caller still
        // waiting for an answer, goes through hangup.
        if (mIncoming && !mConnected) {
            mCalling.reject();
        } else {
            mCalling.hangup();
        }
    }

    private void onConnected() {
        // Both the accept click and onUserEnter can arrive; without this flag the tick would be
        // posted twice and count two seconds per second.
        if (mConnected) {
            return;
        }
        mConnected = true;
        setStatus(R.string.ui_chat_call_connected);
        findViewById(R.id.tv_chat_call_accept).setVisibility(View.GONE);
        findViewById(R.id.tv_chat_call_time).setVisibility(View.VISIBLE);
        showTime();
        // The first tick comes one second after connecting; mSeconds starts at 0, so the time
        // reads 00:00 until then.
        mTimer.postDelayed(mTick, 1000);
        if (!mIncoming) {
            // The caller's connect node goes out with total time 0.
            charge(ConstantUtils.CHAT_VOICE_TYPE_CONNECT);
        }
    }

    /** The call is over: the time stops, and the caller of a connected call sends its total. */
    private void end() {
        // mEnded is set before the hangup charge, so charge()'s failure check ignores that
        // charge's failure.
        mEnded = true;
        mTimer.removeCallbacks(mTick);
        // Only a connected caller sends hangup, and an unanswered outgoing call sends no charge.
        // Hanging up at 95 s sends hangup with total 95, after a deduction at 60.
        if (mConnected && !mIncoming) {
            charge(ConstantUtils.CHAT_VOICE_TYPE_HANGUP);
        }
    }

    /** Sends the caller's charge node with the seconds talked; a refusal naming 充值 hangs up. */
    private void charge(String node) {
        // Success is ignored. The request carries the caller's stored user id, the other party's
        // id, voice or video from callType(), and the current mSeconds as total time.
        EasyHttp.post(this).api(new MeResquest.CallChargeApi()
                .setFromUserId(SpConfigUtils.getUserId())
                .setToUserId(mOther.userId)
                .setType(callType() == TRTCCalling.TYPE_AUDIO_CALL ? "voice" : "video")
                .setRocessNode(node)
                .setVoiceId("0")
                .setTotalTime(String.valueOf(mSeconds)))
                .request(new OnHttpListener<HttpData<ChargeInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChargeInfoBean> result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        // String.valueOf turns a null message into "null" instead of throwing.
                        // Only a message containing 充值 while the call is still live counts as a
                        // refused deduction.
                        if (!mEnded && String.valueOf(e.getMessage()).contains("充值")) {
                            LiveEventBus.get(ConstantUtils.BROADCAST_FEE_FAIL).post(e.getMessage());
                        }
                    }
                });
    }

    /** The other side ended the call: say why and close. */
    private void closeBecause(@StringRes int reason) {
        // Uses end() rather than leave(): the other side has already ended, so no reject or hangup
        // is sent, and onDestroy's leave() then returns because mEnded is set.
        end();
        toast(reason);
        finish();
    }

    private void setStatus(@StringRes int text) {
        ((TextView) findViewById(R.id.tv_chat_call_status)).setText(text);
    }

    private void showTime() {
        ((TextView) findViewById(R.id.tv_chat_call_time))
                .setText(String.format(Locale.ROOT, "%02d:%02d", mSeconds / 60, mSeconds % 60));
    }

    @Override
    public void onUserEnter(String userId) {
        // The other party joined, which is how an outgoing call learns it was answered.
        onConnected();
    }

    @Override
    public void onReject(String userId) {
        closeBecause(R.string.ui_chat_call_rejected);
    }

    @Override
    public void onLineBusy(String userId) {
        closeBecause(R.string.ui_chat_call_rejected);
    }

    @Override
    public void onNoResp(String userId) {
        closeBecause(R.string.ui_chat_call_ended);
    }

    @Override
    public void onCallingCancel() {
        closeBecause(R.string.ui_chat_call_cancelled);
    }

    @Override
    public void onCallingTimeout() {
        closeBecause(R.string.ui_chat_call_ended);
    }

    @Override
    public void onCallEnd() {
        closeBecause(R.string.ui_chat_call_ended);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Ends like a remote close, but shows the SDK's message instead of a fixed text.
        end();
        toast(errorMsg);
        finish();
    }

    @Override
    public void onUserLeave(String userId) {
    }

    @Override
    public void onInvited(String sponsor, List<String> inviteeList, boolean isFromGroup, int callType) {
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
    }

    @Override
    public void onUserVoiceVolume(Map<String, Integer> userVolumes) {
    }

    @Override
    public void onGroupCallInviteeListUpdate(List<String> userIdList) {
    }

    /** A party of the call */
    public static class Party implements Serializable {
        /**
         * Serializable so it can travel as an intent extra; the subclasses' UserInfo types are
         * passed as Party.
         */
        public String userId;
        public String userAvatar;
        public String userName;
    }
}

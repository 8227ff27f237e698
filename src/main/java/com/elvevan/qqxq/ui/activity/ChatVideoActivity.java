package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.helper.ImageLoadHelper;

import java.io.Serializable;
import java.util.List;

/**
 * One-to-one video call screen. Opened by an incoming invitation, it shows who is calling;
 * hanging up closes it.
 */
public final class ChatVideoActivity extends MyActivity {

    private static final String INTENT_KEY_SELF = "self_info";
    private static final String INTENT_KEY_BEING_CALL = "being_call_info";
    private static final String INTENT_KEY_CALLEE = "callee_info";

    /**
     * Opens the screen for an invitation from beingCallUserInfo to selfInfo. It may be started
     * from a service, so it gets a new task when context is not an activity. The others invited
     * to the same call are not shown here.
     */
    public static void startBeingCall(Context context, UserInfo selfInfo, UserInfo beingCallUserInfo,
                                      List<UserInfo> otherInvitingUserInfoList) {
        Intent intent = new Intent(context, ChatVideoActivity.class);
        intent.putExtra(INTENT_KEY_SELF, selfInfo);
        intent.putExtra(INTENT_KEY_BEING_CALL, beingCallUserInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a call from selfInfo to callUserInfo, showing whom it is calling. The
     * list of everyone called holds the same user for a one-to-one call.
     */
    public static void startCallSomeone(Context context, UserInfo selfInfo, UserInfo callUserInfo,
                                        List<UserInfo> callUserInfoList) {
        Intent intent = new Intent(context, ChatVideoActivity.class);
        intent.putExtra(INTENT_KEY_SELF, selfInfo);
        intent.putExtra(INTENT_KEY_CALLEE, callUserInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_call;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_chat_call_hangup);
    }

    @Override
    protected void initData() {
        // An outgoing call shows the callee, an incoming one the caller.
        UserInfo callee = (UserInfo) getIntent().getSerializableExtra(INTENT_KEY_CALLEE);
        UserInfo other = callee != null ? callee : (UserInfo) getIntent().getSerializableExtra(INTENT_KEY_BEING_CALL);
        if (other != null) {
            ((TextView) findViewById(R.id.tv_chat_call_name)).setText(other.userName);
            ImageLoadHelper.glideShowCircleImageWithUrl(this, other.userAvatar,
                    (ImageView) findViewById(R.id.iv_chat_call_avatar));
        }
        ((TextView) findViewById(R.id.tv_chat_call_status)).setText(callee != null ? R.string.ui_chat_video_calling : R.string.ui_chat_video_invite);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_chat_call_hangup) {
            finish();
        }
    }

    /** A party of the call */
    public static class UserInfo implements Serializable {
        public String userId;
        public String userAvatar;
        public String userName;
        /** 1 for the user who places the call */
        public int userType;
    }
}

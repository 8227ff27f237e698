/*
 * Fixes the shared call screen to video: callType returns the video type and the status lines use
 * the video texts. Its static starters turn the UserInfo-based signature into calls to
 * ChatCallActivity's starters, passing this class as the screen to open.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Context;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.service.TRTCCalling;

import java.util.List;

/**
 * One-to-one video call screen (ChatCallActivity): placed from the chat after the charge, or
 * opened by an incoming invitation.
 */
public final class ChatVideoActivity extends ChatCallActivity {

    /** Opens the screen for an invitation from beingCallUserInfo to selfInfo. */
    public static void startBeingCall(Context context, UserInfo selfInfo, UserInfo beingCallUserInfo,
                                      List<UserInfo> otherInvitingUserInfoList) {
        // With a Class argument this resolves to ChatCallActivity's package-private starter, not
        // to itself; otherInvitingUserInfoList is not forwarded.
        startBeingCall(context, ChatVideoActivity.class, selfInfo, beingCallUserInfo);
    }

    /**
     * Calls callUserInfo. The list of everyone called holds the same user for a one-to-one call.
     */
    public static void startCallSomeone(Context context, UserInfo selfInfo, UserInfo callUserInfo,
                                        List<UserInfo> callUserInfoList) {
        // Only callUserInfo is forwarded; the list is not passed on.
        startCallSomeone(context, ChatVideoActivity.class, selfInfo, callUserInfo);
    }

    @Override
    protected int callType() {
        return TRTCCalling.TYPE_VIDEO_CALL;
    }

    @Override
    protected int callingText() {
        return R.string.ui_chat_video_calling;
    }

    @Override
    protected int invitedText() {
        return R.string.ui_chat_video_invite;
    }

    /** A party of the call */
    public static class UserInfo extends Party {
        /** 1 for the user who places the call */
        public int userType;
    }
}

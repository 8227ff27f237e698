/*
 * Fixes the shared call screen to voice through callType and the voice status texts. Its starters
 * pass this class to ChatCallActivity's starters; unlike the video screen, the outgoing starter
 * takes a list and calls its first entry.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Context;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.service.TRTCCalling;

import java.util.List;

/**
 * One-to-one voice call screen (ChatCallActivity): placed from the chat after the charge, or
 * opened by an incoming invitation.
 */
public final class ChatVoiceActivity extends ChatCallActivity {

    /**
     * Opens the screen for an invitation from beingCallUserInfo to selfInfo. The others invited
     * to the same call are not shown here.
     */
    public static void startBeingCall(Context context, UserInfo selfInfo, UserInfo beingCallUserInfo,
                                      List<UserInfo> otherInvitingUserInfoList) {
        startBeingCall(context, ChatVoiceActivity.class, selfInfo, beingCallUserInfo);
    }

    /** Calls the first of callUserInfoList (only one-to-one calls are made). */
    public static void startCallSomeone(Context context, UserInfo selfInfo, List<UserInfo> callUserInfoList) {
        // The list must hold at least one user: an empty list throws IndexOutOfBoundsException,
        // and null throws NullPointerException, before any screen starts.
        startCallSomeone(context, ChatVoiceActivity.class, selfInfo, callUserInfoList.get(0));
    }

    @Override
    protected int callType() {
        return TRTCCalling.TYPE_AUDIO_CALL;
    }

    @Override
    protected int callingText() {
        return R.string.ui_chat_voice_calling;
    }

    @Override
    protected int invitedText() {
        return R.string.ui_chat_voice_invite;
    }

    /** A party of the call */
    public static class UserInfo extends Party {
    }
}

package com.elvevan.qqxq.feature.home.voiceroom.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.audio.TXAudioEffectManager;

/**
 * 语音房：封装 TRTC 的音频（背景音乐、音效）和腾讯 IM 的登录状态，全局一个实例
 */
public class TRTCVoiceRoom {

    private static TRTCVoiceRoom sInstance;

    /** 背景音乐和音效 */
    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();
    /** 当前房间的管理员 ID */
    private final List<String> mAdmins = new ArrayList<>();

    protected TRTCVoiceRoom() {
    }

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
     * 这里的 IM 只在本进程内，房间里没有别的成员会收到
     */
    public void sendRoomCustomMsg(String cmd, String message, ActionCallback callback) {
        if (callback == null) {
            return;
        }
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onCallback(-1, "not login");
        } else {
            callback.onCallback(0, "send " + cmd + " success");
        }
    }

    /**
     * 把该用户加入房间管理员
     */
    public void upDataAdmins(String userId) {
        if (!mAdmins.contains(userId)) {
            mAdmins.add(userId);
        }
    }

    /**
     * 这里没有真实的音视频房间要退出，直接回调成功
     */
    private void leaveRoom(ActionCallback callback, String message) {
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

    // ---- wallet: profile shown to the room after a prop is bought or used ----

    /**
     * 设置自己在房间里的资料：userName 为逗号分隔的属性（性别、等级、气泡、昵称…），avatarURL 为头像（可带“,头饰”）。
     * 写进 IM 的个人资料，没有登录 IM 时失败
     */
    public void setSelfProfile(String userName, String avatarURL, ActionCallback callback) {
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

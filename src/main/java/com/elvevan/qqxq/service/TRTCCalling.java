/*
 * Contract for one-to-one calls: log in, register delegates for incoming events, then call,
 * accept, reject or hang up with one peer at a time. The TYPE_* values are passed as call's type
 * and come back in invitations.
 */
package com.elvevan.qqxq.service;

/**
 * 一对一音视频通话接口
 */
public interface TRTCCalling {

    /** 语音通话 */
    int TYPE_AUDIO_CALL = 1;
    /** 视频通话 */
    int TYPE_VIDEO_CALL = 2;

    /**
     * 登录通话服务，登录后才能收到通话邀请
     *
     * @param sdkAppId 腾讯云 SDKAppID
     * @param userId   用户 ID
     * @param userSig  用户签名
     * @param callback 结果回调，可以为 null
     */
    void login(int sdkAppId, String userId, String userSig, ActionCallBack callback);

    /**
     * 退出登录，callback 可以为 null
     */
    void logout(ActionCallBack callback);

    /**
     * 添加通话事件监听
     */
    void addDelegate(TRTCCallingDelegate delegate);

    /**
     * 移除通话事件监听
     */
    void removeDelegate(TRTCCallingDelegate delegate);

    /**
     * 呼叫 userId，type 为 TYPE_AUDIO_CALL 或 TYPE_VIDEO_CALL；对方接听后回调 onUserEnter
     */
    void call(String userId, int type);

    /**
     * 接听当前收到的邀请
     */
    void accept();

    /**
     * 拒绝当前收到的邀请
     */
    void reject();

    /**
     * 挂断：通话中则结束通话，呼叫中则取消呼叫
     */
    void hangup();

    /**
     * 操作结果回调
     */
    interface ActionCallBack {

        void onError(int code, String msg);

        void onSuccess();
    }
}

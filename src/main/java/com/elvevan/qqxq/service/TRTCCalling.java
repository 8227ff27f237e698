package com.elvevan.qqxq.service;

/**
 * 一对一音视频通话接口
 */
public interface TRTCCalling {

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
     * 操作结果回调
     */
    interface ActionCallBack {

        void onError(int code, String msg);

        void onSuccess();
    }
}

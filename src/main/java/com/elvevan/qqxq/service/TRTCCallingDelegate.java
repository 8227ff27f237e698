package com.elvevan.qqxq.service;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for a call's life: end, cancel, timeout, error, plus member changes.
 */
public interface TRTCCallingDelegate {

    /**
     * 通话结束
     */
    void onCallEnd();

    /**
     * 主动取消
     */
     void onCallingCancel();

    /**
     * 未接通超时
     */
    void onCallingTimeout();

    /**
     * 通话出错
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
     void onError(int errorCode, String errorMsg);

    /**
     * 拨号或者被邀请者回应
     *
     * @param userId 用户id
     */
     void onUserEnter(String userId);

    /**
     * 通话中的某个人直接退出，并非通过hangup接口退出
     *
     * @param userId 房间中第一个退出的用户
     */
     void onUserLeave(String userId);

    /**
     * 用户忙线
     *
     * @param userId 接听方
     */
     void onLineBusy(String userId);

    /**
     * 用户拒绝
     *
     * @param userId 房间中第一个拒绝的用户
     */
     void onReject(String userId);

    /**
     * 用户无响应
     *
     * @param userId 无响应用户
     */
     void onNoResp(String userId);

    /**
     * 收到呼叫邀请
     *
     * @param sponsor     邀请发起人
     * @param inviteeList 邀请人
     * @param isFromGroup 是否是群聊邀请
     * @param callType    通话类型
     */
    public void onInvited(String sponsor, List<String> inviteeList, boolean isFromGroup, int callType);

    /**
     * 用户音频可用状态变化
     */
    public void onUserAudioAvailable(String userId, boolean available);
    /**
     * 用户视频可用状态变化
     */
    public void onUserVideoAvailable(String userId, boolean available);

    /**
     * 用户声音
     */
    public void onUserVoiceVolume(Map<String, Integer> userVolumes);

    /**
     * 用户列表更新
     */
    public void onGroupCallInviteeListUpdate(List<String> userIdList);

}

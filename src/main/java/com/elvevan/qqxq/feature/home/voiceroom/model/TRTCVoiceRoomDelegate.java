/*
 * Declares the voice room event callbacks that a screen implements to follow seats, members, room
 * messages, seat invitations and the room closing. Every method has an empty default body, so an
 * implementer overrides only the events it handles, and new events can be added without breaking
 * existing implementers.
 */
package com.elvevan.qqxq.feature.home.voiceroom.model;

import java.util.List;

/**
 * 语音房的事件：麦位变化、成员进出、房间消息、上麦邀请、房间解散（都来自 IM 群消息）
 */
public interface TRTCVoiceRoomDelegate {

    /** 麦位有变化，seatInfoList 下标 0 为房主位 */
    default void onSeatListChange(List<TRTCVoiceRoomDef.SeatInfo> seatInfoList) {
    }

    default void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo) {
    }

    default void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo) {
    }

    /** 别人发的公屏文字 */
    default void onRecvRoomTextMsg(String message, TRTCVoiceRoomDef.UserInfo userInfo) {
    }

    /** 别人发的自定义消息（cmd 为类型） */
    default void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo) {
    }

    /** 收到发给自己的邀请：cmd 为 takeSeat（申请上麦）或 pickSeat（抱上麦），content 为麦位 */
    default void onReceiveNewInvitation(String id, String inviter, String cmd, String content) {
    }

    default void onInviteeAccepted(String id, String invitee) {
    }

    default void onInviteeRejected(String id, String invitee) {
    }

    /** 房主关闭了房间 */
    default void onRoomDestroy(String roomId) {
    }
}

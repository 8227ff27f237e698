/*
 * Plain data holders for the voice room. UserInfo carries a member's id, name and avatar. SeatInfo
 * carries one seat, which starts unused and not muted, with empty strings rather than null in its
 * user fields.
 */
package com.elvevan.qqxq.feature.home.voiceroom.model;

/**
 * 语音房的数据定义
 */
public class TRTCVoiceRoomDef {

    /**
     * 房间里的一个用户（IM 成员资料）
     */
    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    /**
     * 一个麦位：status 0 空闲、1 有人、2 封闭；mute 为禁麦
     */
    public static class SeatInfo {
        public static final int STATUS_UNUSED = 0;
        public static final int STATUS_USED = 1;
        public static final int STATUS_CLOSE = 2;

        public int status = STATUS_UNUSED;
        public boolean mute;
        public String userId = "";
        public String userName = "";
        public String userAvatar = "";
    }
}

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
}

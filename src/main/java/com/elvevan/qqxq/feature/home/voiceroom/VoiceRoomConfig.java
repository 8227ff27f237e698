/*
 * Constants and shared static state for the voice room. These include string command names for
 * room events, two string command codes, seat and gift-target numbers, user-role and message-type
 * codes, and mutable static fields for music playback, microphone mute and the chat message list.
 * The mutable statics belong to the class, not to an instance, so every reader in the process sees
 * the same values, and they keep them until reassigned.
 */
package com.elvevan.qqxq.feature.home.voiceroom;

import java.util.List;

public class VoiceRoomConfig {
    //指令
    public static final String ROOM_FOLLOW_IMAGE = "RoomFollowImage";// 头像框(等级分隔符)
    public static final String ROOM_INFO_UPDATA = "RoomInfoUpdata";// 房间信息更新
    public static final String ROOM_USER_TYPE = "RoomUserType";
    public static final String ROOM_SCREEN = "RoomScreen";// 开麦/闭麦
    public static final String ROOM_MUTE = "RoomMute";// 禁音
    public static final String ROOM_GIFT_RECORD = "RoomGiftRecord";//同步房间礼物刷新榜单头像

    public static final String ROOM_BLACKLIST_INFORM = "RoomBlackListInform";// 房间通知刷新黑名单列表
    public static final String ROOM_CLEAR_HEAT = "RoomClearHeat";// 重置热度值
    public static final String ROOM_WHEAT_GIF = "RoomWheatGif";// 麦位动画
    public static final String ROOM_BOSS = "RoomBoss";// 座驾
    public static final String ROOM_ENTER_ANIMATION = "RoomEnterAnimation";// 进房动画


    public static final String ROOM_HEAD_GIFT = "RoomHeadGift";//头顶礼物

    public static final String ROOM_SVGA_GIFT = "RoomSvgaGift";//房间礼物特效

    public static final String ROOM_All_SEAT = "RoomAllSeat";//房间麦位更新


    public static final String ROOM_HEART_BEAT = "RoomHeartBeat";// 发心跳包

    public static final String ROOM_KICK_SEAT = "RoomKickSeat";//踢下麦


    /**
     * These codes are strings, not ints, so they must be compared with equals() against other
     * strings.
     */
    public static final String CMD_REQUEST_TAKE_SEAT = "1";// 请求上麦
    public static final String CMD_PICK_UP_SEAT = "2";// 抱麦

    public static final String COMMON_EMPTY = "";


    public static final String ROOM_PICK_SEAT = "RoomPickSeat";//抱麦
    public static final String ROOM_KICK_OUT = "RoomKickOut";//踢出房间
    public static final String ROOM_SETTING_ADMIN = "RoomSettingAdmin";//设置管理员


    //赠送礼物时候， 送到哪个麦位        座位 0房主 1-9观众
    public static final int ROOM_GIFT_SENDER = 8;


    /**
     * Equal to VOICE_ROOM_MAX_WHEAT_SIZE, so a bare 9 can mean either the all-seats target or the
     * seat count, depending on which constant the code compares against.
     */
    public static final int ROOM_GIFT_SENDER_ALL = 9;//全坐麦

    public static final int VOICE_ROOM_MAX_WHEAT_SIZE = 9;//最大麦位数


    public static final String ROOM_ID = "RoomId";


    /**
     * These are Boolean wrappers, so if one is ever set to null, unboxing it in a condition throws
     * NullPointerException.
     */
    public static Boolean IsPlayMusic = false;//是否播放音乐
    public static Boolean MicroIsMute = false;//是否麦克风静音
    /**
     * -1 marks that no track id or list index has been selected yet. Valid values would be 0 or
     * higher.
     */
    public static int MusicSelectID = -1;
    public static int MusicSelectindex = -1;
    /**
     * Starts at 0 and is only changed by whatever code assigns it.
     */
    public static int MusicSelectCurVolume = 0;


    /**
     * An int command value that sits apart from the string commands above. It does not clash with
     * the message-type codes below, where following the host is 4.
     */
    public static final int ROOM_FOLLOW_USER = 7;// 关注用户


    /**
     * The role codes run 0 to 2, from highest to lowest privilege as the comments label them.
     */
    public static final int ROOM_USER_TYPE_ANCHOR = 0;// 主播
    public static final int ROOM_USER_TYPE_ADMIN = 1;// 管理员
    public static final int ROOM_USER_TYPE_JOIN = 2;// 普通用户


    //消息类型
    public static final int TYPE_APP_MSG = 0;// 系统通知
    /**
     * The message types form a contiguous run from 0 to 6, so one can be used directly as an index
     * or view-type key.
     */
    public static final int TYPE_ROOM_MSG = 1;// 房间通知
    public static final int TYPE_ROOM_USER_INTO = 2;// 进入房间
    public static final int TYPE_ROOM_USER_SPEAK = 3;// 发表评论
    public static final int TYPE_ROOM_USER_FLLOW = 4;// 关注主播
    public static final int TYPE_ROOM_USER_FLLOW_LATER = 5;// 关注房间-预览状态
    public static final int TYPE_ROOM_SEAT_WHEAT = 6;// 麦上用户


    /**
     * Null until some code assigns a list, so any reader must check for null before iterating or
     * adding.
     */
    public static List<VoiceRoomMesEntity> mVoiceRoomMesList = null;// 文字互动数据


}

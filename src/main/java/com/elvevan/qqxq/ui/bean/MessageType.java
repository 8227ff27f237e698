/*
 * Gives each custom message kind a fixed int code from -1 to 9, all distinct, with 0 as the
 * unknown case.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 发送消息自定义类型
 */
public class MessageType {
    /**
     * The only negative code, kept apart from the 0 to 9 run.
     */
    public static final int MESSAGE_RED = -1;
    public static final int MESSAGE_TYPE_UNKONOW = 0;
    public static final int MESSAGE_EMOJI = 1;
    public static final int MESSAGE_GIFT = 2;
    public static final int MESSAGE_FRIEND_APPLICATION = 3;
    public static final int MESSAGE_FRIEND_CP_GIFT = 4;
    public static final int MESSAGE_POINT_GAME = 5;
    public static final int MESSAGE_POINT_GAME_INVITE = 6;
    public static final int MESSAGE_INVITE_ROOM = 7;
    public static final int MESSAGE_ORDER_TYPE = 8;
    public static final int MESSAGE_SOUND_CARD_TYPE = 9;
}

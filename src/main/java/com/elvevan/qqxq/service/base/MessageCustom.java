/*
 * Holds a custom message: a business id, which is one of the two constants, a data version, the
 * peer user id and a content string.
 */
package com.elvevan.qqxq.service.base;

public class MessageCustom {
    public static final String BUSINESS_ID_GROUP_CREATE = "group_create";
    public static final String BUSINESS_ID_AV_CALL = "av_call";

    // 自定义消息业务ID ：语音通话，视频通话为av_call, 个人和群组建立为group_create
    public String businessID;
    // 自定义消息数据版本
    public int version = 0;
    // 单聊对端用户ID
    public String opUser;
    // 自定义消息数据
    public String content;
}

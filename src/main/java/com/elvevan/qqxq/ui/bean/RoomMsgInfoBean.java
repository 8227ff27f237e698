/*
 * Single-field holder for the filtered text returned by the server.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 公屏消息过滤后的结果（common/sensitive_word_filtering）：content 为敏感词换成 * 后的文字
 */
public class RoomMsgInfoBean {

    private String content;

    public String getContent() {
        return content;
    }
}

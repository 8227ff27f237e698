/*
 * Mutable row filled through setters; all three values are Strings, so matching a message means
 * comparing text.
 */
package com.elvevan.qqxq.ui.bean;

/**
 * 过滤表中的一行：已处理过的消息 id、发送者和类型
 */
public class SifterBean {

    private String sender;
    private String msgId;
    private String type;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

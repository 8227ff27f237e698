/*
 * Plain holder whose two string fields are written only through setters and stay null until set.
 */
package com.elvevan.qqxq.helper;

/**
 * 离线推送附带的内容（以 JSON 放进推送的 ext）：发送者 id 与接收应用的包名
 */
public class OfflineMsgBean {

    private String sender;
    private String to;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTo(String to) {
        this.to = to;
    }
}

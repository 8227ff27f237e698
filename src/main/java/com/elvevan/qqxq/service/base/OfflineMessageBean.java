/*
 * Public-field payload in which version and chatType default to 1 and every other field starts at
 * zero or null.
 */
package com.elvevan.qqxq.service.base;

/**
 * Offline push payload carried by OfflineMessageContainerBean.entity: who sent what kind of
 * message (a chat or a call) and its content.
 */
public class OfflineMessageBean {
    public int version = 1;
    public int chatType = 1;
    public int action;
    public String sender;
    public String nickname;
    public String faceUrl;
    public String content;
    public long sendTime;
}

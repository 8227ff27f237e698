/*
 * A plain mutable holder: each getter returns exactly what its setter stored, with no checks or
 * conversions. Nothing here reads the wrapped V2TIMMessage, so whoever builds the object must fill
 * the type, time, sender and file fields separately. Any field left unset stays null, 0 or false.
 */
package com.elvevan.qqxq.ui.activity.chatim;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 聊天列表中的一条消息：包着 IM SDK 的消息，以及显示它所需的类型、时间、发送者和本地文件
 */
public class MessageInfo {

    private V2TIMMessage timMessage;
    private String fromUser;
    private int msgType;
    private long msgTime;
    private boolean self;
    private String extra;
    /**
     * dataPath and dataUri are independent; setting one leaves the other as it was.
     */
    private String dataPath;
    private Uri dataUri;
    /**
     * Image width and height stay 0 until set; nothing here derives them from the file.
     */
    private int imgWidth;
    private int imgHeight;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}

// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMMessage): one message. It is created by
// V2TIMMessageManager and gets its sender, receiver and time when it is sent.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    final int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMSoundElem soundElem;
    V2TIMImageElem imageElem;
    /** Local file of an image or sound message, and the length of a sound in seconds. */
    String path;
    int duration;

    String msgID;
    String sender;
    String nickName;
    String faceUrl;
    String userID;
    String groupID;
    long timestamp;
    V2TIMOfflinePushInfo offlinePushInfo;
    /** Order of sending, and whether the receiver of a one-to-one message has read it. */
    long seq;
    /**
     * No public getter reads this flag, whereas the SDK reports the peer's read state with
     * isPeerRead.
     */
    boolean read;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The sender's profile nickname; empty when the sender has set none. */
    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The other party of a one-to-one message; null for a group message. */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch at which it was sent. */
    public long getTimestamp() {
        return timestamp;
    }

    /** Whether the signed-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }
}

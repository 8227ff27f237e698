// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMConversation): one conversation of the
// signed-in user, as V2TIMConversationManager builds it from the stored messages.
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String userID;
    final String showName;
    final String faceUrl;
    final V2TIMMessage lastMessage;
    final int unreadCount;

    V2TIMConversation(String userID, String showName, String faceUrl, V2TIMMessage lastMessage, int unreadCount) {
        this.userID = userID;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    /** "c2c_" and the other user's id. */
    public String getConversationID() {
        return "c2c_" + userID;
    }

    /** Only one-to-one conversations are kept. */
    public int getType() {
        return V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    /** The other user's profile nickname, or the user id when there is none. */
    public String getShowName() {
        // No friend remark is tried first, as the real SDK does.
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    /** Messages from the other user not yet marked read. */
    public int getUnreadCount() {
        return unreadCount;
    }
}

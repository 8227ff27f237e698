// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMMessageManager): creates and sends messages.
// Sent messages are kept in memory, so the receiver (a user, or every member of a group) reads
// them from the history lists.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private final List<V2TIMMessage> mMessages = new ArrayList<>();
    private final List<V2TIMAdvancedMsgListener> mListeners = new CopyOnWriteArrayList<>();

    private V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.path = imagePath;
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        message.path = soundPath;
        message.duration = duration;
        message.soundElem = new V2TIMSoundElem(soundPath, duration);
        return message;
    }

    /**
     * Sends to the user receiver, or to the group groupID when receiver is null. The sender must
     * be signed in, and a member of the group for a group message. Returns the message id.
     */
    public synchronized String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                                           boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                                           V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String sender = manager.getLoginUser();
        if (sender == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (receiver == null && !manager.isGroupMember(sender, groupID)) {
            callback.onError(ERR_NOT_GROUP_MEMBER, "not a member of the group");
            return null;
        }
        message.msgID = sender + "-" + (mMessages.size() + 1);
        message.sender = sender;
        // No profile is kept here, so the sender shows with an empty nickname and no face.
        message.nickName = "";
        message.userID = receiver;
        message.groupID = receiver == null ? groupID : null;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.offlinePushInfo = offlinePushInfo;
        mMessages.add(message);
        callback.onSuccess(message);
        notifyGroupMessage(message);
        return message.msgID;
    }

    /**
     * The latest count messages between the signed-in user and userID, newest first, older than
     * lastMsg when it is given.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        callback.onSuccess(history(count, lastMsg, message -> message.groupID == null
                && (self != null && self.equals(message.sender) && userID.equals(message.userID)
                || userID.equals(message.sender) && self != null && self.equals(message.userID))));
    }

    /** The latest count messages of a group, newest first, older than lastMsg when it is given. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onSuccess(history(count, lastMsg, message -> groupID.equals(message.groupID)));
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Takes back a message the signed-in user sent: it leaves the stored history and the listeners
     * hear onRecvMessageRevoked. Someone else's message cannot be revoked (20016).
     */
    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (!message.isSelf()) {
            callback.onError(20016, "only your own messages can be revoked");
            return;
        }
        synchronized (this) {
            mMessages.remove(message);
        }
        callback.onSuccess();
        for (V2TIMAdvancedMsgListener listener : mListeners) {
            listener.onRecvMessageRevoked(message.getMsgID());
        }
    }

    /** Removes the messages from the stored history. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        synchronized (this) {
            mMessages.removeAll(messages);
        }
        callback.onSuccess();
    }

    /** Nothing is counted as unread in this messenger, so marking read only checks the sign-in. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            callback.onSuccess();
        }
    }

    synchronized void clear() {
        mMessages.clear();
    }

    private interface Filter {
        boolean accept(V2TIMMessage message);
    }

    private synchronized List<V2TIMMessage> history(int count, V2TIMMessage lastMsg, Filter filter) {
        List<V2TIMMessage> list = new ArrayList<>();
        int end = lastMsg != null ? mMessages.indexOf(lastMsg) : mMessages.size();
        for (int i = end - 1; i >= 0 && list.size() < count; i--) {
            if (filter.accept(mMessages.get(i))) {
                list.add(mMessages.get(i));
            }
        }
        return list;
    }

    // ---- group messages reach the members (voice room signalling)

    /**
     * A group message is delivered to the message listeners of this process: every member's
     * screen hears it, the sender's own included (a listener tells its own messages by sender).
     */
    private void notifyGroupMessage(V2TIMMessage message) {
        if (message.groupID == null) {
            return;
        }
        for (V2TIMAdvancedMsgListener listener : mListeners) {
            listener.onRecvNewMessage(message);
        }
    }
}

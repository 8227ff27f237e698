// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMConversationManager): the one-to-one
// conversations of the signed-in user, built from the messages V2TIMMessageManager stored: one per
// other user, with the last message and the count of that user's unread messages. Deleting a
// conversation hides the messages sent up to then; a later message brings it back.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {

    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    /** "owner/peer" -> the last message seq the owner deleted with the conversation. */
    private final Map<String, Long> mDeletedUpTo = new HashMap<>();
    private V2TIMConversationListener mListener;
    private String mListenerOwner;

    private V2TIMConversationManager() {
    }

    /** The listener hears the conversation changes of the user signed in now. */
    public synchronized void setConversationListener(V2TIMConversationListener listener) {
        mListener = listener;
        mListenerOwner = V2TIMManager.getInstance().getLoginUser();
    }

    /** count conversations from nextSeq on, the latest message first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        // Answers at once on the calling thread and takes nextSeq as a plain list index, 0 for the
        // first page; the real SDK answers on the main thread and treats nextSeq as an opaque
        // cursor.
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = conversationsOf(self);
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
    }

    /** conversationID is "c2c_" and the other user's id. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String peer = conversationID.startsWith("c2c_") ? conversationID.substring(4) : conversationID;
        long last = 0;
        for (V2TIMMessage message : V2TIMMessageManager.INSTANCE.c2cMessages()) {
            if (peer.equals(peerOf(self, message))) {
                last = message.seq;
            }
        }
        if (last == 0) {
            callback.onError(6013, "conversation not found");
            return;
        }
        synchronized (this) {
            // Only hides the messages for this user, while the real SDK also deletes the
            // conversation's messages.
            mDeletedUpTo.put(self + "/" + peer, last);
        }
        callback.onSuccess();
    }

    /** Tells the listener, when its user is one of the two, that their conversation is new or changed. */
    void messageSent(V2TIMMessage message) {
        V2TIMConversationListener listener;
        String owner;
        synchronized (this) {
            listener = mListener;
            owner = mListenerOwner;
        }
        String peer = owner == null ? null : peerOf(owner, message);
        if (listener == null || peer == null) {
            return;
        }
        int shown = 0;
        for (V2TIMMessage m : V2TIMMessageManager.INSTANCE.c2cMessages()) {
            if (peer.equals(peerOf(owner, m)) && m.seq > deletedUpTo(owner, peer)) {
                shown++;
            }
        }
        List<V2TIMConversation> changed = new ArrayList<>();
        for (V2TIMConversation conversation : conversationsOf(owner)) {
            if (conversation.getUserID().equals(peer)) {
                changed.add(conversation);
            }
        }
        if (shown == 1) {
            listener.onNewConversation(changed);
        } else {
            listener.onConversationChanged(changed);
        }
    }

    synchronized void clear() {
        mDeletedUpTo.clear();
        mListener = null;
        mListenerOwner = null;
    }

    private synchronized long deletedUpTo(String owner, String peer) {
        Long seq = mDeletedUpTo.get(owner + "/" + peer);
        return seq == null ? 0 : seq;
    }

    /** The other party of a one-to-one message of owner, or null when owner is neither side. */
    private static String peerOf(String owner, V2TIMMessage message) {
        if (owner.equals(message.sender)) {
            return message.userID;
        }
        return owner.equals(message.userID) ? message.sender : null;
    }

    private List<V2TIMConversation> conversationsOf(String owner) {
        Map<String, V2TIMMessage> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (V2TIMMessage message : V2TIMMessageManager.INSTANCE.c2cMessages()) {
            String peer = peerOf(owner, message);
            if (peer == null || message.seq <= deletedUpTo(owner, peer)) {
                continue;
            }
            last.remove(peer);
            last.put(peer, message);
            if (!message.read && peer.equals(message.sender)) {
                unread.merge(peer, 1, Integer::sum);
            }
        }
        List<V2TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, V2TIMMessage> entry : last.entrySet()) {
            V2TIMUserFullInfo profile = V2TIMManager.getInstance().profileOf(entry.getKey());
            String name = profile != null && profile.getNickname() != null ? profile.getNickname() : entry.getKey();
            Integer count = unread.get(entry.getKey());
            list.add(0, new V2TIMConversation(entry.getKey(), name, profile == null ? null : profile.getFaceUrl(),
                    entry.getValue(), count == null ? 0 : count));
        }
        return list;
    }
}

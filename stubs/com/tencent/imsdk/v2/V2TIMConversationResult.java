// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMConversationResult): one page of the
// conversation list.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {

    private final List<V2TIMConversation> conversationList;
    private final long nextSeq;
    private final boolean finished;

    V2TIMConversationResult(List<V2TIMConversation> conversationList, long nextSeq, boolean finished) {
        this.conversationList = conversationList;
        // Here nextSeq is the list index just past this page.
        this.nextSeq = nextSeq;
        this.finished = finished;
    }

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }

    /** Where the next page starts. */
    public long getNextSeq() {
        return nextSeq;
    }

    /** Whether this page is the last. */
    public boolean isFinished() {
        return finished;
    }
}

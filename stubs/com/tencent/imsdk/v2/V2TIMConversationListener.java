// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMConversationListener): conversation list
// events of the signed-in user; empty bodies, subclasses override what they need.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}

// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMAdvancedMsgListener): message events of the
// signed-in user; empty bodies, subclasses override what they need.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}

// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMSignalingInfo): the call signal (invite,
// accept, reject, cancel, timeout …) carried by a custom message.
package com.tencent.imsdk.v2;

/**
 * The SDK's signaling info also carries the invite id, the inviter and the invitees.
 */
public class V2TIMSignalingInfo {

    private final int actionType;

    V2TIMSignalingInfo(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}

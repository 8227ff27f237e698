// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMSDKListener): connection and session events
// of the IM SDK; every method is empty so subclasses override only what they need.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
    }
}

// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMManager): the IM entry point, kept in
// memory in this process; it never contacts a server.
package com.tencent.imsdk.v2;

import android.content.Context;

public class V2TIMManager {

    private static final V2TIMManager sInstance = new V2TIMManager();

    /** Kept for session events (kicked offline, profile updates) of the in-memory messenger. */
    private V2TIMSDKListener mSDKListener;
    private String mLoginUser;

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    /** Remembers the listener; there is nothing to connect to, so it always succeeds. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        mSDKListener = listener;
        return true;
    }

    /** Signs userID in; the user signature is not checked. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        mLoginUser = userID;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        mLoginUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The signed-in user id, or null when nobody is signed in. */
    public String getLoginUser() {
        return mLoginUser;
    }
}

// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMManager): the IM entry point, kept in
// memory in this process; it never contacts a server.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {

    private static final V2TIMManager sInstance = new V2TIMManager();

    /** Kept for session events (kicked offline, profile updates) of the in-memory messenger. */
    private V2TIMSDKListener mSDKListener;
    private String mLoginUser;
    /** "userID/groupID" of every group a user has joined. */
    private final Set<String> mMemberships = new HashSet<>();
    /** Profiles set with setSelfInfo, by user id. */
    private final Map<String, V2TIMUserFullInfo> mProfiles = new HashMap<>();

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    /**
     * Remembers the listener; there is nothing to connect to, so it always succeeds. Groups and
     * messages are kept in memory from here on: a new start begins with none.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        // No connection events follow: onConnecting and onConnectSuccess never reach the listener,
        // unlike the SDK, which reports them after initSDK.
        mSDKListener = listener;
        mLoginUser = null;
        mMemberships.clear();
        mProfiles.clear();
        V2TIMMessageManager.INSTANCE.clear();
        V2TIMFriendshipManager.INSTANCE.clear();
        V2TIMConversationManager.INSTANCE.clear();
        return true;
    }

    /** Signs userID in; the user signature is not checked. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        // Succeeds before returning, even without initSDK and whatever sdkAppID was given, whereas
        // the SDK reports the login result later.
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

    public static V2TIMSignalingManager getSignalingManager() {
        return V2TIMSignalingManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    /** The profiles set with setSelfInfo of those users that have one. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        for (String userID : userIDList) {
            // Users who never called setSelfInfo are left out of the list, whereas the service
            // answers with a profile for every existing user.
            if (mProfiles.containsKey(userID)) {
                infos.add(mProfiles.get(userID));
            }
        }
        callback.onSuccess(infos);
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    V2TIMUserFullInfo profileOf(String userID) {
        return mProfiles.get(userID);
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    /**
     * Adds the signed-in user to the group. Joining a group one is already in fails with 10013,
     * as the service does.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (mLoginUser == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (!mMemberships.add(mLoginUser + "/" + groupID)) {
            callback.onError(10013, "already group member");
        } else {
            callback.onSuccess();
        }
    }

    /** Stores the signed-in user's profile and tells the SDK listener it changed. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (mLoginUser == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        mProfiles.put(mLoginUser, info);
        if (mSDKListener != null) {
            mSDKListener.onSelfInfoUpdated(info);
        }
        callback.onSuccess();
    }

    boolean isGroupMember(String userID, String groupID) {
        return mMemberships.contains(userID + "/" + groupID);
    }
}

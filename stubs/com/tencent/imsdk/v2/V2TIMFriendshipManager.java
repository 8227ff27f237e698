// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMFriendshipManager): friend requests and the
// black list, kept in memory per signed-in user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V2TIMFriendshipManager {

    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    /** "userID/blockedID" pairs. */
    private final Set<String> mBlackList = new HashSet<>();

    private V2TIMFriendshipManager() {
    }

    public void refuseFriendApplication(V2TIMFriendApplication application,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // Nothing is recorded or sent, whereas the service also removes the pending application.
        callback.onSuccess(new V2TIMFriendOperationResult(application.userID));
    }

    public synchronized void addToBlackList(List<String> userIDList,
                                            V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            // Entries are only stored; sendMessage never consults them, whereas the service
            // refuses a blocked user's messages to this user.
            mBlackList.add(self + "/" + userID);
            results.add(new V2TIMFriendOperationResult(userID));
        }
        callback.onSuccess(results);
    }

    public synchronized void deleteFromBlackList(List<String> userIDList,
                                                 V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            mBlackList.remove(self + "/" + userID);
            results.add(new V2TIMFriendOperationResult(userID));
        }
        callback.onSuccess(results);
    }

    /** IM keeps no friend list here (the app's friends live on its backend): each id is answered as removed. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType,
                                     V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        // deleteType is ignored here, though the SDK uses it to choose one-sided or two-sided
        // removal.
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(V2TIMMessageManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            results.add(new V2TIMFriendOperationResult(userID));
        }
        callback.onSuccess(results);
    }

    synchronized void clear() {
        mBlackList.clear();
    }
}

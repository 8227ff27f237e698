// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMFriendOperationResult): outcome of a friend
// operation for one user.
package com.tencent.imsdk.v2;

/**
 * Lacks the SDK's per-user result code and info, so every result here reads as a success.
 */
public class V2TIMFriendOperationResult {

    private final String userID;

    V2TIMFriendOperationResult(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}

// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMFriendApplication): a friend request from userID.
package com.tencent.imsdk.v2;

/**
 * Exposes no getters here, unlike the SDK's application, which offers getUserID and the request
 * wording.
 */
public class V2TIMFriendApplication {

    final String userID;

    V2TIMFriendApplication(String userID) {
        this.userID = userID;
    }
}

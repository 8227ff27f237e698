// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener): the
// outcome of the auth page; code 1000 carries the login token in the JSON result.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}

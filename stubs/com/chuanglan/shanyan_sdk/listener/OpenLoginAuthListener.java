// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener):
// whether the auth page opened (code 1000) or not.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}

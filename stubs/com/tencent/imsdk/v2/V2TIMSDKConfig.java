// Stand-in for Tencent IM V2 (com.tencent.imsdk.v2.V2TIMSDKConfig): settings passed to initSDK.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    private int logLevel;

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}

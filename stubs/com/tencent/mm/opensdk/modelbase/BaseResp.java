// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelbase.BaseResp): the WeChat app's answer
// to a request, with its result code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /**
     * Only two codes here, whereas the OpenSDK also defines ERR_COMM, ERR_SENT_FAILED and
     * ERR_AUTH_DENIED.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}

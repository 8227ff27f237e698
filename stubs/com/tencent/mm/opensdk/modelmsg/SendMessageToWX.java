// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelmsg.SendMessageToWX): a share request to
// a WeChat chat (WXSceneSession) or to the moments (WXSceneTimeline).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        /**
         * The OpenSDK declares transaction in BaseReq, not here.
         */
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}

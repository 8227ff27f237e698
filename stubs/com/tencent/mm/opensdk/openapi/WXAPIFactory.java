// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory): creates the link to
// the WeChat app. Whether WeChat is installed is asked of the package manager; a login request
// (SendAuth.Req) or a share (SendMessageToWX.Req) is handed to the installed WeChat app as an intent.
// The WeChat app answers a login by starting the app's wxapi.WXEntryActivity with the command type
// (1, login), the result code and the authorization code as extras; handleIntent reads them back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String AUTH_ACTION = "com.tencent.mm.action.SEND_AUTH";
    private static final String SHARE_ACTION = "com.tencent.mm.action.SEND_MESSAGE";
    private static final int COMMAND_SENDAUTH = 1;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context.getApplicationContext());
    }

    private static final class WXApi implements IWXAPI {

        private final Context mContext;

        WXApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // This only checks that appId is non-empty. The WeChat SDK registers the app with
            // WeChat at this point.
            return appId != null && !appId.isEmpty();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only shares and logins are sent here. The WeChat SDK also sends other request types
            // and checks each request's arguments before sending.
            if (req instanceof SendMessageToWX.Req && isWXAppInstalled()) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                mContext.startActivity(new Intent(SHARE_ACTION).setPackage(WECHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("scene", share.scene)
                        .putExtra("title", share.message.title).putExtra("description", share.message.description)
                        .putExtra("url", share.message.mediaObject.webpageUrl));
                return true;
            }
            if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            mContext.startActivity(new Intent(AUTH_ACTION).setPackage(WECHAT_PACKAGE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("scope", auth.scope).putExtra("state", auth.state));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only login answers are read here. The WeChat SDK also turns answers to shares into
            // SendMessageToWX.Resp.
            if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != COMMAND_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            // -1: WeChat's general error, for an answer without a result code
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
            resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
            handler.onResp(resp);
            return true;
        }
    }
}

/*
 * Receives the answer the WeChat app sends back, hands the intent to the WeChat SDK for parsing,
 * and acts on the result in onResp. When authorization is granted, the code goes to the
 * third-party login API together with the uid from OpenInstall's install data, and LoginUtils
 * handles the returned account. Any other result shows a toast if it was an auth response, then
 * closes. The activity always ends itself, either at once or when the login request ends.
 */
package com.elvevan.qqxq.wxapi;

import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.login.LoginUtils;
import com.elvevan.qqxq.feature.login.entity.LoginEntity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.LoginRequest;
import com.elvevan.qqxq.other.AppConfig;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 微信把登录授权的结果送到这里：同意后用授权码登录，取消或拒绝时提示，随后关闭
 */
public final class WXEntryActivity extends MyActivity implements IWXAPIEventHandler {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // handleIntent returns false when the SDK cannot parse the intent, and then no callback
        // will come, so the activity has to close itself here; on true the result arrives through
        // onResp.
        if (!WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId()).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A granted authorization returns without finish, so the activity stays alive until the
        // request's onEnd.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            thirdLogin(((SendAuth.Resp) resp).code);
            return;
        }
        // Only auth responses show a toast; other response types close quietly.
        if (resp instanceof SendAuth.Resp) {
            toast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "授权取消" : "授权失败");
        }
        finish();
    }

    //第三账号登录，与 QQ 登录一样带上 OpenInstall 的 uid
    private void thirdLogin(String code) {
        // The login request goes out with an empty token header rather than one left from an
        // earlier session.
        EasyConfig.getInstance().addHeader("token", "");
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                String unid = "";
                // If the install data is not JSON or has no uid, the request is still sent, with
                // an empty unid.
                try {
                    unid = new JSONObject(appData.getData()).getString("uid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EasyHttp.post(WXEntryActivity.this)
                        .api(new LoginRequest.ThirdLoginApi().setCode(code).setPlatForm("wechat").setUnid(unid))
                        .request(new HttpCallback<HttpData<LoginEntity>>(WXEntryActivity.this) {

                            @Override
                            public void onSucceed(HttpData<LoginEntity> data) {
                                // The entity and the platform label "wechat" go to LoginUtils,
                                // which does the session storing and the choice of next screen.
                                new LoginUtils().loginResult(WXEntryActivity.this, data.getData(), "wechat");
                            }

                            @Override
                            public void onEnd(Call call) {
                                super.onEnd(call);
                                // onEnd runs after a success and after a failure, so the activity
                                // closes in both cases.
                                finish();
                            }
                        });
            }
        });
    }
}

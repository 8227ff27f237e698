/*
 * Runs the login screen, which offers phone-and-password login, QQ and WeChat sign-in, and an
 * agreement line whose two links open URLs fetched from the server. Every login path first
 * requires the agreement checkbox to be ticked. Password login posts LoginApi directly. QQ login
 * goes through the Tencent SDK, whose result comes back via onActivityResult into the shared
 * listener; the listener extracts an access token and hands it to thirdLogin. thirdLogin waits for
 * OpenInstall's install data to read a uid, then posts ThirdLoginApi. Both successful responses go
 * to LoginUtils.loginResult.
 */
package com.elvevan.qqxq.feature.login

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.login.entity.LoginEntity
import com.elvevan.qqxq.helper.InputTextHelper
import com.elvevan.qqxq.helper.KeyboardUtils
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : MyActivity() {

    @SingleClick
    override fun onClick(v: View?) {
        // Routes taps by view id. These are the same ids registered in initView, and any other id
        // falls through and does nothing.
        when (v?.id) {
            R.id.btn_login_commit -> login()
            R.id.ll_login_qq -> QQlogin()
            R.id.ll_login_wechat -> WXlogin()
            R.id.tv_login_forget -> startActivity(ForgetPwdActivity::class.java)
            R.id.tv_login_register -> startActivity(RegisterActivity::class.java)
        }
    }

    /**
     * Shared by mTencent.login and Tencent.onActivityResultData. onComplete reads the result's
     * string form as JSON and takes access_token from it. If the result is not JSON or has no
     * access_token, the JSONException is caught and printed, and no login request is sent.
     */
    private val listener: IUiListener = object : IUiListener {
        override fun onComplete(o: Any?) {
            try {
                val json = o.toString()
                val jsonObject = JSONObject(json)
                val code = jsonObject.getString("access_token")
                thirdLogin(code)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onError(uiError: UiError?) {
            toast("授权失败")
        }

        override fun onCancel() {
            toast("授权取消")
        }

        override fun onWarning(p0: Int) {

        }

    }
    /**
     * Assigned only in QQlogin, which is also its only reader here.
     */
    private lateinit var mTencent: Tencent
    /**
     * Both URLs start empty and are filled asynchronously by getArticles and getUserAgreement. If
     * a request fails or returns null data, the URL stays empty.
     */
    var mPrivacyAgreementUrl = ""
    var mUserAgreementUrl = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the QQ login request code is forwarded, so the SDK can deliver its outcome to
        // listener.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        setOnClickListener(
            R.id.btn_login_commit, R.id.tv_login_forget,
            R.id.tv_login_register, R.id.ll_login_wechat, R.id.ll_login_qq
        )
        InputTextHelper.with(this)
                .addView(et_login_phone)
                .addView(et_login_password)
                .setMain(btn_login_commit)
                .build()
    }

    override fun initData() {
        getArticles()
        getUserAgreement()
        // LinkMovementMethod is needed for the ClickableSpans built in setAgreementText to receive
        // taps.
        tv_login_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_login_agreement.text = setAgreementText()
    }


    /**
     * Checks run in order: the keyboard is hidden, then the agreement box is checked, then the
     * phone length must be exactly 11 characters. For example, a 10-character entry is rejected.
     * Digits are not validated.
     */
    private fun login() {
        KeyboardUtils.hideKeyboard(btn_login_commit)
        if (!cb_login_agreement.isChecked()) {
            toast("请先阅读并勾选相关协议")
            return
        }
        if (et_login_phone.text.toString().length != 11){
            toast(R.string.common_phone_input_error)
            return
        }
        // Setting the token header on the shared EasyConfig instance also affects every request
        // built after this point, until it is changed again.
        EasyConfig.getInstance().addHeader("token", "")
        EasyHttp.post(this)
        EasyHttp.post(this).api(
            LoginRequest.LoginApi()
                .setAccount(et_login_phone.getText().toString())
                .setPassword(et_login_password.getText().toString())
        )
            .request(object : HttpCallback<HttpData<LoginEntity>>(this) {
                override fun onStart(call: Call) {
                    super.onStart(call)
                }

                override fun onSucceed(data: HttpData<LoginEntity>) {
                    val util = LoginUtils()
                    // The response data goes to LoginUtils with an empty third argument; the same
                    // call is made after third-party login.
                    util.loginResult(getActivity() as MyActivity, data.getData(), "")
                }
            })
    }

    //微信登录
    private fun WXlogin() {
        if (!cb_login_agreement.isChecked()) {
            toast("请先阅读并勾选相关协议")
            return
        }
        // A new API object is created and registered with the same app id on every tap.
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId())
        api.registerApp(AppConfig.getWXAppId())
        //判断是否安装了微信客户端
        if (api.isWXAppInstalled()) {
            // The request asks for the snsapi_userinfo scope and carries a fixed state string.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            api.sendReq(req)
        } else {
            toast("您尚未安装微信")
        }
    }

    //qq登录
    private fun QQlogin() {
        if (!cb_login_agreement.isChecked()) {
            toast("请先阅读并勾选相关协议")
            return
        }
        // A new Tencent instance is created on each tap. The login screen is shown only when the
        // current session is not valid; with a valid session, this method does nothing further.
        mTencent = Tencent.createInstance(AppConfig.getQQAppId(), applicationContext)
        if (!mTencent.isSessionValid) {
            mTencent.login(this, "all", listener)
        }
    }

    //获取协议文章
    private fun getArticles() {
        // The data returned for type "2" is stored as the privacy policy URL.
        EasyHttp.post(this)
            .api(CommonRequest.ArticlesApi().setType("2"))
            .request(object : HttpCallback<HttpData<String>?>(this) {
                override fun onSucceed(data: HttpData<String>?) {
                    if (data != null && data.getData() != null) {
                        mPrivacyAgreementUrl = data.getData().toString()
                    }
                }
            })
    }

    //获取用户协议
    private fun getUserAgreement() {
        EasyHttp.post(this)
            .api(CommonRequest.UserAgreementApi())
            .request(object : HttpCallback<HttpData<String>?>(this) {
                override fun onSucceed(data: HttpData<String>?) {
                    if (data != null && data.getData() != null) {
                        mUserAgreementUrl = data.getData().toString()
                    }
                }
            })
    }

    //第三账号登录
    private fun thirdLogin(code: String) {
        EasyConfig.getInstance().addHeader("token", "")
        // The server request is sent only inside the onInstall callback. If appData.data is not
        // JSON or has no uid, unid stays empty and the request is still sent.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                var unid = ""
                try {
                    val jsonObject = JSONObject(appData.data)
                    unid = jsonObject.getString("uid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The platform is fixed to "qq" because the QQ listener is the only caller of
                // thirdLogin.
                EasyHttp.post(this@LoginActivity).api(
                    LoginRequest.ThirdLoginApi()
                        .setCode(code)
                        .setPlatForm("qq")
                        .setUnid(unid)
                )
                    .request(object : HttpCallback<HttpData<LoginEntity>>(this@LoginActivity) {
                        override fun onSucceed(data: HttpData<LoginEntity>) {
                            val util = LoginUtils()
                            util.loginResult(getActivity() as MyActivity, data.getData(), "")
                        }
                    })
            }
        })
    }

    /**
     * Locates each bracketed title with indexOf and puts a clickable span and a colour span over
     * the same range. For "《用户协议》", the index is 9 and the length is 6, giving the range 9 to 15.
     * "《隐私政策》" then covers 16 to 22. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
     * outside the spans.
     */
    fun setAgreementText(): SpannableStringBuilder {
        val spanStr = SpannableStringBuilder()
        val finalStr = "登录注册即表示同意《用户协议》及《隐私政策》"
        spanStr.append(finalStr)
        var intIndex = finalStr.indexOf("《用户协议》", 0, false)
        spanStr.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The URL is read when the link is tapped, not when the text is built, so a
                    // value fetched after initData is still used. If it has not arrived yet, an
                    // empty string is passed.
                    BrowserActivity.start(getContext(),mUserAgreementUrl, "")
                }
            }, intIndex, intIndex + "《用户协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow1A)),
            intIndex,
            intIndex + "《用户协议》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        intIndex = finalStr.indexOf("《隐私政策》", 0, false)
        spanStr.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    BrowserActivity.start(getContext(),mPrivacyAgreementUrl, "")
                }
            }, intIndex, intIndex + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow1A)),
            intIndex,
            intIndex + "《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanStr
    }
}

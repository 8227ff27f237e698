/*
 * Login entry screen that offers carrier one-key login, account login, QQ and WeChat
 * authorization. One-key, QQ and WeChat are refused until the agreement checkbox is ticked. On
 * start it blanks the token header and asynchronously fetches the user-agreement and privacy URLs
 * into fields that the clickable agreement text and the one-key auth page read later. One-key and
 * QQ successes each read a uid from OpenInstall install data, post a server login, and hand the
 * returned LoginEntity to LoginUtils. A batch permission request is started from the welcome
 * dialog; a denial there opens a settings prompt, and each restart re-checks storage read
 * permission.
 */
package com.elvevan.qqxq.feature.login

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.dialog.WelcomeDialog
import com.elvevan.qqxq.feature.login.entity.LoginEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import kotlinx.android.synthetic.main.activity_login_quick.*

import org.json.JSONException
import org.json.JSONObject

class QuickLoginActivity : MyActivity() {

    /**
     * Filled by getArticles when its request succeeds; until then it keeps its initial value, and
     * the 《隐私政策》 span opens whatever it holds at tap time.
     */
    var mPrivacyAgreementUrl = ""
    /**
     * Filled by getUserAgreement and read at tap time by both the 《用户协议》 span and getConfig, so a
     * late response is still picked up by later taps.
     */
    var mUserAgreementUrl = ""
    /**
     * Built once by showPermissionDialog and reused on every later denial, so at most one instance
     * exists.
     */
    var mPermissionDialog: AlertDialog? = null
    /**
     * Used only to build the "package:" URI that opens this app's details page in system settings.
     */
    var mPackName = "com.elvevan.qqxq"


    override fun getLayoutId(): Int {
        return R.layout.activity_login_quick
    }

    override fun initView() {
        AppConfig.xToast = false
        // Initialised here, before any tap can reach the OpenInstall.getInstall calls in
        // flashlogin and thirdLogin.
        OpenInstall.init(getContext())
        // onClick dispatches on which of these five views was tapped.
        setOnClickListener(R.id.ib_login_quick_phone, R.id.ib_login_quick_user, R.id.tv_login, R.id.ib_login_quick_qq, R.id.ib_login_quick_wechat)
    }

    override fun initData() {
        // Overwrites the shared EasyHttp token header before this screen sends any request.
        EasyConfig.getInstance()
            .addHeader("token", "")
        // Both requests run asynchronously and may finish after the agreement text is built below.
        // The spans read the URL fields when tapped, so they still use the fetched values.
        getArticles()
        getUserAgreement()
        // Without LinkMovementMethod, the ClickableSpans from setAgreementText would not receive
        // taps.
        tv_login_quick_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_login_quick_agreement.text = setAgreementText()
        if (SpConfigUtils.getIsFirst() != "YES") {
            // 首次启动询问一次权限
            WelcomeDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setListener {
                    // checkPer runs only from the welcome dialog's listener, so the permission
                    // batch is requested only when that dialog is shown and acted on.
                    checkPer()
                }
                .show()
        }
    }


    /**
     * [View.OnClickListener]
     */

    @SingleClick
    override fun onClick(v: View?) {
        when (v) {
            // Unlike the account-login buttons, this path is refused until the agreement checkbox
            // is ticked.
            ib_login_quick_phone -> { //一键登录

                if (!cb_login_quick_agreement.isChecked) {
                    toast("请先阅读并勾选相关协议")
                    return
                }
                // One-key login depends on mobile data, so it stops here with a notice when mobile
                // data is off.
                if (!NetworkUtils.getMobileDataEnabled()) {
                    MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("请先开启移动数据")
                        .setCancel(null)
                        .setConfirm("知道了")
                        .show()
                    return
                }
                // The auth theme is rebuilt on every tap, so it embeds the current
                // mUserAgreementUrl.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(getConfig(this@QuickLoginActivity.applicationContext), null)
                // The first callback reports opening the auth page; any code other than 1000 shows
                // the SDK's innerDesc. The second callback reports the user's action on that page.
                // Code 1000 yields a token for flashlogin, and other codes show innerDesc. JSON
                // errors in either callback are only printed.
                OneKeyLoginManager.getInstance().openLoginAuth(true, { code, result ->
                    if (code != 1000) {
                        try {
                            val resultObj = JSONObject(result)
                            toast(resultObj.optString("innerDesc"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                ) { code, result ->
                    try {
                        if (code == 1000) {
                            val resultObj = JSONObject(result)
                            val token: String = resultObj.optString("token")
                            flashlogin(token)
                        } else {
                            val resultObj = JSONObject(result)
                            toast(resultObj.optString("innerDesc"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            ib_login_quick_user -> { //账户登录
                startActivity(LoginActivity::class.java)
            }
            // Same destination as ib_login_quick_user; both open LoginActivity without the
            // agreement check.
            tv_login -> { //账户登录
                startActivity(LoginActivity::class.java)
            }
            ib_login_quick_qq -> {
                QQlogin()
            }
            ib_login_quick_wechat -> {
                WXlogin()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only QQ login results are forwarded. Tencent.onActivityResultData delivers them to
        // loginListener, which is how QQlogin's result reaches thirdLogin.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
    }

    /**
     * 微信登录
     */
    private fun WXlogin() {
        if (!cb_login_quick_agreement.isChecked) {
            toast("请先阅读并勾选相关协议")
            return
        }

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val wxapi = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId())
        // 将应用的appId注册到微信
        wxapi.registerApp(AppConfig.getWXAppId())

        // 发送授权登录请求
        if (wxapi.isWXAppInstalled) {
            // sendReq only dispatches the request; nothing in this class receives WeChat's
            // response.
            val req = SendAuth.Req()

            // 授权读取用户信息
            req.scope = "snsapi_userinfo"
            // 自定义信息
            req.state = "wechat_sdk_demo_test"
            // 向微信发送请求
            wxapi.sendReq(req)
        } else {
            toast("您尚未安装微信")
        }
    }

    /**
     * QQ登录
     */
    private fun QQlogin() {
        if (!cb_login_quick_agreement.isChecked) {
            toast("请先阅读并勾选相关协议")
            return
        }
        // A new Tencent instance is created on each tap; the session check below applies to that
        // instance.
        val mTencent = Tencent.createInstance(AppConfig.getQQAppId(), this.applicationContext)
        // With a valid session already present, it is ended first so a fresh login always starts
        // and the listener is called.
        if (mTencent.isSessionValid) {
            mTencent.logout(this)
        }
        // Requests scope "all". The outcome comes back through onActivityResult to loginListener.
        mTencent.login(this, "all", loginListener)
    }

    /**
     * 闪验登录
     */
    private fun flashlogin(token: String) {
        EasyConfig.getInstance()
            .addHeader("token", "")

        // getInstall answers asynchronously, and the login request is only posted inside its
        // callback. Install data such as {"uid":"a1"} gives unid "a1"; data without a uid key
        // makes getString throw, and code becomes null.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                var code: String?
                try {
                    val jsonObject = JSONObject(appData.data)
                    code = jsonObject.getString("uid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    code = null
                }
                EasyHttp.post(this@QuickLoginActivity)
                    .api(LoginRequest.FlashLoginApi()
                        .setToken(token)
                        .setUnid(code))
                    .request(object : HttpCallback<HttpData<LoginEntity>>(this@QuickLoginActivity) {

                        override fun onSucceed(data: HttpData<LoginEntity>) {
                            // getActivity() is cast to MyActivity; the cast holds because this
                            // activity extends MyActivity.
                            LoginUtils().loginResult(getActivity() as MyActivity, data.data, "")
                        }

                    })
            }

        })
    }


    /**
     * 授权服务配置
     */
    fun getConfig(context: Context): ShanYanUIConfig {
        // Drawables are loaded with the activity, while the custom views use the passed
        // application context.
        val drawableLogin = ContextCompat.getDrawable(this, R.mipmap.login_botton_ic)

        val drawableLogo = ContextCompat.getDrawable(this, R.mipmap.ic_launcher)

        // 以下是自定义闪验授权页面自定义控件
        val tvOtherLogin = TextView(context)

        tvOtherLogin.text = "其他方式登录"

        tvOtherLogin.setTextColor(Color.parseColor("#FD9B01"))

        tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

        val tvOtherParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // Places the "其他方式登录" label 350dp below the top of the auth page's layout, horizontally
        // centred.
        tvOtherParams.setMargins(0, ConvertUtils.dp2px(350f), 0, 0)

        tvOtherParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

        tvOtherLogin.layoutParams = tvOtherParams


        // Full-width, 100dp-tall view pinned to the bottom of the auth page. No image is set on it
        // here.
        val ivBottomLogin = ImageView(context)

        val ivBottomParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            ConvertUtils.dp2px(100f)
        )

        ivBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        ivBottomLogin.layoutParams = ivBottomParams

        // Offsets are SDK units measured as the inline comments state. The auth page shows its own
        // agreement checkbox, initially unticked, so the user ticks again there. Only one
        // agreement, linked to mUserAgreementUrl, is listed.
        return ShanYanUIConfig.Builder()
            .setNavText("")
            .setLogoImgPath(drawableLogo) //号码上方logo
            .setNumFieldOffsetY(150) //手机号码组件Y偏移量
            .setNumberSize(20) //设置授权和隐私页号码字体
            .setSloganOffsetY(190) //slogan 距离状态栏偏移量
            .setLogBtnOffsetY(250) //登录按钮距离状态栏偏移量
            .setLogBtnImgPath(drawableLogin) //登录按钮背景
            .setCheckBoxHidden(false) //显示协议勾选框
            .setPrivacyState(false) //协议默认未勾选
            .setPrivacyOffsetBottomY(120) //隐私栏距离底部偏移量
            .setAppPrivacyColor(Color.parseColor("#292929"), Color.parseColor("#FD9B01")) //应用private名称颜色、协议颜色
            .setAppPrivacyOne("用户隐私协议", mUserAgreementUrl) //隐私协议1
            .setPrivacyText("同意", "和", "", "", "并授权获取本机号码") //隐私协议载体
            .addCustomView(ivBottomLogin, false, false, null) //添加自定义view
            .build()
    }

    /**
     * 获取隐私政策链接
     */
    private fun getArticles() {
        // Asks for article type "2" and stores the returned string as the privacy URL. A null
        // result or a failed request leaves the field unchanged.
        EasyHttp.post(this)
            .api(CommonRequest.ArticlesApi().setType("2"))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(result: HttpData<String>?) {
                    if (result != null) {
                        mPrivacyAgreementUrl = result.data
                    }
                }

            })
    }

    /**
     * 获取用户协议链接
     */
    private fun getUserAgreement() {
        // Same pattern as getArticles, but fills mUserAgreementUrl.
        EasyHttp.post(this)
            .api(CommonRequest.UserAgreementApi())
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(result: HttpData<String>?) {
                    if (result != null) {
                        mUserAgreementUrl = result.data
                    }
                }
            })
    }

    /**
     * Shared by QQlogin and onActivityResult. It must exist as a property so the forwarded result
     * reaches the same listener.
     */
    private var loginListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            try {
                // The access_token value is passed to thirdLogin as its code. A null response
                // becomes the text "null", which JSONObject rejects with a JSONException. That
                // exception is caught, and no login is sent.
                val obj = JSONObject(response.toString())
                val openID = obj.getString("access_token")
                thirdLogin(openID)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onCancel() {
            toast("授权取消")
        }

        override fun onError(e: UiError?) {
            toast("授权失败")
        }

        // Warnings are ignored.
        override fun onWarning(code: Int) {
        }
    }


    /**
     * Span ranges come from indexOf on the same literal that is appended, so they line up.
     * "登录注册即表示同意" is 9 chars, so 《用户协议》 covers 9..15 and 《隐私政策》 covers 16..22. If a marker were
     * removed from the text, indexOf would return -1 and setSpan would throw.
     */
    fun setAgreementText(): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder()
        val text = "登录注册即表示同意《用户协议》及《隐私政策》"
        spannableString.append(text)
        val userAgreement = "《用户协议》"
        val indexUserAgreement = text.indexOf(userAgreement)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(getContext(), mUserAgreementUrl, "")
            }
        }, indexUserAgreement, indexUserAgreement + userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow1A)), indexUserAgreement, indexUserAgreement + userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacyPolicy = "《隐私政策》"
        val indexPrivacyPolicy = text.indexOf(privacyPolicy)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(getContext(), mPrivacyAgreementUrl, "")
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow1A)), indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Mirrors flashlogin for QQ, with two differences: the platform is fixed to "qq", and a
     * missing or unparsable uid falls back to an empty string instead of null.
     */
    private fun thirdLogin(code: String) {
        EasyConfig.getInstance()
            .addHeader("token", "")
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                var unid: String
                try {
                    val jsonObject = JSONObject(appData.data)
                    unid = jsonObject.getString("uid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    unid = ""
                }
                EasyHttp.post(this@QuickLoginActivity)
                    .api(
                        LoginRequest.ThirdLoginApi()
                            .setCode(code)
                            .setPlatForm("qq")
                            .setUnid(unid))
                    .request(object : HttpCallback<HttpData<LoginEntity>>(this@QuickLoginActivity) {

                        override fun onSucceed(data: HttpData<LoginEntity>) {
                            LoginUtils().loginResult(getActivity() as MyActivity, data.data, "")
                        }

                    })
            }
        })
    }

    private fun requestPermission() {
        // Acts only when storage read is not held. On OPPO devices an explanatory dialog comes
        // first, and the system request is sent only when it is confirmed.
        if (!XXPermissions.hasPermission(this,Permission.READ_EXTERNAL_STORAGE)){
            if ("OPPO" == Build.MANUFACTURER) {
                startRunnable(Permission.READ_EXTERNAL_STORAGE)
            }else{
                // Uses request code 0. onRequestPermissionsResult reacts only to 100, so a denial
                // here shows no settings prompt.
                ActivityCompat.requestPermissions(getActivity(), arrayOf(Permission.READ_EXTERNAL_STORAGE), 0)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var hasDenied = false
        // 判断是否有权限被拒绝
        if (requestCode == 100) {
            for (result: Int in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true
                }
            }
            if (hasDenied) {
                showPermissionDialog()
            }
        }
    }

    private fun startRunnable(permission: String) {
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("将会有一些权限需要被授予")
            .setCancel(null)
            .setConfirm("确定")
            .setListener {
                // Runs from the confirm listener, so the system request waits for the user to
                // accept the notice.
                ActivityCompat.requestPermissions(getActivity(), arrayOf(permission), 0)
            }
            .setCanceledOnTouchOutside(false)
            .show()
    }

    private fun showPermissionDialog() { // 避免Dialog的重复显示
        if (null == mPermissionDialog) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setMessage("已禁用权限，请手动授予")
                .setPositiveButton("设置", DialogInterface.OnClickListener { dialog, which ->
                    cancelPermissionDialog()
                    // Opens this app's details page in system settings, where denied permissions
                    // can be granted by hand.
                    val packageURI: Uri = Uri.parse("package:" + mPackName)
                    val intent: Intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivity(intent)
                })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    cancelPermissionDialog()
                })
                .create()
        }
        mPermissionDialog!!.show()
    }

    private fun cancelPermissionDialog() {
        // Precondition: mPermissionDialog is non-null. This holds because it is only called from
        // that dialog's own buttons.
        mPermissionDialog!!.cancel()
    }

    /**
     * 一次性请求所需权限
     */
    private fun checkPer() {
        var permissionArrayList: ArrayList<String>? = null
        // Below API 23 nothing is requested and the list stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionArrayList = ArrayList<String>()
            // Each of the six permissions is added only if it is not yet granted, so the request
            // carries just the missing ones.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionArrayList!!.add(Permission.ACCESS_FINE_LOCATION)
            }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionArrayList!!.add(Permission.ACCESS_COARSE_LOCATION)
            }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionArrayList!!.add(Permission.READ_EXTERNAL_STORAGE)
            }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionArrayList!!.add(Permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionArrayList!!.add(Permission.CAMERA)
            }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionArrayList!!.add(Permission.RECORD_AUDIO)
            }
            // Skips the request when everything is granted. Code 100 routes any denial to
            // showPermissionDialog.
            if (!permissionArrayList.isEmpty()) {
                ActivityCompat.requestPermissions(
                    this,
                    permissionArrayList.toTypedArray(),
                    100
                )
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Runs whenever the activity comes back from being stopped, such as returning from
        // settings or LoginActivity, and re-checks storage read permission.
        requestPermission()
    }

}

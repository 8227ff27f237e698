/*
 * Runs the one-key phone login screen. initView sets the global token header to an empty string,
 * then opens the ShanYan authorization page, styled by getCConfig. If the page cannot open, or the
 * user taps the custom text link, control moves to LoginCodeActivity and this activity finishes. A
 * successful one-key result passes its token to sylogin. sylogin first reads a uid from
 * OpenInstall install data, then posts the token and uid to the flash-login API. The returned
 * LoginEntity goes to LoginUtils.loginResult, which stores the session and picks the next screen.
 */
package com.elvevan.qqxq.feature.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.login.entity.LoginEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.LoginRequest
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

import org.json.JSONException
import org.json.JSONObject

class LoginSYActivity : MyActivity() {
    companion object {
        /**
         * Entry point other screens use to open the one-key login page from any Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginSYActivity::class.java)

            /**
             * 如果是在Activity以外的地方调用，则需要增加 FLAG_ACTIVITY_NEW_TASK 的标记
             */
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login_sy
    }

    override fun initView() {
        //设置全局头信息
        EasyConfig.getInstance()
                .addHeader("token", "")
        showSy()
    }

    override fun initData() {

    }

    private fun showSy() {
        // The config is applied before openLoginAuth so that the auth page opens with this
        // styling.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getCConfig(applicationContext), null)
        OneKeyLoginManager.getInstance().openLoginAuth(true, { code, result ->
            if (code!=1000){
                try {
                    LoginCodeActivity.start(context)
                    finish()
                }catch (e:java.lang.Exception){
                    e.printStackTrace()
                }

            }
        }, { code, result ->
            try {
                // The second callback reports the one-key outcome. Code 1000 carries JSON whose
                // token field goes to sylogin. Every other code shows the innerDesc text, and only
                // codes other than 1000 and 1011 also hide the page's loading indicator.
                when (code) {
                    1000 -> {
                        val json = JSONObject(result)
                        var data: String? = json.optString("token")
                        // optString returns an empty string rather than null when the key is
                        // missing, so a result without a token reaches sylogin as an empty string.
                        sylogin(data!!)

                    }
                    // 页面点击事件回调
                    1011 -> {
                        var json = JSONObject(result)
                        toast(json.optString("innerDesc"))
                    }
                    else -> {
                            var json = JSONObject(result)
                            toast(json.optString("innerDesc"))
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        })
    }


    private fun sylogin(token: String){
        // Install parameters arrive asynchronously. The login request is sent only from onInstall,
        // so it always waits for this data.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override
            fun onInstall(appData: AppData) {
                val data = appData.data
                var uid: String? = null
                try {
                    //此处可解析json，获取自定义参数信息
                    val json = JSONObject(data)
                     // If the install data is not JSON or lacks uid, the JSONException is printed
                     // and uid stays null. The request below is still sent, with a null unid.
                     uid =  json.getString("uid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                EasyHttp.post(this@LoginSYActivity)
                    .api(LoginRequest.FlashLoginApi().setToken(token).setUnid(uid))
                    .request(object : HttpCallback<HttpData<LoginEntity?>?>(this@LoginSYActivity) {
                        override fun onSucceed(data: HttpData<LoginEntity?>?) {
                            val mLoginUtils = LoginUtils()
                            // An empty type is passed. It reaches PerfectInformationActivity.start
                            // when the account has no nickname.
                            mLoginUtils.loginResult(this@LoginSYActivity.activity as MyActivity, data!!.data!!, "")
                        }
                    })
            }
        })
    }

    /**
     * Bottom offsets stack the page from top to bottom: number field 290, slogan 260, login button
     * 190, the custom link with a 140dp bottom margin, and the privacy text at 20. Drawables are
     * loaded from this activity, while colors and the custom TextView use the passed context.
     */
    fun getCConfig(context: Context): ShanYanUIConfig {
        val loginBtnBg: Drawable? = ContextCompat.getDrawable(this, R.drawable.login_btn_bg)
        val mTextV = TextView(context) //自定义View布局，注意宽高属性
        mTextV.text = "其他手机号码注册/登录"
        mTextV.setTextColor(ContextCompat.getColor(context, R.color.yellow00))
        mTextV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        val lp =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, SizeUtils.dp2px(140f)) //距离底部的高度
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL) //居中
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) //底部
        mTextV.layoutParams = lp





        return ShanYanUIConfig.Builder()
                .setAuthBGImgPath(ContextCompat.getDrawable(this, R.mipmap.login_sy_bg)) //背景图设置
                .setAuthNavHidden(true) //导航栏是否隐藏，true为隐藏
                .setLogoImgPath(ContextCompat.getDrawable(this, R.mipmap.login_sy_logo)) //logo图设置
                .setLogoWidth(90) //logo宽度
                .setLogoHeight(133) //logo高度
                .setNumFieldOffsetBottomY(290) //号码栏底部距离底部偏移量
                .setNumberColor(ContextCompat.getColor(context, R.color.black)) //本机号码颜色
                .setNavTextSize(24)
                .setNumberBold(true) //号码栏字体加粗
                .setSloganOffsetBottomY(260) //slogan底部偏移量
                .setSloganTextSize(13)// 设置slogan字体大小
                .setSloganTextColor(ContextCompat.getColor(context, R.color.black99)) //slogan文字颜色
                .setLogBtnOffsetBottomY(190)
                .setLogBtnImgPath(loginBtnBg)
                .addCustomView(mTextV, true, false) { _, _ ->
                    LoginCodeActivity.start(context)
                    // Tapping the custom link leaves the one-key page for LoginCodeActivity and
                    // closes this activity. This is the same fallback used when the auth page
                    // fails to open.
                    finish()
                }
                .setPrivacyState(false)//协议是否默认勾选
                .setCheckBoxHidden(false) //复选框是否隐藏
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyOffsetBottomY(20) //设置协议距离底部的距离
                .setPrivacyOffsetX(20)
                .setAppPrivacyColor(
                    ContextCompat.getColor(context, R.color.black),
                    ContextCompat.getColor(context, R.color.yellow00)
                ).setPrivacySmhHidden(false)
                .setAppPrivacyOne("用户协议", "http:\\/\\/203.0.113.10\\/index\\/article?id=1")//设置协议1内容
                .setAppPrivacyTwo("隐私协议", "http:\\/\\/203.0.113.10\\/index\\/article?id=7")//设置协议2内容
                .setPrivacyText("登录注册代表你已同意", "和", "以及", "", "")//设置协议文字内容
                .build()
    }
}

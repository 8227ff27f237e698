/*
 * Drives a phone-number registration screen: the user types a phone number, an SMS code and a
 * password, asks for the code, then submits once the agreement box is ticked. initData starts two
 * POST requests whose results fill the two agreement URL fields. It also builds the agreement line
 * with clickable spans that read those fields only when tapped. onClick requires an 11-character
 * phone number before either button does anything, then sends the tap to getCode or register.
 * register first asks OpenInstall for install data and sends the register request only inside that
 * callback, so submission waits for that callback to run.
 */
package com.elvevan.qqxq.feature.login

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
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
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.PasswordEditText
import org.json.JSONException
import org.json.JSONObject

class RegisterActivity : MyActivity() {

    /** 用户协议 H5 地址 */
    var mUserAgreementUrl: String = ""

    /**
     * 隐私政策 H5 地址
     */
    var mPrivacyAgreementUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        // Both views send their taps to onClick below.
        setOnClickListener(R.id.tv_register_code, R.id.btn_register_commit)

        // Hands the three input fields and the commit button, as the main view, to
        // InputTextHelper; build() completes the setup.
        InputTextHelper.with(this)
            .addView(findViewById<ClearEditText>(R.id.et_register_phone))
            .addView(findViewById<AppCompatEditText>(R.id.et_register_code))
            .addView(findViewById<PasswordEditText>(R.id.et_register_password))
            .setMain(findViewById<AppCompatButton>(R.id.btn_register_commit))
            .build()
    }

    /**
     * Both requests are asynchronous, so the URL fields may still be empty when the agreement text
     * is built right after them; the spans handle this by reading the fields only when clicked.
     */
    override fun initData() {
        // 获取文章地址
        getArticles()
        // 获取用户协议
        getUserAgreement()

        // 增加可点击的文本链接
        val hyperLinkStyle1 = findViewById<AppCompatTextView>(R.id.tv_register_agreement)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan
        // objects inside its text.
        hyperLinkStyle1.movementMethod = LinkMovementMethod.getInstance()
        hyperLinkStyle1.text = setAgreementText()
    }

    /**
     * Posts the phone number with event "register" to the code API. The countdown starts on both
     * success and failure; only success shows the sent hint, and failure shows the exception
     * message instead.
     */
    private fun getCode() {
        EasyHttp.post(this)
            .api(
                LoginRequest.GetCodeApi()
                    .setMobile(
                        findViewById<ClearEditText>(
                            R.id.et_register_phone
                        ).text.toString()
                    )
                    .setEvent("register")
            )
            .request(object : HttpCallback<HttpData<*>>(this) {

                override fun onSucceed(data: HttpData<*>) {
                    toast(R.string.common_code_send_hint)
                    findViewById<CountdownView>(R.id.cv_register_countdown).start()
                }

                override fun onFail(e: java.lang.Exception) {
                    toast(e.message)
                    findViewById<CountdownView>(R.id.cv_register_countdown).start()
                }
            })

    }

    /**
     * An empty code or an empty password shows a toast and returns early; the phone length has
     * already been checked in onClick.
     */
    private fun register() {
        if ((findViewById<AppCompatEditText>(R.id.et_register_code).text.toString()).isEmpty()
        ) {
            toast("请输入验证码")
            return
        }

        if (findViewById<PasswordEditText>(R.id.et_register_password).text.toString()
                .isEmpty()
        ) {
            toast("请输入密码")
            return
        }
        // Puts a "token" header on the shared EasyConfig before the register request is sent.
        EasyConfig.getInstance()
            .addHeader("token", "")

        // The register request is built inside this callback, so the field values are read when
        // the callback runs, not at the moment the button was tapped.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {

                //获取渠道数据
                var uid: String = ""
                // If the data is not valid JSON or has no "uid" key, a JSONException is thrown.
                // Its trace is printed, uid keeps its initial value, and registration still goes
                // ahead.
                try {
                    uid = JSONObject(appData.data).getString("uid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                EasyHttp.post(this@RegisterActivity)
                    .api(
                        LoginRequest.RegisterApi()
                            .setMobile(findViewById<ClearEditText>(R.id.et_register_phone).text.toString())
                            .setCode(findViewById<AppCompatEditText>(R.id.et_register_code).text.toString())
                            .setPassword(findViewById<PasswordEditText>(R.id.et_register_password).text.toString())
                            .setUnid(uid)
                    )
                    .request(object : HttpCallback<HttpData<LoginEntity>>(this@RegisterActivity) {
                        // On success, the returned LoginEntity is passed to LoginUtils.loginResult
                        // together with this activity.
                        override fun onSucceed(data: HttpData<LoginEntity>) {
                            toast(R.string.register_succeed)
                            LoginUtils().loginResult(getActivity() as MyActivity, data.data, "")
                        }

                        // Restarts the countdown, then leaves the rest of the failure handling to
                        // the base callback.
                        override fun onFail(e: java.lang.Exception?) {
                            findViewById<CountdownView>(R.id.cv_register_countdown).start()
                            super.onFail(e)
                        }
                    })
            }
        })

    }

    @SingleClick
    override fun onClick(v: View?) {
        v?.let {

            // Only the length is checked, so any 11-character text passes, while a 10-character
            // number is rejected. Both buttons go through this check; return@let leaves the let
            // block, and since nothing follows it, onClick ends there.
            if (findViewById<ClearEditText>(R.id.et_register_phone).text.toString().length != 11) {
                toast(R.string.common_phone_input_error)
                return@let
            }


            when (v.id) {
                R.id.tv_register_code -> {
                    getCode()
                }
                R.id.btn_register_commit -> {
                    KeyboardUtils.hideKeyboard(findViewById<AppCompatButton>(R.id.btn_register_commit))
                    // The agreement box gates only submission, not the code request; this return
                    // exits onClick from inside the let block.
                    if (!findViewById<AppCompatCheckBox>(R.id.cb_register_agreement).isChecked) {
                        toast("请先阅读并勾选相关协议")
                        return
                    }

                    register()
                }
                else -> {
                }
            }


        }

    }

    /**
     * 获取文章信息
     */
    private fun getArticles() {
        EasyHttp.post(this)
            .api(CommonRequest.ArticlesApi().setType("2"))
            .request(object : HttpCallback<HttpData<String>>(this) {

                // A non-null result overwrites the privacy URL field, while a null result leaves
                // the field unchanged.
                override fun onSucceed(result: HttpData<String>?) {
                    if (result != null) {
                        mPrivacyAgreementUrl = result.data
                    }
                }
            })
    }

    private fun getUserAgreement() {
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
     * Builds the 22-character line and marks two ranges found with indexOf. The 9 characters
     * before 《用户协议》 put that link at 9 to 15. 及 sits at 15, so 《隐私政策》 covers 16 to 22. Each range
     * gets a ClickableSpan that opens BrowserActivity with the current URL field, plus a yellow1A
     * ForegroundColorSpan. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
     * span.
     */
    fun setAgreementText(): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val textString = "登录注册即表示同意《用户协议》及《隐私政策》"
        spannableStringBuilder.append(textString)

        // 设置CharSequence的子类SpannableStringBuilder的setSpan方法，设置ClickableSpan
        val startText = "《用户协议》"
        // indexOf returns -1 if textString stops containing this substring, and setSpan would then
        // throw; both link texts must stay inside textString.
        val indexStart = textString.indexOf(startText)
        spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The field is read at tap time, so a URL from a request that finished
                        // after initData is still used.
                        mUserAgreementUrl?.let {
                            BrowserActivity.start(getContext(), it, "")
                        }

                    }
                }, indexStart,
                indexStart + startText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow1A)),
                indexStart,
                indexStart + startText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val startText2 = "《隐私政策》"
        val indexStart2 = textString.indexOf(startText2)

        spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {

                        mPrivacyAgreementUrl?.let {
                            BrowserActivity.start(getContext(), it, "")
                        }

                    }
                }, indexStart2,
                indexStart2 + startText2.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow1A)),
                indexStart2,
                indexStart2 + startText2.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // initData sets this builder directly as the agreement TextView's text.
        return spannableStringBuilder

    }

}

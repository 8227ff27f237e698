/*
 * Phone verification-code sign-in screen that also offers WeChat login and an agreement checkbox
 * which must be ticked before either login path runs. Tapping the commit button checks a phone
 * number of 11 characters and requests a code through getCode. When that request returns, the
 * phone field is swapped for the code input, the number is shown masked and the countdown starts.
 * Entering the full code calls codeLogin, which sends phone and code and passes the result to
 * LoginUtils. The countdown is the activity itself posted as a Runnable: start seeds
 * mCurrentSecond, run counts it down each second and stop restores the phone-entry state.
 */
package com.elvevan.qqxq.feature.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.login.entity.LoginEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.widget.VerificationCodeInputView
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeButton
import com.hjq.widget.view.RegexEditText
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Implementing Runnable lets the activity post itself as the countdown tick, so mCurrentSecond is
 * state shared only by start and run.
 */
class LoginCodeActivity : MyActivity(), Runnable {

    /** 倒计时总时长 */
    private val mTotalSecond = 60

    /** 当前倒计时的时间 */
    private var mCurrentSecond = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }

    override fun initView() {
        // onComplete fires once every code box is filled; a null code is ignored, so no request is
        // sent.
        findViewById<VerificationCodeInputView>(R.id.vciv_login_input_code).setOnInputListener(object : VerificationCodeInputView.OnInputListener{
            override fun onInput() {

            }

            override fun onComplete(code: String?) {
                if (code != null) codeLogin(code)
            }
        })
        // All three views route to onClick below.
        setOnClickListener(R.id.ll_login_user, R.id.ll_login_wechat, R.id.btn_login_code_commit)
    }

    override fun initData() {
        // Without LinkMovementMethod the ClickableSpans from setAgreementText would be drawn but
        // would not react to taps.
        findViewById<AppCompatTextView>(R.id.tv_login_code_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<AppCompatTextView>(R.id.tv_login_code_agreement).text = setAgreementText()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_login_user -> startActivity(LoginActivity::class.java)
            R.id.ll_login_wechat -> {
                WXlogin()
            }
            R.id.btn_login_code_commit -> {

                // The same agreement check guards WXlogin, so neither login path runs until the
                // box is ticked.
                if (findViewById<AppCompatCheckBox>(R.id.cb_login_code_agreement).isChecked == false) {
                    toast("请先阅读并勾选相关协议")
                    return
                }

                // 当前是获取验证码的状态
                if (findViewById<RegexEditText>(R.id.et_login_code_phone).text.toString().length != 11) {
                    // 验证手机号是否合法
                    findViewById<RegexEditText>(R.id.et_login_code_phone).startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    // Only the length is checked here. For example, a 10-character entry shakes
                    // the field and stops, and no request is made.
                    toast(R.string.common_phone_input_error)
                    return
                }
                getCode()
            }
        }
    }

    /**
     * Builds an IWXAPI for the configured app id, registers it and sends a SendAuth request for
     * the snsapi_userinfo scope. The authorisation reply is not handled in this class.
     */
    private fun WXlogin() {
        if (findViewById<AppCompatCheckBox>(R.id.cb_login_code_agreement).isChecked == false) {
            toast("请先阅读并勾选相关协议")
            return
        }
        // 创建IWXAPI
        val iwxapi: IWXAPI =
                WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId())
        // 注册APP
        iwxapi.registerApp(AppConfig.getWXAppId())
        // Without WeChat installed, only a toast is shown and no request is sent.
        if (iwxapi.isWXAppInstalled) {
            val req = SendAuth.Req()
            //授权读取用户信息
            req.scope = "snsapi_userinfo"
            //自定义信息
            req.state = "wechat_sdk_demo_test"
            //向微信发送请求
            iwxapi.sendReq(req)
        } else {
            toast("您尚未安装微信")
        }
    }

    /**
     * The phone is read from the phone field, which is hidden by then but keeps its text.
     * data.data goes to LoginUtils with an empty third argument.
     */
    private fun codeLogin(code: String){
        EasyHttp.post(this)
            .api(LoginRequest.LoginMobileApi()
                .setPhone(findViewById<RegexEditText>(R.id.et_login_code_phone).text.toString())
                .setCode(code))
            .request(object : HttpCallback<HttpData<LoginEntity>>(this) {
                override fun onSucceed(data: HttpData<LoginEntity>) {
                    LoginUtils().loginResult(getActivity() as MyActivity, data.data,"")
                }
            })
    }

    /**
     * Sends the mobile number with event "mobilelogin" and the device info from setDevice(). The
     * reply body is Void, so only success or failure matters.
     */
    private fun getCode(){
        EasyHttp.post(this)
            .api(LoginRequest.GetCodeApi()
                .setMobile(findViewById<RegexEditText>(R.id.et_login_code_phone).text.toString())
                .setEvent("mobilelogin")
                .setDevice())
            .request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(data: HttpData<Void>) {
                    KeyboardUtils.hideSoftInput(this@LoginCodeActivity)
                    findViewById<AppCompatTextView>(R.id.tv_login_code_tip).text = getString(R.string.login_code_tip2)
                    val phone = findViewById<RegexEditText>(R.id.et_login_code_phone).text.toString()
                    // Masking keeps the first 3 and the last 4 characters. For example,
                    // 13800138000 becomes "138 **** 8000". This relies on the 11-character check
                    // in onClick, because a shorter text would make substring(7,11) throw.
                    findViewById<AppCompatTextView>(R.id.tv_login_code_hint).text = String.format(
                        getString(R.string.login_code_hint2), phone.substring(0, 3) + " **** " + phone.substring(7,11))
                    findViewById<VerificationCodeInputView>(R.id.vciv_login_input_code).visibility = View.VISIBLE
                    // The phone field is hidden while the code input is shown, so only the code
                    // can be edited during the countdown.
                    findViewById<RegexEditText>(R.id.et_login_code_phone).visibility = View.GONE
                    start()
                }

                override fun onFail(e: Exception?) {
                    KeyboardUtils.hideSoftInput(this@LoginCodeActivity)
                    findViewById<AppCompatTextView>(R.id.tv_login_code_tip).text = getString(R.string.login_code_tip2)
                    val phone = findViewById<RegexEditText>(R.id.et_login_code_phone).text.toString()
                    findViewById<AppCompatTextView>(R.id.tv_login_code_hint).text = String.format(
                        getString(R.string.login_code_hint2), phone.substring(0, 3) + " **** " + phone.substring(7,11))
                    findViewById<VerificationCodeInputView>(R.id.vciv_login_input_code).visibility = View.VISIBLE
                    findViewById<RegexEditText>(R.id.et_login_code_phone).visibility = View.GONE
                    start()
                }
            })
    }
    // 设置文字
    fun setAgreementText(): SpannableStringBuilder {
        // Puts the whole agreement sentence in one builder and adds a click span and a colour span
        // over each bracketed title, using offsets found with indexOf.
        val spannableStringBuilder = SpannableStringBuilder()
        val protocol = "登录注册即表示同意《用户协议》及《隐私政策》"
        spannableStringBuilder.append(protocol)
        // 用户协议的起始坐标
        val userAgreement = "《用户协议》"
        // In this sentence the title starts at index 9 and is 6 characters long, so the spans
        // cover 9..15. If the title text no longer appeared, indexOf would return -1 and setSpan
        // would throw.
        val userAgreementStart = protocol.indexOf(userAgreement)
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not extend the span.
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                //可点击的文本内容
                override fun onClick(widget: View) {
                    BrowserActivity.start(context, "http://api.app-host.example/index/article?id=1", "")
                }
            },
            userAgreementStart,
            userAgreementStart + userAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置《用户协议》字体颜色
        val blueSpan = ForegroundColorSpan(
            ContextCompat.getColor(this.context, R.color.yellow1A)
        )
        spannableStringBuilder.setSpan(
            blueSpan,
            userAgreementStart,
            userAgreementStart + userAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置隐私协议的内容点击及字体颜色
        // 隐私协议
        val privacyAgreement = "《隐私政策》"
        // The privacy title starts at 16, so its spans cover 16..22.
        val privacyAgreementStart = protocol.indexOf(privacyAgreement)
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    BrowserActivity.start(context, "http://api.app-host.example/index/article?id=7", "")
                }
            },
            privacyAgreementStart,
            privacyAgreementStart + privacyAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.yellow1A)),
            privacyAgreementStart,
            privacyAgreementStart + privacyAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * 开始倒计时
     */
    fun start() {
        // The button shows the full 60 seconds and is disabled, so no second code request can
        // start while counting.
        findViewById<ShapeButton>(R.id.btn_login_code_commit).text =
            String.format(getString(R.string.login_code_get_second), mTotalSecond)
        findViewById<ShapeButton>(R.id.btn_login_code_commit).isEnabled = false
        mCurrentSecond = mTotalSecond
        // The first run() is queued at once rather than after a delay.
        post(this)
    }

    /**
     * 停止倒计时
     */
    fun stop() {
        // Returns the screen to its first state: tip and hint texts reset, phone field visible,
        // code input hidden and the button enabled again.
        findViewById<AppCompatTextView>(R.id.tv_login_code_tip).text = getString(R.string.login_code_tip1)
        findViewById<AppCompatTextView>(R.id.tv_login_code_hint).text = getString(R.string.login_code_hint1)
        findViewById<VerificationCodeInputView>(R.id.vciv_login_input_code).visibility = View.GONE
        findViewById<RegexEditText>(R.id.et_login_code_phone).visibility = View.VISIBLE
        findViewById<ShapeButton>(R.id.btn_login_code_commit).text =
            getString(R.string.login_code_get)
        findViewById<ShapeButton>(R.id.btn_login_code_commit).isEnabled = true
    }

    /**
     * Each tick decrements and reposts itself after 1000 ms. Starting from 60, the button shows 59
     * down to 0, and the tick after 0 calls stop.
     */
    override fun run() {
        // Returning without postDelayed is what ends the loop.
        if (mCurrentSecond == 0) {
            stop()
            return
        }

        mCurrentSecond--

        findViewById<ShapeButton>(R.id.btn_login_code_commit).text =
            String.format(getString(R.string.login_code_get_second), mCurrentSecond)
        postDelayed(this, 1000)
    }

    /**
     * keyboardEnable makes ImmersionBar adjust the layout when the soft keyboard opens, so the
     * inputs stay visible.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
                .keyboardEnable(true)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginCodeActivity::class.java)
            // A Context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is needed or startActivity fails.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

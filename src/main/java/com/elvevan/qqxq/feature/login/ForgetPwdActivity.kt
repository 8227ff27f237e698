/*
 * Resets the account password by SMS code and then signs the user out everywhere. When a mobile
 * number is already stored, the screen fills in the phone field and locks it. Both buttons must
 * pass a shared 11-character phone check. The send view requests a code with the "updatepwd"
 * event, and the commit button sends the phone, code and new password. After a successful change,
 * loginOut clears stored settings, leaves the push, voice room, IM and calling services, stops the
 * voice call service and reopens the login screen.
 */
package com.elvevan.qqxq.feature.login

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.SPUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.helper.ActivityStackManager
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.service.TRTCCallingImpl
import com.elvevan.qqxq.service.VoiceCallService
import com.elvevan.qqxq.sp.SpConfigUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.PasswordEditText
import com.tencent.imsdk.v2.V2TIMManager

class ForgetPwdActivity : MyActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initView() {
        // With a stored number, the field is prefilled and made unfocusable and unclickable, so
        // codes and resets always target that number; otherwise the user types it.
        if (SpConfigUtils.getMobile().isNotEmpty()) {
            findViewById<ClearEditText>(R.id.et_forget_pwd_phone).setText(SpConfigUtils.getMobile())
            findViewById<ClearEditText>(R.id.et_forget_pwd_phone).isFocusable = false
            findViewById<ClearEditText>(R.id.et_forget_pwd_phone).isFocusableInTouchMode = false
            findViewById<ClearEditText>(R.id.et_forget_pwd_phone).isClickable = false
        } else {
            findViewById<ClearEditText>(R.id.et_forget_pwd_phone).isFocusable = true
            findViewById<ClearEditText>(R.id.et_forget_pwd_phone).isFocusableInTouchMode = true
            findViewById<ClearEditText>(R.id.et_forget_pwd_phone).isClickable = true
        }
        // The countdown view is the "send verification code" view
        setOnClickListener(R.id.cv_forget_pwd_countdown, R.id.btn_forget_pwd_commit)
    }

    override fun initData() {}
    override fun onClick(view: View?) {
        if (view != null) {
            // This check runs before both actions and counts characters, not digits: "13800000000"
            // passes, while a 10-character entry shows the error toast and neither request is
            // sent.
            if (findViewById<ClearEditText>(R.id.et_forget_pwd_phone).text.toString().length != 11) {
                toast(R.string.common_phone_input_error)
                return
            }
            when (view.id) {
                R.id.btn_forget_pwd_commit -> {
                    upDataPwd()
                }
                R.id.cv_forget_pwd_countdown ->{
                    getCode()
                }
            }
        }
    }


    private fun getCode() {
        EasyHttp.post(this)
            .api(
                LoginRequest.GetCodeApi()
                .setMobile(findViewById<ClearEditText>(R.id.et_forget_pwd_phone).text.toString())
                .setEvent("updatepwd"))
            .request(object : HttpCallback<HttpData<Any>>(this) {

                override fun onSucceed(data: HttpData<Any>) {
                    toast(R.string.common_code_send_hint)
                    // The countdown is started here on success.
                    findViewById<CountdownView>(R.id.cv_forget_pwd_countdown).start()
                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                    // The countdown is started on failure too, after the error message, so the
                    // send view counts down whether or not a code went out.
                    findViewById<CountdownView>(R.id.cv_forget_pwd_countdown).start()
                }
            })
    }

    private fun upDataPwd() {
        // Only emptiness is checked for the code and the password; any non-empty text is sent as
        // typed.
        if (findViewById<AppCompatEditText>(R.id.et_forget_pwd_code).text.toString().isEmpty()) {
            toast("请输入验证码")
            return
        }
        if (findViewById<PasswordEditText>(R.id.et_forget_pwd_password).text.toString().isEmpty()) {
            toast("请输入密码")
            return
        }
        EasyHttp.post(this)
            .api(
                LoginRequest.UpDataPwdApi()
                    .setMobile(findViewById<ClearEditText>(R.id.et_forget_pwd_phone).text.toString())
                    .setCaptcha(findViewById<AppCompatEditText>(R.id.et_forget_pwd_code).text.toString())
                    .setNewPassword(findViewById<PasswordEditText>(R.id.et_forget_pwd_password).text.toString())
            )
            .request(object : HttpCallback<HttpData<Any>>(this) {

                // Logout runs only from this success callback; no failure handler is overridden
                // here.
                override fun onSucceed(data: HttpData<Any>) {
                    toast("修改成功")
                    loginOut()
                }
            })
    }


    fun loginOut(){
        // This clears all SPUtils default preferences before the services below are shut down;
        // SpConfigUtils.clearLoginInfo then runs as a separate step after them.
        SPUtils.getInstance().clear()
        JPushInterface.setAlias(context, "", null)
        MyApplication.getTRTCVoiceRoom().logout(null)
        V2TIMManager.getInstance().logout(null)
        TRTCCallingImpl.sharedInstance(activity).logout(null)
        VoiceCallService.stop(activity)
        SpConfigUtils.clearLoginInfo()
        val intent = Intent(application, LoginSYActivity::class.java)
        // The intent is started from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("flag", "reboot")
        application.startActivity(intent)
        // This runs after the login screen has been started, so the remaining activities, this one
        // included, are finished behind it; LoginSYActivity is passed to the stack manager.
        ActivityStackManager.getInstance().finishAllActivities(LoginSYActivity::class.java)
    }
}

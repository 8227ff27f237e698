/*
 * Screen that binds a phone number to the account, or replaces the one already stored in
 * SpConfigUtils. initView decides from the stored mobile whether the old-number row is shown.
 * onClick sends SMS code requests for the new number ("changemobile") or the stored one
 * ("oldmobile"), each starting its own CountdownView. The commit button checks the inputs and
 * posts ChangePhoneApi. On success the new number is written back to SpConfigUtils and the screen
 * closes, so later reads of getMobile see it.
 */
package com.elvevan.qqxq.feature.login

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.RegexEditText

/**
 *    desc   : 重置手机号
 */
class PhoneResetActivity : MyActivity() {
    override fun getLayoutId(): Int
        = R.layout.activity_reset_phone

    override fun initView() {
        // The two countdown views and the commit button all send their clicks to onClick, which
        // tells them apart by view id.
        setOnClickListener(
            R.id.cv_phone_reset_countdown,
            R.id.btn_phone_reset_commit,
            R.id.cv_phone_reset_countdown_old
        )
        // An empty stored mobile means no number is bound yet, so the old-number row is hidden and
        // only the new number needs a code.
        if (TextUtils.isEmpty(SpConfigUtils.getMobile())) {
            findViewById<LinearLayout>(R.id.cv_phone_reset_old_ll).visibility = View.GONE
            findViewById<TextView>(R.id.et_phone_reset_phone_old).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.cv_phone_reset_old_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.et_phone_reset_phone_old).visibility = View.VISIBLE
            findViewById<TextView>(R.id.et_phone_reset_phone_old).text =
                SpConfigUtils.getMobile()
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_phone_reset_countdown -> {
                // Only the length is checked, so any 11 characters pass; for example, a 10-digit
                // entry shows the input error and no request is sent.
                if (findViewById<RegexEditText>(R.id.et_phone_reset_phone).text.toString().length != 11) {
                    toast(R.string.common_phone_input_error)
                    return
                }
                EasyHttp.post(this)
                    .api(
                        LoginRequest.GetCodeApi()
                            .setMobile(findViewById<RegexEditText>(R.id.et_phone_reset_phone).text.toString())
                            .setEvent("changemobile")
                    )
                    .request(object : HttpCallback<HttpData<*>>(this) {

                        override fun onSucceed(data: HttpData<*>) {
                            toast(R.string.common_code_send_hint)
                            findViewById<CountdownView>(R.id.cv_phone_reset_countdown).start()
                        }

                        // The countdown also starts when the request fails, before the default
                        // failure handling in super runs.
                        override fun onFail(e: Exception?) {
                            findViewById<CountdownView>(R.id.cv_phone_reset_countdown).start()
                            super.onFail(e)
                        }
                    })
            }
            R.id.cv_phone_reset_countdown_old -> {
                // Sends to the stored number rather than to a field, with no length check; this
                // view is only visible when that number is non-empty.
                EasyHttp.post(this)
                    .api(
                        LoginRequest.GetCodeApi()
                            .setMobile(SpConfigUtils.getMobile())
                            .setEvent("oldmobile")
                    )
                    .request(object : HttpCallback<HttpData<Void>>(this) {

                        override fun onSucceed(data: HttpData<Void>) {
                            toast(R.string.common_code_send_hint)
                            findViewById<CountdownView>(R.id.cv_phone_reset_countdown_old).start()
                        }
                    })
            }

            R.id.btn_phone_reset_commit -> {
                if (findViewById<RegexEditText>(R.id.et_phone_reset_phone).text.toString().length != 11) {
                    toast(R.string.common_phone_input_error)
                    return
                }
                // The new-number code must have exactly the length set in the sms_code_length
                // integer resource.
                if (findViewById<AppCompatEditText>(R.id.et_phone_reset_code).text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                    ToastUtils.show(R.string.common_code_error_hint)
                    return
                }
                // The old-number code is required only when a number is already stored, and only
                // emptiness is checked, not its length.
                if (!TextUtils.isEmpty(SpConfigUtils.getMobile())&&findViewById<AppCompatEditText>(R.id.et_phone_reset_code_old).text.toString()
                        .isEmpty()
                ) {
                    toast("请输入原手机号的验证码")
                    return
                }
                // When no number is stored, the old captcha is sent as an empty string instead of
                // reading the hidden field.
                EasyHttp.post(this)
                    .api(
                        LoginRequest.ChangePhoneApi()
                            .setNewMobile(
                                findViewById<RegexEditText>(R.id.et_phone_reset_phone).text.toString()
                            )
                            .setNewCaptcha(
                                findViewById<AppCompatEditText>(R.id.et_phone_reset_code).text.toString()
                            )
                            .setOldCaptcha(
                                if (TextUtils.isEmpty(SpConfigUtils.getMobile())) "" else findViewById<AppCompatEditText>(
                                    R.id.et_phone_reset_code_old
                                ).text.toString()
                            )
                    )
                    .request(object : HttpCallback<HttpData<Void>>(this) {
                        override fun onSucceed(data: HttpData<Void>) {
                            // The stored mobile is read here before setMobile below overwrites it,
                            // so the message tells a first binding apart from a change.
                            if (TextUtils.isEmpty(SpConfigUtils.getMobile())) {
                                toast("绑定成功")
                            } else {
                                toast("修改成功")
                            }
                            SpConfigUtils.setMobile(findViewById<RegexEditText>(R.id.et_phone_reset_phone).text.toString())
                            finish()
                        }
                    })


            }
        }
    }
}

/*
 * Gates the application to become a companion behind an agreement checkbox, then routes the user
 * by account state. initData turns the agreement line into a tappable, recoloured title. When the
 * box is ticked, the apply button posts a verification-status request. Its callback first requires
 * a stored mobile number. It then branches on the returned status to show a dialog, open real-name
 * verification, or move on to skill application.
 */
package com.elvevan.qqxq.feature.home.order

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity
import com.elvevan.qqxq.feature.home.me.entity.VerifyInfoEntity
import com.elvevan.qqxq.feature.login.PhoneResetActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.elvevan.qqxq.ui.dialog.MessageDialog.OnListener
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * 申请陪玩界面
 */
class ApplyForManitoActivity : MyActivity() {
    override fun initView() {
        setOnClickListener(R.id.btn_apply_for_manito)
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.tv_apply_for_manito_agreement).movementMethod = LinkMovementMethod.getInstance()//设置这个点击链接才有效
        findViewById<AppCompatTextView>(R.id.tv_apply_for_manito_agreement).text = setAgreementText()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_for_manito
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_apply_for_manito -> {
                // The request is sent only when the agreement box is ticked; otherwise a toast
                // asks the user to tick it and nothing else happens.
                if (findViewById<AppCompatCheckBox>(R.id.cb_apply_for_manito_agreement).isChecked) {
                    getVerifyInfo()
                } else {
                    toast("请先阅读并勾选相关协议")
                }
            }

        }
    }

    /**
     * Builds the agreement line with two spans over the bracketed title: a click span that opens
     * the agreement in BrowserActivity, and a colour span.
     */
    fun setAgreementText(): SpannableStringBuilder {
        val sp: SpannableStringBuilder = SpannableStringBuilder()
        var text = "阅读并同意《奇奇星遇陪玩协议》"
        sp.append(text)
            // The prefix 阅读并同意 is five characters and the title is ten, so quali is 5 and the
            // click span covers indices 5 to 15, the end of the text.
            var quali = text.indexOf("《奇奇星遇陪玩协议》")
            sp.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    BrowserActivity.start(getContext(), "http://app.example/index/article?id=15", "")
                }
            }, quali, quali + "《奇奇星遇陪玩协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The literal 10 matches the title length used by the click span; if the title
            // changes, this end index must change with it or the colour and the link will cover
            // different ranges.
            sp.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow1A)),
                quali,
                quali + 10,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        return sp;
    }

    /**
     * 0为待审核，1为审核通过，2为审核不通过，-1为还未实名认证
     */
    private fun getVerifyInfo() {
        EasyHttp.post(this)
            .api(MeResquest.VerifyInfoApi())
            .request(object : HttpCallback<HttpData<VerifyInfoEntity>>(this) {

                override fun onSucceed(result: HttpData<VerifyInfoEntity>?) {
                    if (result!=null) {
                        var phone = SpConfigUtils.getMobile()
                        // The phone check runs before the status switch, so a user with no stored
                        // mobile only sees the bind-phone dialog, whose confirm opens
                        // PhoneResetActivity, whatever their verification state.
                        if (phone.isEmpty()) {
                            MessageDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage("请先绑定手机号码")
                                    .setListener(OnListener {
                                            dialog->
                                        startActivity(PhoneResetActivity::class.java)
                                    }).show()
                        }else{
                            // Any status other than the four strings below falls through with no
                            // feedback; a null result skips all of this.
                            when (result!!.data.verify_status) {
                                "0" -> {
                                    MessageDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("实名认证信息正在审核中，请耐心等待")
                                            .setListener(OnListener {
                                                    dialog->
                                                dialog.dismiss()
                                            }).show()
                                    // Pending review shows both the dialog and a toast, and the
                                    // dialog confirm only dismisses it.
                                    toast("你的信息正在审核中，请耐心等待")
                                }
                                "1" -> {
                                    ApplyForSkillsActivity.start("edit")
                                    // Approved users go to skill application in edit mode, and
                                    // this screen is finished so that back does not return to it.
                                    finish()
                                }
                                "2" -> {
                                    // Rejected and unverified users both go to RealNameActivity on
                                    // confirm, which receives the same status string, 2 or -1,
                                    // that chose the branch.
                                    MessageDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("实名认证信息未通过，请重新提交")
                                            .setListener(OnListener {
                                                    dialog->
                                                RealNameActivity.start("2")
                                            }).show()
                                }
                                "-1" -> {
                                    MessageDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("你尚未实名认证，请先实名认证")
                                            .setListener(OnListener {
                                                    dialog->
                                                RealNameActivity.start("-1")
                                            }).show()
                                }
                            }
                        }
                    }

                }
            });
    }

}

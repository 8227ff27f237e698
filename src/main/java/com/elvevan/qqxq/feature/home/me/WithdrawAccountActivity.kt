/*
 * Lets the user bind a withdrawal account. It prefills name and account from launch extras, lets
 * the user pick a bank through SearchBankActivity, checks the three fields, asks for confirmation
 * in a dialog and then posts the values to the wallet endpoint. The bank name is kept only as the
 * SettingBar's left text. The picker callback writes it, and both validation and submission read
 * it back.
 */
package com.elvevan.qqxq.feature.home.me

import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.WalletRequest
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.ClearEditText

class WithdrawAccountActivity : MyActivity() {

    companion object {
        /**
         * Packs name and account under the keys "name" and "account", the same keys initData reads
         * back.
         */
        fun start(name: String, account: String) {

            val b = Bundle()
            b.putString("name", name)
            b.putString("account", account)
            ActivityUtils.startActivity(b, WithdrawAccountActivity::class.java)
        }
    }

    override fun initView() {

        setOnClickListener(R.id.et_withdrawal_bank, R.id.btn_withdrawa_commit)
    }

    override fun initData() {

        val bundle = intent.extras

        // When launched without extras, the fields stay empty and must be typed.
        if (bundle != null) {
            findViewById<ClearEditText>(R.id.et_withdrawal_name).setText(bundle.getString("name"))
            findViewById<ClearEditText>(R.id.et_withdrawal_account).setText(bundle.getString("account"))
        }
    }

    override fun onClick(view: View?) {

        if (view == null) {
            return
        }

        when (view.id) {

            //选择银行
            R.id.et_withdrawal_bank ->
                SearchBankActivity.start(
                    this,
                    object : SearchBankActivity.OnBankSelectListener {
                        override fun onSelected(data: String) {
                            // Storing the chosen bank as the bar's left text is what makes the
                            // length check and the request see it.
                            findViewById<SettingBar>(R.id.et_withdrawal_bank).setLeftText(data)
                        }
                    })

            //设置提现账户
            R.id.btn_withdrawa_commit -> {
                // Checks run in the order bank, name, account, and the first empty one toasts and
                // returns, so one tap shows at most one message. Whitespace-only input has a
                // non-zero length and passes.
                val bankSize = findViewById<SettingBar>(R.id.et_withdrawal_bank).leftText.toString().length

                //银行
                if (bankSize == 0) {
                    toast("请选择银行")
                    return
                }
                //姓名
                if (findViewById<ClearEditText>(R.id.et_withdrawal_name).text.toString().length == 0) {
                    toast("姓名不能为空")
                    return
                }
                //账号
                if (findViewById<ClearEditText>(R.id.et_withdrawal_account).text.toString().length == 0) {
                    toast("账号不能为空")
                    return
                }

                // The request is sent from the dialog listener, not directly, so binding waits for
                // the user's answer.
                MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要绑定该账户吗？")
                    .setListener { dialog -> setWithdrawalAccount() }.show()
            }
        }
    }

    /**
     * 设置提现账户
     */
    private fun setWithdrawalAccount() {
        // Values are read from the views again at send time rather than reused from the checks.
        EasyHttp.post(this)
            .api(
                WalletRequest.WithdrawalAccountApi()
                    .setType()
                    .setBankName(findViewById<SettingBar>(R.id.et_withdrawal_bank).leftText.toString())
                    .setName(findViewById<ClearEditText>(R.id.et_withdrawal_name).text.toString())
                    .setAccount(findViewById<ClearEditText>(R.id.et_withdrawal_account).text.toString())
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                // On success the server message is toasted and the screen closes. Failure is not
                // overridden here, so the screen stays open.
                override fun onSucceed(data: HttpData<*>) {
                    toast(data.msg)
                    finish()
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_withdrawal_account
}

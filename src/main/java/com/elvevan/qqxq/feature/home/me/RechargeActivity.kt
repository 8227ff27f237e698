/*
 * Shows a list of recharge amounts fetched from the server, lets the user pick one, and starts a
 * payment for the picked amount through a pay-type dialog. initData loads the amount list and the
 * pay types once, while onResume refreshes the balance and the first-recharge badge each time the
 * screen comes back to the front. The selected amount is tracked by index, which both the list's
 * isSelect flags and the payment request read. For the "alipay_app" type the payment SDK call runs
 * on a background thread and posts its result to mHandler; any other type opens a web dialog with
 * the returned pay_url, which onResume dismisses.
 */
package com.elvevan.qqxq.feature.home.me

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.dialog.PayWebViewDialog
import com.elvevan.qqxq.feature.home.index.ActivitiesActivity
import com.elvevan.qqxq.feature.home.me.adapter.RechargeNumListAdapter
import com.elvevan.qqxq.feature.home.me.entity.PayAmountEntity
import com.elvevan.qqxq.feature.home.me.entity.RechargeNumEntity
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.WalletRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ConsumptionActivity
import com.elvevan.qqxq.ui.bean.PayResult
import com.elvevan.qqxq.ui.bean.VipPayTypeInfoBean
import com.elvevan.qqxq.ui.dialog.PayTypeDialog
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView

class RechargeActivity : MyActivity(), BaseAdapter.OnItemClickListener {

    companion object {
        /**
         * Opens this screen through ActivityUtils with an empty Bundle, so the screen receives no
         * extras.
         */
        fun start() {
            val pam = Bundle()
            ActivityUtils.startActivity(pam, RechargeActivity::class.java)
        }
    }

    private lateinit var mRechargeNumListAdapter: RechargeNumListAdapter

    /**
     * Position of the selected amount in the adapter. It starts at 0, so the first item is
     * preselected when the list loads, and onItemClick keeps it in step with the isSelect flags.
     */
    private var index: Int = 0

    /**
     * Filled by getVipPayType and null until that request succeeds. The dialog receives whatever
     * value this holds at the moment the commit button is pressed.
     */
    private var payTypeInfoBeans: List<VipPayTypeInfoBean>? = null

    /**
     * Kept so onResume can close the web payment dialog when the user returns to this screen.
     */
    private var mPayWebViewDialog: BaseDialog? = null

    /**
     * Created with the activity, so it runs on that thread's looper; this lets the payment
     * thread's result reach toast and finish.
     */
    var mHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1001 -> {
                    // obj holds the map returned by payV2, set by the payment thread in payResult,
                    // and PayResult reads resultStatus from it.
                    val result = msg.obj as Map<String?, String?>
                    var payResult = PayResult(result)
                    var resultInfo = payResult.result
                    Log.e("Pay", "payResult:$payResult")
                    Log.e("Pay", "resultInfo:$resultInfo")
                    var resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功")
                        finish()
                    } else {
                        toast("支付失败")
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun initView() {
        mRechargeNumListAdapter = RechargeNumListAdapter(context)
        mRechargeNumListAdapter.setOnItemClickListener(this)

        findViewById<WrapRecyclerView>(R.id.rv_recharge_list).adapter =
                mRechargeNumListAdapter

        // Both buttons are routed to onClick.
        setOnClickListener(R.id.btn_recharge_commit, R.id.recharge_get_money)
    }

    override fun initData() {

        getRechargeNum()

        getVipPayType()

    }

    /**
     * The title bar's right button opens ConsumptionActivity.
     */
    override fun onRightClick(v: View?) {
        super.onRightClick(v)

        startActivity(ConsumptionActivity::class.java)

    }

    @SingleClick
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.btn_recharge_commit -> {
                    // The pay types and the price are set only after show has made the dialog
                    // visible. The price is the money of the item at index.
                    val payTypeDialog = PayTypeDialog(this, R.style.home_vip_dialog)
                    payTypeDialog.show()
                    if (payTypeDialog.isShowing) {
                        payTypeDialog.setPayType(payTypeInfoBeans)
                        payTypeDialog.setPrice(mRechargeNumListAdapter.getItem(index).money)
                    }
                    // The chosen type string closes the dialog and is then passed to payResult,
                    // which requests the payment order.
                    payTypeDialog.setPayTypeOnSelectListener { s ->
                        Log.e("支付方式==", s)
                        if (payTypeDialog.isShowing) {
                            payTypeDialog.dismiss()
                        }
                        payResult(s)
                    }
                }
                R.id.recharge_get_money -> {
                    startActivity(ActivitiesActivity::class.java)
                }
            }
        }
    }


    override fun onResume() {
        // Closes any open web payment dialog before refreshing, then reloads the balance and the
        // first-recharge badge, since a payment made elsewhere may have changed both.
        mPayWebViewDialog?.dismiss()

        getUserProperty()

        getIsRecharge()

        super.onResume()
    }

    private fun getRechargeNum() {
        EasyHttp.post(this)
                .api(WalletRequest.RechargeNumListApi())
                .request(object : HttpCallback<HttpData<List<RechargeNumEntity>>>(this) {
                    override fun onSucceed(result: HttpData<List<RechargeNumEntity>>?) {
                        if (result != null) {
                            val rechargeNumEntityList: MutableList<RechargeNumEntity> =
                                    ArrayList()
                            rechargeNumEntityList.addAll(result.data)
                            // The item at the current index is flagged before the list reaches the
                            // adapter, so the highlight matches index. With index 0, the first
                            // amount shows as selected.
                            rechargeNumEntityList[index].isSelect = true
                            mRechargeNumListAdapter.setData(rechargeNumEntityList)
                        }
                    }
                })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View, position: Int) {
        // Tapping the already selected item does nothing. Otherwise the old item is cleared and
        // the new one flagged, each written back with setItem. For a move from 0 to 2, item 0
        // becomes false, item 2 becomes true, and index becomes 2.
        if (index != position) {
            val pre: RechargeNumEntity = mRechargeNumListAdapter.getItem(index)
            pre.isSelect = false
            mRechargeNumListAdapter.setItem(index, pre)
            val select: RechargeNumEntity = mRechargeNumListAdapter.getItem(position)
            select.isSelect = true
            mRechargeNumListAdapter.setItem(position, select)
            index = position
        }
    }

    private fun payResult(payType: String) {

        // Asks the server for a payment order with act "recharge", the money of the selected item,
        // the chosen type and the device id.
        EasyHttp.post(this)
                .api(
                        MeResquest.VipPayAmountApi()
                                .setAct("recharge")
                                .setAmount(mRechargeNumListAdapter.getItem(index).money)
                                .setType(payType)
                                .setDeviceId()
                )
                .request(object : HttpCallback<HttpData<PayAmountEntity>>(this) {
                    override fun onSucceed(result: HttpData<PayAmountEntity>?) {
                        if (result != null) {
                            if (payType == ("alipay_app")) {
                                // The SDK call runs on a new thread. Its result map comes back to
                                // the main thread through mHandler as message 1001.
                                val payRunnable = Runnable {
                                    val alipay = PayTask(this@RechargeActivity)
                                    val result = alipay.payV2(result.data.data, true)
                                    val msg = Message()
                                    msg.what = 1001
                                    msg.obj = result
                                    mHandler.sendMessage(msg)
                                }
                                Thread(payRunnable).start()

                            }else {
                                    // Every other pay type opens a web dialog with the type and
                                    // the returned pay_url. The dialog is kept in
                                    // mPayWebViewDialog so onResume can dismiss it.
                                    mPayWebViewDialog = PayWebViewDialog.Builder(this@RechargeActivity)
                                            .setData(payType, result.data.pay_url)
                                            .show()
                            }
                        }
                    }
                })
    }

    private fun getIsRecharge() {
        EasyHttp.post(this)
            .api(CommonRequest.IsRechargeApi())
            .request(object : HttpCallback<HttpData<PayAmountEntity>>(this) {
                override fun onSucceed(result: HttpData<PayAmountEntity>?) {
                    if (result != null) {
                        // A status of 0 shows the first-recharge image, and any other value hides
                        // it.
                        if (result.data.status == 0){
                            findViewById<AppCompatImageView>(R.id.iv_recharge_first).visibility = View.VISIBLE
                        }else {
                            findViewById<AppCompatImageView>(R.id.iv_recharge_first).visibility = View.GONE
                        }

                    }
                }
            })
    }

    private fun getVipPayType() {
        EasyHttp.post(this)
            .api(MeResquest.VipPayTypeInfoApi())
            .request(object : HttpCallback<HttpData<List<VipPayTypeInfoBean>>>(this) {
                override fun onSucceed(result: HttpData<List<VipPayTypeInfoBean>>?) {
                    if (result != null) {
                        payTypeInfoBeans = result.data
                    }
                }
            })

    }

    private fun getUserProperty() {
        EasyHttp.post(this)
                .api(MeResquest.UserPropertyApi())
                .request(object : HttpCallback<HttpData<WalletEntity>>(this) {
                    override fun onSucceed(result: HttpData<WalletEntity>?) {
                        if (result != null) {
                            // The balance is shown on screen and also stored with SpConfigUtils as
                            // the diamond value, with score stored through setUserInte.
                            findViewById<AppCompatTextView>(R.id.tv_recharge_number).text = "${result.data.money}"
                            SpConfigUtils.setUserDiamond("${result.data.money}")
                            SpConfigUtils.setUserInte(result.data.score)
                        }
                    }
                })
    }


}

/*
 * Shows gem exchange offers and the user's current points, and posts an exchange when the user
 * confirms one. Work only starts when the launching bundle carries type "diamonds": initData then
 * loads the offer list and the user's balance. Tapping a row's price runs a balance check against
 * the number shown in tv_exchange_number, then a confirm dialog, then setDiamondsScore. On success
 * that request calls getUserProperty again, which refreshes that number and the stored values.
 * mUrl is filled by the list response and is opened in the browser when tv_exchange_state is
 * tapped.
 */
package com.elvevan.qqxq.feature.home.me

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.adapter.ExchangeDiamondsAdapter
import com.elvevan.qqxq.feature.home.me.entity.ExchangeDiamondsData
import com.elvevan.qqxq.feature.home.me.entity.ExchangeDiamondsEntity
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.WalletRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.ui.dialog.InputDialog
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView

@Suppress("DEPRECATION")
class ExchangeActivity : MyActivity(),BaseAdapter.OnChildClickListener {

    companion object{
        /**
         * Puts the type into the bundle that initData reads back under the same "type" key;
         * ActivityUtils launches from its current top activity, so no Context is passed in.
         */
        fun start(type: String) {
            var bundle=Bundle()
            bundle.putString("type",type)
            ActivityUtils.startActivity(bundle,ExchangeActivity::class.java)
        }
    }
    lateinit var mExchangeDiamondsAdapter: ExchangeDiamondsAdapter
    private var mType=""
    /**
     * Stays empty until getDiamondsList succeeds, and onClick ignores taps on tv_exchange_state
     * until then.
     */
    var mUrl=""
    /**
     * Only the price view inside each row is wired to onChildClick, so taps elsewhere on a row do
     * nothing; the title bar's right button opens MyPointInfoActivity.
     */
    override fun initView() {
        mExchangeDiamondsAdapter= ExchangeDiamondsAdapter(getContext())
        mExchangeDiamondsAdapter!!.setOnChildClickListener(R.id.tv_exchange_diamonds_price,this)
        findViewById<WrapRecyclerView>(R.id.rv_exchange_list).setAdapter(mExchangeDiamondsAdapter)
        setOnClickListener(R.id.tv_exchange_state)
        findViewById<TitleBar>(R.id.excharge_titlebar).setOnTitleBarListener(object :OnTitleBarListener{
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {
                startActivity(MyPointInfoActivity::class.java)
            }

        })
    }

    override fun initData() {
        val bundle = intent.extras
        if (null != bundle) {
            // A missing extra gives null, and null.toString() yields "null", so an absent type
            // loads nothing rather than failing.
            mType = bundle.getString("type").toString()
            if (mType == "diamonds") {
                getDiamondsList()
                getUserProperty()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange
    }

    override fun onClick(view: View?) {
        if (null != view && view.id == R.id.tv_exchange_state) {
            if (mUrl.length>0){
                BrowserActivity.start(getActivity(), mUrl, "")
            }

        }
    }

    /**
     * addData appends, so this relies on being called once per screen, from initData.
     */
    private fun getDiamondsList() {
        EasyHttp.post(this)
            .api(WalletRequest.DiamondsListApi())
            .request(object : HttpCallback<HttpData<ExchangeDiamondsEntity>>(this) {
                override fun onSucceed(result:HttpData<ExchangeDiamondsEntity>?) {
                    if (result != null) {
                        val newData: MutableList<ExchangeDiamondsData> = ArrayList()
                        newData.addAll(result.data.list)
                        // Trailing entry that lets the user enter a custom amount
                        newData.add(ExchangeDiamondsData("0","自定义宝石", true))
                        mExchangeDiamondsAdapter.addData(newData)
                        mUrl=result.data.explain
                    }
                }
            })
    }

    /**
     * The amount is sent as the raw string the caller holds, either typed in or an offer's
     * integral; on success the server message is shown and the balance is re-read.
     */
    private fun setDiamondsScore(score_num: String) {
        EasyHttp.post(this)
            .api(WalletRequest.DiamondsScoreApi().setScoreNum(score_num))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result:HttpData<*>?) {
                    if (result != null) {
                        toast(result.msg)
                        getUserProperty()
                    }
                }
            })
    }

    /**
     * Saves money as the diamond value and score as the points value in SpConfigUtils, then writes
     * score into tv_exchange_number, the text both exchange checks in onChildClick parse as a
     * number.
     */
    fun getUserProperty() {
        EasyHttp.post(this)
            .api(MeResquest.UserPropertyApi())
            .request(object : HttpCallback<HttpData<WalletEntity>>(this) {
                override fun onSucceed(data:HttpData<WalletEntity>?) {
                    if (data != null) {
                        SpConfigUtils.setUserDiamond(data.data.money.toString())
                        SpConfigUtils.setUserInte(data.data.score)
                        findViewById<AppCompatTextView>(R.id.tv_exchange_number).setText(data.data.score)
                    }
                }
            })
    }

    /**
     * A row whose type is true is the custom entry and asks for an amount; any other row uses its
     * own integral as the cost.
     */
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        if (mExchangeDiamondsAdapter.getItem(position).type) {
            InputDialog.Builder(this)
                .setTitle("设置金额")
                .setHint("请输入兑换金额")
                .setInputTypeNUmber()
                .setListener { dialog, string ->
                    if (null != string && string.length != 0) {
                        // Compares the typed amount with the shown balance, for example balance 50
                        // and input 80 gives the shortage toast, while input 30 goes on to confirm
                        // and sends "30"; this needs the balance text to hold a number already.
                        if (findViewById<AppCompatTextView>(R.id.tv_exchange_number).text.toString().toDouble() <string.toDouble()){
                            toast("宝石不足")
                        }else{
                            MessageDialog.Builder(getActivity())
                                .setMessage("确定要兑换${string}宝石吗？")
                                .setConfirm("确定")
                                .setListener { dialog ->
                                    setDiamondsScore(string)
                                }
                                .show()
                        }
                    }
                }
                .show()
        }else{
            // Fixed offers are checked by their integral cost, while the confirm message shows the
            // diamonds count and the request sends the integral.
            if (findViewById<AppCompatTextView>(R.id.tv_exchange_number).text.toString().toDouble() <mExchangeDiamondsAdapter.getItem(position).integral.toDouble()){
                toast("宝石不足")
            }else{
                MessageDialog.Builder(getActivity())
                    .setMessage("确定要兑换${mExchangeDiamondsAdapter.getItem(position).diamonds}钻石吗？")
                    .setConfirm("确定")
                    .setListener { dialog ->
                        setDiamondsScore(mExchangeDiamondsAdapter.getItem(position).integral)
                    }
                    .show()

            }
        }
    }
}

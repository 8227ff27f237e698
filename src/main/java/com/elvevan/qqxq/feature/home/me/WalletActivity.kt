/*
 * Shows the user's money and score balances and links to recharge, exchange, withdrawal and
 * consumption details. The balances are fetched again in every onResume and written to the text
 * views. They are also stored through SpConfigUtils. Recharge posts an event instead of opening a
 * screen.
 */
package com.elvevan.qqxq.feature.home.me

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ConsumptionActivity
import com.hjq.http.EasyHttp
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 *    我的零包
 */
class WalletActivity : MyActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun initView() {
        setOnClickListener(
            R.id.tv_wallet_diamond_recharge,
            R.id.tv_wallet_inte_exchange,
            R.id.tv_wallet_inte_withdrawal,
            R.id.tv_wallet_inte_info)
    }

    override fun initData() {
    }

    /**
     * Fetching on each resume updates the shown balances when the user comes back from exchange,
     * withdrawal or recharge.
     */
    override fun onResume() {
        getUserProperty()
        super.onResume()
    }

    @SingleClick
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_wallet_diamond_recharge ->{
                // Sends an empty payload on the "recharge_pay" bus channel. Whatever observes that
                // channel handles the recharge.
                LiveEventBus.get<Any>("recharge_pay").post("")
            }

            R.id.tv_wallet_inte_exchange ->{
                // The "diamonds" argument is passed to ExchangeActivity.start as its mode.
                ExchangeActivity.start("diamonds")
            }

            R.id.tv_wallet_inte_withdrawal ->{
                startActivity(WithdrawActivity::class.java)
            }

            R.id.tv_wallet_inte_info ->{
                startActivity(ConsumptionActivity::class.java)
            }
        }
    }

    private fun getUserProperty(){
        EasyHttp.post(this).api(MeResquest.UserPropertyApi())
            .request(object : com.hjq.http.listener.HttpCallback<HttpData<WalletEntity>>(this){
                override fun onSucceed(result: HttpData<WalletEntity>?) {
                    // A null result is ignored, so the views keep their previous text.
                    result?.run {
                        findViewById<AppCompatTextView>(R.id.tv_wallet_diamond).text = result.data.money.toString()
                        findViewById<AppCompatTextView>(R.id.tv_wallet_inte).text = result.data.score
                        // Besides showing the values, it saves money (as a string) and score
                        // through SpConfigUtils.
                        SpConfigUtils.setUserDiamond(result.data.money.toString())
                        SpConfigUtils.setUserInte(result.data.score)
                    }
                }
            })
    }
}

/*
 * Screen with a single button. Pressing it posts an empty string on the "recharge_pay"
 * LiveEventBus channel and closes the screen, leaving any observer of that channel to respond.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.jeremyliao.liveeventbus.LiveEventBus

class ActivitiesActivity : MyActivity() {

    companion object {
        fun start() {
            ActivityUtils.startActivity(Bundle(), ActivitiesActivity::class.java)
        }
    }

    override fun getLayoutId() = R.layout.activity_activities

    override fun initView() {
        setOnClickListener(R.id.btn_activities_charge_commit)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_activities_charge_commit -> {
                // The payload carries nothing, so observers react to the event on this key alone.
                LiveEventBus.get<String>("recharge_pay").post("")
                finish()

            }
        }
    }
}

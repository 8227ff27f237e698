/*
 * A screen that only inflates its layout, with empty view setup and data loading.
 */
package com.elvevan.qqxq.feature.home.me

import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity

class LaborUnionActivity : MyActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_labor_union
    }

    override fun initView() {

    }

    override fun initData() {

    }
}

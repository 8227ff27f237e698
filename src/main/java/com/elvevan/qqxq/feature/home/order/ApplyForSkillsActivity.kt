/*
 * Lists all system skills in a mode taken from the TYPE extra that start() stores. The value look
 * titles the screen for filtering and any other value titles it for applying, and the mode is also
 * passed to the adapter. initData posts the skills request, and its callback appends the returned
 * list to the adapter.
 */
package com.elvevan.qqxq.feature.home.order

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.order.adapter.ApplyForSkillsAdapter
import com.elvevan.qqxq.feature.home.order.entity.SysSkillsEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.OrderRequest
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView

/**
 * --------------------------------------
 * 申请技能
 * 技能筛选
 * --------------------------------------
 */
class ApplyForSkillsActivity : MyActivity() {

    /**
     * Assigned in initView; the request callback calls addData on it, so it must be set before
     * that callback runs or the lateinit access throws.
     */
    lateinit var mApplyForSkillsAdapter: ApplyForSkillsAdapter
    private var mType:String=""
    override fun initView() {
        var bundle = this.intent.extras
        if (bundle != null) {
            // A missing TYPE key yields null, and toString turns it into the text null, which gets
            // the apply title; with no extras at all, mType stays empty and the title is
            // untouched.
            mType=bundle.getString("TYPE").toString()
            title = if (mType == "look") "技能筛选" else "申请技能"
        }
        mApplyForSkillsAdapter = ApplyForSkillsAdapter(this, mType)
        findViewById<WrapRecyclerView>(R.id.rl_apply_for_skills).setAdapter(mApplyForSkillsAdapter)
    }

    override fun initData() {
        getSysSkills()
    }

    //获取所有技能
    private fun getSysSkills() {
        EasyHttp.post(this)
            .api(OrderRequest.SysSkillsApi())
            .request(object : HttpCallback<HttpData<List<SysSkillsEntity>>>(this) {

                override fun onSucceed(result: HttpData<List<SysSkillsEntity>>) {
                    var data = ArrayList<SysSkillsEntity>()
                    data.addAll(result.data)
                    mApplyForSkillsAdapter.addData(data)
                }
            })
    }

    companion object {
        fun start(type : String) {
            var bundle = Bundle()
            bundle.putString("TYPE", type)
            ActivityUtils.startActivity(bundle,ApplyForSkillsActivity::class.java)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_apply_for_skills
    }

}

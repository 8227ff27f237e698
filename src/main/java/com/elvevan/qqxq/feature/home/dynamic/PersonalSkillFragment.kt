/*
 * Lists a user's service skills inside PersonalCenterActivity and adapts the screen to whether the
 * logged-in user, from SpConfigUtils.getUserId(), owns the profile. newInstance stores the user id
 * in the arguments, initData copies it into mUserId, and every onResume clears the adapter and
 * fetches the skills again. The request callback fills the adapter and, on the owner's own
 * profile, sets the apply button text and hint. Item clicks open skill details, the per-item order
 * button branches on the skill's status, and the floating button either edits skills or starts an
 * application. The fragment casts its host to PersonalCenterActivity, so hosting it in any other
 * activity throws ClassCastException.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.dynamic.adapter.SkillsAdapter
import com.elvevan.qqxq.feature.home.order.ApplyForManitoActivity
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsActivity
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsInfoActivity
import com.elvevan.qqxq.feature.home.order.SkillsDetailsActivity
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.OrderRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView

class PersonalSkillFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener,
    BaseAdapter.OnChildClickListener {

    companion object {
        /**
         * Stores the id under the "userid" key, which initData reads back.
         */
        fun newInstance(UserId: String): PersonalSkillFragment {
            val fragment = PersonalSkillFragment()
            val bundle = Bundle()
            bundle.putString("userid", UserId)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var mSkillsAdapter: SkillsAdapter
    /**
     * Compared with SpConfigUtils.getUserId() throughout to tell the owner's view apart from a
     * visitor's.
     */
    var mUserId = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_skill
    }

    override fun initView() {
        setOnClickListener(R.id.fab_personal_skill_apply)
        mSkillsAdapter = SkillsAdapter(context)
        mSkillsAdapter.setOnChildClickListener(R.id.tv_user_skill_order, this)
        mSkillsAdapter.setOnItemClickListener(this)
        requireView().findViewById<WrapRecyclerView>(R.id.rv_personal_skill_list).adapter =
            mSkillsAdapter
    }

    override fun initData() {
        arguments.let {
            mUserId = it?.getString("userid").toString()
        }
    }

    /**
     * Reloads on each resume, so the list is current after returning from the apply or edit
     * screens; clearing first keeps addData from stacking a second copy.
     */
    override fun onResume() {
        super.onResume()
        //清空上次的数据
        mSkillsAdapter.clearData()
        getUserSkills()
        // The owner sees the skill-apply area but not the host's bottom edit text and bottom bar;
        // a visitor sees the reverse.
        if(SpConfigUtils.getUserId()==mUserId) {
            val persomCenterActivity = activity as PersonalCenterActivity
            persomCenterActivity.findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_edit).visibility =
                View.GONE
            persomCenterActivity.findViewById<LinearLayout>(R.id.ll_personal_center_bottom).visibility =
                View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_personal_skill_apply).visibility=View.GONE
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            //申请成为技能大神
            R.id.fab_personal_skill_apply -> {
                // The item count reflects the last completed fetch, and it is 0 briefly after
                // onResume clears the adapter; a non-empty list opens the skills screen in "edit"
                // mode.
                if (mSkillsAdapter.itemCount != 0) {
                    ApplyForSkillsActivity.start("edit")
                } else {
                    // With no existing skills, a guild id of 0 or less blocks the application with
                    // a toast instead of opening ApplyForManitoActivity.
                    if(SpConfigUtils.getGuildId()<= 0) {
                        toast("你还不是主播，暂不能申请")
                    } else {
                        startActivity(ApplyForManitoActivity::class.java)
                    }
                }
            }

        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val skillId = mSkillsAdapter.getItem(position).id
        val id = skillId
        val gson = Gson()
        // The whole entity is serialized to a JSON string with Gson and passed along with the
        // skill id and the profile's user id.
        val data = gson.toJson(mSkillsAdapter.getItem(position))
        SkillsDetailsActivity.start(id,mUserId,data)

    }

    private fun getUserSkills() {
        EasyHttp.post(this)
            .api(OrderRequest.UserSkillsApi().setUserId(mUserId))
            .request(object :
                HttpCallback<HttpData<List<UserSkillsEntity>>>(this) {
                override fun onSucceed(data: HttpData<List<UserSkillsEntity>>) {
                    // A null payload skips everything, leaving the list empty and the button text
                    // and hint as they were.
                    if(data.data != null) {
                        var list: List<UserSkillsEntity> = mutableListOf()
                        list = list.plus(data.data!!)
                        mSkillsAdapter.addData(list)

                        if(SpConfigUtils.getUserId()==mUserId){
                            // An empty list shows the hint view and the first-time apply text;
                            // otherwise the hint is hidden and the text offers to apply for
                            // another service skill.
                            if(list.isEmpty()){
                                requireView().findViewById<AppCompatButton>(R.id.btn_personal_skill_apply).text =
                                    "申请成为技能大神"
                                requireView().findViewById<AppCompatTextView>(R.id.tv_personal_skill_hint).visibility=View.VISIBLE
                            }else{
                                requireView().findViewById<AppCompatButton>(R.id.btn_personal_skill_apply).text =
                                    "申请服务技能"
                                requireView().findViewById<AppCompatTextView>(R.id.tv_personal_skill_hint).visibility=View.GONE
                            }
                        }
                    }
                }
            })

    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        //mSkillsAdapter.getItem(position).status   1审核中
        when (childView?.id) {
            R.id.tv_user_skill_order -> {
                // Status 1 only shows a toast. For status 2, the owner opens the skill info screen
                // by skill_id, while a visitor triggers the host activity's getUserSkills. Status
                // 3 acts only for the owner, and any other status does nothing.
                when (mSkillsAdapter.getItem(position).status) {
                    1->{
                        toast("正在审核中")
                    }
                    2 -> {
                        //分为几种情况
                        if(SpConfigUtils.getUserId()==mUserId){
                            ApplyForSkillsInfoActivity.start(mSkillsAdapter.getItem(position).skill_id)
                        }else {
                            //别人看的
                            (activity as PersonalCenterActivity).getUserSkills()
                        }
                    }
                    3 -> {
                        if(SpConfigUtils.getUserId()==mUserId) {
                            ApplyForSkillsInfoActivity.start(mSkillsAdapter.getItem(position).skill_id)
                        }
                    }

                }
            }
        }
    }
}

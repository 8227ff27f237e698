/*
 * Shows one grade table, wealth or charm, picked by the "type" argument that newInstance stores in
 * the fragment's Bundle. initView attaches a MyGradeAdapter to the list, and initData reads the
 * type and posts MyGradeApi. On success the callback fills the description, hands levelinfo to the
 * adapter, then for a known type fills the title, remaining-energy text, progress bar, score text,
 * avatar and current and next level icons. The two branches differ in which experience field and
 * icon lookup they use, and in how experience is rounded for the progress bar.
 */
package com.elvevan.qqxq.feature.home.me.grade

import android.os.Bundle
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.me.adapter.MyGradeAdapter
import com.elvevan.qqxq.feature.home.me.entity.Levelinfo
import com.elvevan.qqxq.feature.home.me.entity.MyGradeEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.other.ConstantUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView

/**
 * 描述:级别fragment
 */
class MyGradeFragment : MyFragment<MyActivity>() {
    companion object {
        /**
         * The type must be "wealth" or "charm" for the header views to be filled; any other value
         * still loads the description and list.
         */
        fun newInstance(type: String): MyGradeFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            val fragment = MyGradeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mMyGradeAdapter: MyGradeAdapter
    /**
     * Stays empty until initData runs, then is sent as the request type and passed to the adapter.
     */
    private var Type: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_grade
    }

    override fun initView() {
        mMyGradeAdapter = MyGradeAdapter(context)
        val rv_my_grade_list = view!!.findViewById<WrapRecyclerView>(R.id.rv_my_grade_list)
        rv_my_grade_list.adapter = mMyGradeAdapter
    }

    override fun initData() {
        // If the argument is missing, toString on a null String? gives the text "null", which
        // matches neither branch below.
        Type = arguments?.getString("type").toString()
        getMyGrade()
    }


    /**
     * mMyGradeAdapter must already exist from initView when the response arrives, since the
     * callback adds data to it.
     */
    private fun getMyGrade() {
        EasyHttp.post(this)
            .api(MeResquest.MyGradeApi().setType(Type))
            .request(object : HttpCallback<HttpData<MyGradeEntity>>(this) {
                override fun onSucceed(result: HttpData<MyGradeEntity>) {
                    view!!.findViewById<AppCompatTextView>(R.id.tv_my_grade_descripe).text =
                        result.data.descripe
                    // Copies levelinfo into a new list before handing it to the adapter.
                    var pagerData: MutableList<Levelinfo> = mutableListOf()
                    pagerData.addAll(result.data.levelinfo)
                    mMyGradeAdapter.setType(Type)
                    mMyGradeAdapter.addData(pagerData)
                    when (Type) {
                        "wealth" -> {
                            view!!.findViewById<AppCompatTextView>(R.id.tv_my_grade_title).text =
                                "财富等级对应消耗表"
                            // Indexes levelinfo by the current level, so the list needs more than
                            // level entries or get throws IndexOutOfBoundsException. Remaining
                            // energy is max_needexp minus the experience truncated to a whole
                            // number, e.g. max 300 and experience 120.7 give 180.
                            val charm =
                                pagerData.get(result.data.userlevel.level).name + "级，" + "还需能量" + (result.data.userlevel.max_needexp - result.data.userlevel.wealth_exp.toDouble().toLong())
                            view!!.findViewById<AppCompatTextView>(R.id.tv_my_grade_content).text =
                                "距财富" + charm

                            // Progress is the share of the current level's span already earned:
                            // min 100, max 300 and experience 200.5 give 100.5 / 200 * 100 =
                            // 50.25, shown as 50.
                            val charmNum =
                                result.data.userlevel.wealth_exp.toDouble() - result.data.userlevel.min_needexp
                            val charmAllNum =
                                result.data.userlevel.max_needexp.toDouble() - result.data.userlevel.min_needexp
                            view!!.findViewById<ProgressBar>(R.id.pb_update_progress).progress =
                                (charmNum / charmAllNum * 100).toInt()

                            // Shows the truncated experience over the level maximum, e.g.
                            // "120/300".
                            view!!.findViewById<AppCompatTextView>(R.id.tv_my_grade_num_content).text =
                                result.data.userlevel.wealth_exp.toDouble()
                                    .toLong().toString() + "/" + result.data.userlevel.max_needexp
                            Glide.with(this@MyGradeFragment)
                                .load(result.data.userlevel.images)
                                .circleCrop()
                                .into(view!!.findViewById<AppCompatImageView>(R.id.iv_me_grade_img))
                            // Icons come from the level number as text: level 3 looks up "3" for
                            // this icon and "4" for the next.
                            view!!.findViewById<AppCompatImageView>(R.id.iv_me_grade_this_img)
                                .setImageResource(
                                    ConstantUtils.getWealth(result.data.userlevel.level.toString())
                                )
                            view!!.findViewById<AppCompatImageView>(R.id.iv_me_grade_next_img)
                                .setImageResource(
                                    ConstantUtils.getWealth(((result.data.userlevel.level + 1).toString()))
                                )
                        }
                        "charm" -> {
                            view!!.findViewById<AppCompatTextView>(R.id.tv_my_grade_title).text =
                                "魅力等级对应消耗表"
                            // Same index rule and remaining-energy arithmetic as the wealth
                            // branch, but using charm_exp.
                            val charm =
                                pagerData.get(result.data.userlevel.level).name + "级，" + "还需能量" + (result.data.userlevel.max_needexp - result.data.userlevel.charm_exp.toDouble().toLong())
                            view!!.findViewById<AppCompatTextView>(R.id.tv_my_grade_content).text =
                                "距魅力" + charm

                            // Unlike the wealth branch, experience is truncated before
                            // subtracting, so min 100, max 300 and experience 200.9 give 100 / 200
                            // * 100 = 50.
                            val charmNum =
                                result.data.userlevel.charm_exp.toDouble()
                                    .toLong() - result.data.userlevel.min_needexp
                            val charmAllNum =
                                result.data.userlevel.max_needexp.toDouble() - result.data.userlevel.min_needexp
                            view!!.findViewById<ProgressBar>(R.id.pb_update_progress).progress =
                                (charmNum / charmAllNum * 100).toInt()

                            view!!.findViewById<AppCompatTextView>(R.id.tv_my_grade_num_content).text =
                                result.data.userlevel.charm_exp.toDouble()
                                    .toLong().toString() + "/" + result.data.userlevel.max_needexp
                            Glide.with(this@MyGradeFragment)
                                .load(result.data.userlevel.images)
                                .circleCrop()
                                .into(view!!.findViewById<AppCompatImageView>(R.id.iv_me_grade_img))
                            // Charm icons come from getCharm with the same current and next level
                            // numbers.
                            view!!.findViewById<AppCompatImageView>(R.id.iv_me_grade_this_img)
                                .setImageResource(
                                    ConstantUtils.getCharm(result.data.userlevel.level.toString())
                                )
                            view!!.findViewById<AppCompatImageView>(R.id.iv_me_grade_next_img)
                                .setImageResource(
                                    ConstantUtils.getCharm(((result.data.userlevel.level + 1).toString()))
                                )
                        }
                    }

                }
            })
    }
}

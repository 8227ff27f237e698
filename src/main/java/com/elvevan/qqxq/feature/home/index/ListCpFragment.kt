/*
 * Shows the couple ranking. initData posts a "couple" user-relation request, and a non-null reply
 * with at least one entry fills the header from the first entry: two circular avatars, two names
 * and the 陪伴值 value. The remaining entries are appended to the RecyclerView adapter. The header's
 * two user ids are kept in fields so the header rows can open the personal center. Avatar clicks
 * inside a list row open the personal center for that row's user_id or relation_user_id.
 */
package com.elvevan.qqxq.feature.home.index

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.index.adapter.CPListAdapter
import com.elvevan.qqxq.feature.home.index.entity.CPListData
import com.elvevan.qqxq.feature.home.index.entity.CPListEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.other.ConstantUtils
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 *    desc   : 陪伴值 CP 的Fragment
 */
class ListCpFragment : MyFragment<MyActivity>(), BaseAdapter.OnChildClickListener {
    /**
     * Created in initView. onChildClick and the request callback both use it, so initView must run
     * before either of them.
     */
    lateinit var mCPListAdapter:CPListAdapter

    /**
     * Holds the first entry's user_id. It stays -1 until a reply with at least one entry arrives,
     * and onClick ignores the header row while it is -1.
     */
    var userId = -1

    /**
     * Holds the first entry's relation_user_id, with the same -1 rule as userId.
     */
    var ruuserId = -1

    companion object {
        fun newInstance(): ListCpFragment {
            return ListCpFragment()
        }
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_cp_list_user -> {
                if (userId != -1) {
                    PersonalCenterActivity.start(userId.toString())
                }
            }
            R.id.ll_cp_list_ru_user -> {
                if (ruuserId != -1) {
                    PersonalCenterActivity.start(ruuserId.toString())
                }
            }
        }
    }

    @SingleClick
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when (childView?.id) {
            R.id.iv_cp_item_user_avatar -> {
                // Position counts only adapter items. The header entry is removed before addData,
                // so position 0 here is the second entry of the reply.
                PersonalCenterActivity.start(mCPListAdapter.getItem(position).user_id.toString())
            }
            R.id.iv_cp_item_ru_user_avatar -> {
                PersonalCenterActivity.start(mCPListAdapter.getItem(position).relation_user_id.toString())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cp_list
    }

    override fun initView() {
        mCPListAdapter = CPListAdapter(context)
        mCPListAdapter.setOnChildClickListener(R.id.iv_cp_item_user_avatar,this)
        mCPListAdapter.setOnChildClickListener(R.id.iv_cp_item_ru_user_avatar,this)
        val rvDynamic = requireView().findViewById(R.id.rv_cp_list) as RecyclerView
        rvDynamic.adapter = mCPListAdapter
        // Clicks on the two header rows go to onClick.
        setOnClickListener(
            R.id.ll_cp_list_user,
            R.id.ll_cp_list_ru_user)
    }

    override fun initData() {
        getUserRelation()
    }


    private fun getUserRelation() {
        EasyHttp.post(this)
            .api(IndexRequest.UserRelationApi().setType("couple"))
            .request(object : HttpCallback<HttpData<CPListEntity>>(this) {
                override fun onSucceed(data: HttpData<CPListEntity>?) {
                    if (data != null) {
                        // The reply's list is copied into a mutable list so the header entry can
                        // be removed before the rest reaches the adapter.
                        val datas = ArrayList<CPListData>()
                        datas.addAll(data.getData().data)
                        // An empty reply leaves the header blank, keeps both ids at -1 and adds
                        // nothing to the adapter.
                        if (datas.size >= 1) {
                            Glide.with(this@ListCpFragment)
                                .load(datas.get(0).avatar)
                                .circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_cp_list_user_avatar))

                            Glide.with(this@ListCpFragment)
                                .load(datas.get(0).ru_avatar)
                                .circleCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_cp_list_ru_user_avatar))

                            requireView().findViewById<AppCompatTextView>(R.id.tv_cp_list_user_name).text = ConstantUtils.getContent(datas[0].nickname)
                            requireView().findViewById<AppCompatTextView>(R.id.tv_cp_list_ru_user_name).text = ConstantUtils.getContent(datas[0].ru_nickname)
                            // The header value is the first entry's company_value, cut with "." by
                            // subStringIndex, parsed to Int and then formatted by toW.
                            requireView().findViewById<AppCompatTextView>(R.id.tv_cp_list_company_value).text =
                                "陪伴值 " + ConstantUtils.toW(ConstantUtils.subStringIndex(datas[0].company_value, 0, 0, ".").toInt())
                            userId = datas[0].user_id
                            ruuserId = datas[0].relation_user_id
                            // Removal comes after the ids and header views are read. For example,
                            // 5 entries put entry 0 in the header and the other 4 in the list.
                            datas.removeAt(0)
                            mCPListAdapter.addData(datas)
                        }
                    }
                }
            })
    }
}

/*
 * Loads the "close" user-relation list, shows its first pair in a fixed header and shows every
 * later pair as a RecyclerView row. initView builds the adapter and wires the click targets, and
 * initData then posts the request. The callback fills the header, stores that pair's two ids in
 * userId and ruuserId, and hands the rest of the list to the adapter. A tap on either side of the
 * header or of a row opens the personal center for that side's user id. The header ids start at
 * -1, so header taps do nothing until a non-empty response arrives.
 */
package com.elvevan.qqxq.feature.home.index

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.index.adapter.CloaseListAdapter
import com.elvevan.qqxq.feature.home.index.entity.CPListData
import com.elvevan.qqxq.feature.home.index.entity.CPListEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.other.ConstantUtils
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class CloseListActivity : MyActivity(),BaseAdapter.OnChildClickListener{

    /**
     * Created in initView; it is lateinit, so the request callback that adds rows relies on
     * initView having run first.
     */
    private lateinit var mCloseListAdapter: CloaseListAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_close_list
    }

    override fun initView() {
        mCloseListAdapter = CloaseListAdapter(context)

        // Each row has two tap targets, one per person in the pair, and onChildClick tells them
        // apart by view id.
        mCloseListAdapter.setOnChildClickListener(R.id.ll_close_item_user,this)
        mCloseListAdapter.setOnChildClickListener(R.id.ll_close_item_ru_user,this)
        val rvCloseList = findViewById<RecyclerView>(R.id.rv_close_list)
        rvCloseList.adapter = mCloseListAdapter

        setOnClickListener(R.id.ll_close_list_user,R.id.ll_close_list_ru_user)
    }

    override fun initData() {
        getUserRelation()
    }

    @SingleClick
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when(childView?.id){
            R.id.ll_close_item_ru_user->{
                PersonalCenterActivity.start(mCloseListAdapter.getItem(position).relation_user_id.toString())
            }
            R.id.ll_close_item_user->{
                PersonalCenterActivity.start(mCloseListAdapter.getItem(position).user_id.toString())
            }
        }
    }

    /**
     * -1 marks that no header pair has loaded yet; onClick checks it before opening a profile.
     */
    private var userId: Int = -1
    private var ruuserId: Int = -1

    @SingleClick
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ll_close_list_user->{
                if(userId!=-1){
                    PersonalCenterActivity.start(userId.toString())

                }
            }
            R.id.ll_close_list_ru_user->{
                if(ruuserId!=-1){
                    PersonalCenterActivity.start(ruuserId.toString())
                }
            }
        }
    }

    private fun getUserRelation() {
        EasyHttp.post(this)
            .api(IndexRequest.UserRelationApi().setType("close"))
            .request(object :HttpCallback<HttpData<CPListEntity>>(this){
                override fun onSucceed(result: HttpData<CPListEntity>?) {
                    if(result != null){
                        val list = arrayListOf<CPListData>()
                        list.addAll(result.data.data)
                        // An empty response leaves the header blank, the list empty and both
                        // header ids at -1.
                        if(list.size >=1){
                            Glide.with(context).load(list[0].avatar)
                                .circleCrop()
                                .into(findViewById<AppCompatImageView>(R.id.iv_close_list_user_avatar))
                            Glide.with(context).load(list[0].ru_avatar)
                                .circleCrop()
                                .into(findViewById<AppCompatImageView>(R.id.iv_close_list_ru_user_avatar))
                            findViewById<AppCompatTextView>(R.id.tv_close_list_user_name).text = ConstantUtils.getContent(list[0].nickname)
                            findViewById<AppCompatTextView>(R.id.tv_close_list_ru_user_name).text = ConstantUtils.getContent(list[0].ru_nickname)
                            // Strips a ".00" suffix from the value text, so "520.00" is shown as
                            // "520" after the label.
                            findViewById<AppCompatTextView>(R.id.tv_close_list_company_value).text = "亲密值 ${list[0].company_value.replace(".00","")}"
                            // Both sides of the header show the same relation name, taken from the
                            // first entry.
                            findViewById<AppCompatTextView>(R.id.tv_close_list_user_type).text = list[0].relation_name
                            findViewById<AppCompatTextView>(R.id.tv_close_list_ru_user_type).text = list[0].relation_name

                            userId = list[0].user_id
                            ruuserId = list[0].relation_user_id
                            // The first entry has been used for the header, so it is removed
                            // before the rest goes to the adapter; for example, three pairs give
                            // one header and two rows.
                            list.removeAt(0)
                            mCloseListAdapter.addData(list)
                        }
                    }
                }
            })
    }


}

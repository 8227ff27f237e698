/*
 * Shows couple relations fetched from the server. The first record fills a header with two
 * avatars, two names and a companion value, and the rest go into a RecyclerView list. initView
 * sets up the adapter and click listeners before initData sends the POST request with type
 * "couple". The success callback saves the header's two user ids in userId and ruuserId, which
 * onClick reads later. Avatar clicks in the list and in the header both open
 * PersonalCenterActivity with the chosen id as a string.
 */
package com.elvevan.qqxq.feature.home.index

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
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
 * @Description: CP列表
 */
class CPListActivity : MyActivity() , BaseAdapter.OnChildClickListener {
    private lateinit var mCPListAdapter: CPListAdapter
    /**
     * Holds the header's left user id; -1 means no record has arrived yet, so onClick ignores
     * header taps until a response with at least one record is loaded.
     */
    @JvmField var userId = -1
    var ruuserId = -1

    @SingleClick
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        // The child view id picks which id of the item at position is opened: the left avatar
        // opens user_id, the right avatar opens relation_user_id.
        when (childView?.id) {
            R.id.iv_cp_item_user_avatar -> {
                PersonalCenterActivity.start(
                    mCPListAdapter.getItem(position).user_id.toString()
                )
            }
            R.id.iv_cp_item_ru_user_avatar -> {
                PersonalCenterActivity.start(
                    mCPListAdapter.getItem(position).relation_user_id.toString()
                )
            }
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_cp_list_user -> {
                //TA的首页
                if (userId != -1) {
                    PersonalCenterActivity.start(
                        userId.toString()
                    )
                }
            }
            R.id.ll_cp_list_ru_user -> {
                //TA的首页
                if (ruuserId != -1) {
                    PersonalCenterActivity.start(
                        ruuserId.toString()
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cp_list
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_cp_list).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        mCPListAdapter = CPListAdapter(getContext())
        // Only these two avatar ids are registered, so onChildClick receives taps from these views
        // alone.
        mCPListAdapter.setOnChildClickListener(R.id.iv_cp_item_user_avatar,this)
        mCPListAdapter.setOnChildClickListener(R.id.iv_cp_item_ru_user_avatar,this)
        findViewById<RecyclerView>(R.id.rv_cp_list).adapter = mCPListAdapter
        setOnClickListener(R.id.ll_cp_list_user, R.id.ll_cp_list_ru_user)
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
                        val list = ArrayList<CPListData>()
                        list.addAll(data.getData().data)
                        // An empty response returns here, leaving the header blank, the list empty
                        // and both ids at -1.
                        if (list.isEmpty() || list.size < 1) {
                            return
                        } else {

                            Glide.with(getContext())
                                .load(list[0].avatar).circleCrop()
                                .into(findViewById<ImageView>(R.id.iv_cp_list_user_avatar))
                            Glide.with(getContext())
                                .load(list[0].ru_avatar).circleCrop()
                                .into(findViewById<ImageView>(R.id.iv_cp_list_ru_user_avatar))
                            findViewById<AppCompatTextView>(R.id.tv_cp_list_user_name).setText(ConstantUtils.getContent(list[0].nickname))
                            findViewById<AppCompatTextView>(R.id.tv_cp_list_ru_user_name).setText(ConstantUtils.getContent(list[0].ru_nickname))

                            // The result of subStringIndex is parsed with toInt, which throws
                            // NumberFormatException unless it is a plain integer string; the
                            // number then goes through ConstantUtils.toW before "陪伴值 " is put in
                            // front.
                            findViewById<AppCompatTextView>(R.id.tv_cp_list_company_value).text = ("陪伴值 " + ConstantUtils.toW(ConstantUtils.subStringIndex(
                                list[0].company_value,
                                0,
                                0,
                                "."
                            ).toInt()))

                            // These ids are set only after a record exists, which enables the
                            // header clicks in onClick.
                            userId = list[0].user_id
                            ruuserId = list[0].relation_user_id
                            // The first record is already in the header, so it is removed before
                            // the rest reach the adapter. Adapter position 0 is therefore the
                            // second record of the response.
                            list.removeAt(0)
                            mCPListAdapter.addData(list)
                        }
                    }
                }
            })
    }
}

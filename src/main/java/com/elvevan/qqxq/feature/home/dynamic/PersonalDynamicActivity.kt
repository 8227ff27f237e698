/*
 * Shows one user's dynamic posts as a paged list of 20 per page, with pull-to-refresh and
 * load-more. initData, onRefresh and onLoadMore each set PageNum and Model and then call
 * getMyDynamicData. When the response arrives, the callback appends the items to the adapter and
 * uses Model to choose which refresh-layout indicator to close. Both fields must therefore be set
 * before the request starts, because the callback reads them later.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.MyDynamicListAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListData
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class PersonalDynamicActivity : MyActivity(),BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener,StatusAction {
    lateinit var mDynamicListAdapter: MyDynamicListAdapter
    /**
     * Holds "Refresh", "LoadMore" or an empty string; with the empty string used for the first
     * load, the callback closes no indicator and shows no toast.
     */
    var Model :String = ""
    /**
     * The 1-based page number sent with each request.
     */
    var PageNum = 1
    private var user_id = ""

    companion object{
        /**
         * Puts the id under the "userid" key, which initData reads back from the intent extras.
         */
        fun start(id: String){
            ActivityUtils.startActivity(Bundle().apply {
                putString("userid",id)
            }, PersonalDynamicActivity::class.java)
        }
    }
    override fun getLayoutId(): Int {
       return R.layout.fragment_personal_dynamic
    }

    override fun initView() {
        mDynamicListAdapter = MyDynamicListAdapter(context)
        mDynamicListAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_personal_dynamic_list).adapter = mDynamicListAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_personal_dynamic_refresh).setOnRefreshLoadMoreListener(this)
    }

    /**
     * Resets to page 1 and an empty mode, so the first load is neither a refresh nor a load-more.
     */
    override fun initData() {
        intent.extras?.let {
            user_id = it.getString("userid").toString()
        }
        //清空数据，防止数据重复现象
        mDynamicListAdapter.clearData()
        PageNum = 1
        Model = ""
        getMyDynamicData()
    }


    /**
     * The page size of "20" must match the 20 used in onLoadMore's check, or that check will
     * misjudge whether more pages exist.
     */
    private fun getMyDynamicData() {
        EasyHttp.post(this)
            .api(DynamicRequest.MyDynamicListApi()
                .setListRows("20")
                .setPage(PageNum.toString())
                .setUserId(user_id))
            .request(object :
                HttpCallback<HttpData<DynamicListEntity>>(this) {
                override fun onSucceed(data: HttpData<DynamicListEntity>) {
                    var list :List<DynamicListData> =  mutableListOf()
                    list = list.plus(data.data.data)

                    // An empty result counts as an empty profile only on page 1; an empty later
                    // page leaves the items already shown in place.
                    if (PageNum == 1 && list.isEmpty()) {
                        showEmpty() //更新空布局
                    } else {
                        showComplete()
                    }
                    // Appends rather than replaces; refresh and initial load depend on the
                    // clearData call made before the request.
                    mDynamicListAdapter.addData(list)
                    when (Model) {
                        //当前是刷新
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_personal_dynamic_refresh).finishRefresh()
                            toast( getString(R.string.common_refresh_complete))
                        }
                        //当前是加载
                        "LoadMore" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_personal_dynamic_refresh).finishLoadMore()
                            toast( getString(R.string.common_load_complete))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> findViewById<SmartRefreshLayout>(R.id.rl_personal_dynamic_refresh).finishRefresh()
                        "LoadMore" -> {
                            // Undoes the PageNum++ from onLoadMore, so the next attempt requests
                            // the same page again.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.rl_personal_dynamic_refresh).finishLoadMore()
                        }
                    }
                }
            })
    }
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

        DynamicDetailsActivity.start(mDynamicListAdapter.getItem(position).id)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mDynamicListAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getMyDynamicData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A full page keeps the count a multiple of 20: 40 items lets page 3 load, while 35 means
        // the last page was partial and loading stops. An empty list (0) also passes and requests
        // page 2.
        if (mDynamicListAdapter.itemCount % 20 != 0) {
            // 没有更多数据了
            findViewById<SmartRefreshLayout>(R.id.rl_personal_dynamic_refresh).finishLoadMore()
            toast( getString(R.string.common_not_more_data))
            return
        }
        // The page advances before the request is sent; a failed load steps it back.
        PageNum ++
        Model = "LoadMore"
        getMyDynamicData()
    }

    override fun getHintLayout(): HintLayout {
       return findViewById<HintLayout>(R.id.hl_personal_dynamic_hint)
    }


}

/*
 * Lists the gifts the current user has received, 40 rows per request, in a WrapRecyclerView inside
 * a SmartRefreshLayout. The activity is its own refresh and load-more listener. onRefresh clears
 * the adapter and resets PageNum, onLoadMore advances PageNum, and both set Model before calling
 * getGiftReceiveRecord. The response handler always appends to the adapter and then uses Model to
 * choose which animation to finish and which toast to show.
 */
package com.elvevan.qqxq.feature.home.me

import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.PersonalCenterGiftAdapter
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordData
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.GiftRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 收取的礼物
 */
class ReceiveGiftActivty : MyActivity(), OnRefreshLoadMoreListener {
    lateinit var mPersonalCenterGiftAdapter: PersonalCenterGiftAdapter
    /**
     * Page sent with the next request; it starts at 1 and is reset to 1 by onRefresh.
     */
    private var PageNum = 1;
    /**
     * Set to "Refresh" or "LoadMore" by the listener methods. While it is still empty, as on the
     * first load from initData, a response finishes no animation and shows no toast.
     */
    var Model = ""

    override fun getLayoutId(): Int = R.layout.activity_receive_gift

    override fun initView() {
        mPersonalCenterGiftAdapter = PersonalCenterGiftAdapter(getContext())
        val  MWrapRecyclerView :WrapRecyclerView= findViewById(R.id.rv_receive_gift_list)
        MWrapRecyclerView.setAdapter(mPersonalCenterGiftAdapter)
        val  mSmartRefreshLayout :SmartRefreshLayout= findViewById(R.id.rl_receive_gift_refresh)
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        getGiftReceiveRecord()
    }


    fun getGiftReceiveRecord() {
        // Page number and user id are read when the request is built, so PageNum must be updated
        // before this call.
        EasyHttp.post(this)
            .api(
                GiftRequest.GiftReceiveRecordApi()
                    .setListRows(40)
                    .setPage(PageNum)
                    .setUserId(SpConfigUtils.getUserId())
            )
            .request(object :
                HttpCallback<HttpData<GiftGiveRecordEntity>>(this) {
                override fun onSucceed(data:  HttpData<GiftGiveRecordEntity>?) {
                    if (data != null) {
                        // Results are always appended; a refresh shows only fresh data because
                        // onRefresh cleared the adapter before sending the request.
                        var  taskResult:ArrayList<GiftGiveRecordData> = ArrayList()
                        taskResult.addAll(data.data.data)
                        mPersonalCenterGiftAdapter.addData(taskResult)
                        if ("Refresh".equals(Model)) {
                            findViewById<SmartRefreshLayout>(R.id.rl_receive_gift_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        } else if ("LoadMore".equals(Model)) {
                            findViewById<SmartRefreshLayout>(R.id.rl_receive_gift_refresh).finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                }

            })

    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        //清空适配器
        mPersonalCenterGiftAdapter.clearData()
        //初始化页数
        PageNum = 1
        Model = "Refresh"
        getGiftReceiveRecord()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // More pages are requested only when the item count is a multiple of 20. For example, 40
        // items leave remainder 0 and request the next page, while 37 items end loading and show
        // the no-more-data toast.
        if (mPersonalCenterGiftAdapter.getItemCount() % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getGiftReceiveRecord()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_receive_gift_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }
}

/*
 * Shows a paged list of the users being followed, loaded 20 rows per page from the follows API
 * into AttentionAdapter. initData, onRefresh and onLoadMore each set PageNum and Model and then
 * call getFollowsData. The request callbacks read those same fields to decide which refresh-layout
 * animation to finish, which toast to show, and whether to roll the page back. Tapping a row's
 * cancel child sends a follow request for that user and removes the row on success. Tapping the
 * row itself opens that user's personal center.
 */
package com.elvevan.qqxq.feature.home.me

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.me.adapter.AttentionAdapter
import com.elvevan.qqxq.feature.home.me.entity.AttentionData
import com.elvevan.qqxq.feature.home.me.entity.AttentionEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.UserOperationRequest
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class AttentionActivity : MyActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener, StatusAction {

    /**
     * Holds the rows of every page loaded so far. Pages are appended, and the rows are cleared
     * only by initData and onRefresh.
     */
    lateinit var mAttentionAdapter: AttentionAdapter;
    /**
     * 1-based page to request. onLoadMore raises it, and a failed load-more lowers it again.
     */
    private var PageNum = 1
    /**
     * Records which trigger started the current request: "" for the first load, "Refresh" or
     * "LoadMore". The callbacks compare against these exact strings.
     */
    private var Model = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_attention
    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_attention_hint)
    }

    override fun initView() {
        mAttentionAdapter = AttentionAdapter(getContext())
        // Only the attention_cancel child is routed to onChildClick.
        mAttentionAdapter.setOnChildClickListener(R.id.attention_cancel,this)
        mAttentionAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_attention_list).adapter = mAttentionAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).setOnRefreshLoadMoreListener(this)
    }

    /**
     * Model is left empty, so the callback finishes no refresh animation and shows no toast for
     * the first load.
     */
    override fun initData() {
        mAttentionAdapter.clearData();
        PageNum = 1
        Model = ""
        getFollowsData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mAttentionAdapter.clearData();
        PageNum = 1
        Model = "Refresh"
        getFollowsData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only full pages of 20 items mean more data may follow
        if (mAttentionAdapter.getItemCount()%20==0){
            // For example, 40 rows loaded gives 40 % 20 == 0, so page 3 is requested; 35 rows
            // stops with the no-more-data toast.
            PageNum ++
            Model = "LoadMore"
            getFollowsData()
        }else{
            findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    private fun getFollowsData(){
        EasyHttp.post(this)
            .api(MeResquest.FollowsApi()
                .setListRows("20")
                .setPage(PageNum.toString()))
            .request(object : HttpCallback<HttpData<AttentionEntity>>(this) {
                override fun onSucceed(data: HttpData<AttentionEntity>) {
                    // Copies the server list into a new mutable list before it is appended to the
                    // adapter.
                    val tempData:MutableList<AttentionData> = ArrayList<AttentionData>()
                    tempData.addAll(data.data.data)
                    mAttentionAdapter.addData(tempData)
                    // The empty hint appears only when page 1 returns nothing. An empty later page
                    // keeps the existing rows and shows content.
                    if (PageNum==1&&tempData.size==0) showEmpty() else showComplete()
                    if (Model.equals("Refresh")){
                        findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                    }else if (Model.equals("LoadMore")){
                        findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (Model.equals("Refresh")){
                        findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishRefresh()
                    }else if (Model.equals("LoadMore")){
                        // Undoes the increment made in onLoadMore, so the next pull asks for the
                        // same page again.
                        PageNum --
                        findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore()
                    }
                }
            })
    }

    /**
     * The id is sent to UserFollowApi. The position is used only to capture the row object before
     * the request starts.
     */
    private fun setFollowData(position: Int,id: Int){
        val tapped = mAttentionAdapter.getItem(position)
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi().setId(id.toString()))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(data: HttpData<*>) {
                    // The row tapped is looked up again, as a refresh in between may have
                    // dropped it.
                    val index = mAttentionAdapter.data.indexOf(tapped)
                    if (index >= 0) mAttentionAdapter.removeItem(index)
                    toast(data.msg)
                }
            })
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View?, position: Int) {
        // The tapped row's follow_id is the id the request sends.
        setFollowData(position,mAttentionAdapter.getItem(position).follow_id)
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Opens the personal center with follow_id as a string, the same id the cancel button
        // sends.
        PersonalCenterActivity.start(mAttentionAdapter.getItem(position).follow_id.toString())
    }
}

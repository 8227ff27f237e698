/*
 * Shows the user's fans as a paged list of 20 rows per page, with pull to refresh and load more.
 * PageNum and Model record which page and which kind of request is in flight, so the shared
 * callback knows which refresh-layout animation to end and what to undo on failure. Tapping a row
 * opens that user's personal center. Tapping its attention_cancel view toggles the follow through
 * UserFollowApi and flips the row's status locally. Through StatusAction, the hint layout shows
 * the empty state when the first page comes back empty.
 */
package com.elvevan.qqxq.feature.home.me

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.me.adapter.FansAdapter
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

@Suppress("DEPRECATION")
class FansActivity : MyActivity(),BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener,BaseAdapter.OnChildClickListener, StatusAction {

    lateinit var mFansAdapter: FansAdapter
    /**
     * One-based number of the page last requested; it advances on load-more and is rolled back if
     * that load fails.
     */
    var PageNum=1
    /**
     * "" for the first load, or "Refresh" or "LoadMore"; only the last two touch the refresh
     * layout when a response arrives.
     */
    var Model=""

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        mFansAdapter= FansAdapter(getContext())
        mFansAdapter!!.setOnChildClickListener(R.id.attention_cancel, this)
        mFansAdapter!!.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_fans_list).setAdapter(mFansAdapter)
        findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).setOnRefreshLoadMoreListener(this)
    }

    /**
     * The first load uses Model "", so it shows no refresh toast and stops no animation.
     */
    override fun initData() {
        mFansAdapter.clearData()
        PageNum=1
        Model=""
        getFansData()
    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_fans_hint)
    }

    /**
     * Clears the rows before the request so page 1 replaces the list rather than being appended to
     * it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mFansAdapter.clearData()
        PageNum=1
        Model="Refresh"
        getFansData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A row count that is a multiple of 20 means the last page was full and more may follow;
        // for example 40 rows asks for page 3, while 35 rows stops with the no-more-data toast. An
        // empty list also passes this check.
        if (mFansAdapter.getItemCount()%20==0){
            PageNum++
            Model="LoadMore"
            getFansData()
        }else{
            findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        PersonalCenterActivity.start(mFansAdapter.getItem(position).user_id.toString())
    }

    /**
     * The page size "20" must match the 20 used by the check in onLoadMore.
     */
    private fun getFansData(){
        EasyHttp.post(this)
            .api(MeResquest.FansApi().setListRows("20").setPage(PageNum.toString()))
            .request(object : HttpCallback<HttpData<AttentionEntity>>(this) {
                override fun onSucceed(data:HttpData<AttentionEntity>) {
                    val newData: MutableList<AttentionData> = ArrayList()
                    newData.addAll(data.data.data)
                    mFansAdapter.addData(newData)
                    // The empty view appears only for an empty first page; an empty later page
                    // keeps the rows already loaded.
                    if (PageNum==1&&newData.size==0){
                        showEmpty()
                    }else{
                        showComplete()
                    }
                    if (Model=="Refresh"){
                        findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                    }else if (Model=="LoadMore"){
                        findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (Model=="Refresh"){
                        findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishRefresh()
                    }else if (Model=="LoadMore"){
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again.
                        PageNum--
                        findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
                    }
                }
            })
    }

    private fun setFollowData(position:Int,id:Int) {
        // The row object is taken now, so the callback updates this entry rather than whatever
        // sits at the position when the response arrives.
        val mFansData=mFansAdapter.getItem(position)
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi().setId(id.toString()))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(data:HttpData<*>) {
                    // Flips the status of the row tapped, wherever it stands now; a refresh in
                    // between has dropped it, and the reloaded rows carry the new status.
                    val index=mFansAdapter.data.indexOf(mFansData)
                    if (mFansData.status==0){
                        mFansData.status=1
                    }else{
                        mFansData.status=0
                    }
                    // Rebinds the row only if it is still in the adapter's list.
                    if (index>=0) mFansAdapter.setItem(index,mFansData)
                    toast(data.msg)

                }
            })
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        // The row's user_id is the follow target, and the same call serves both following and
        // unfollowing.
        setFollowData(position,mFansAdapter.getItem(position).user_id)
    }
}

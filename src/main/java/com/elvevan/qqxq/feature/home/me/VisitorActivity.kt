/*
 * Shows a paged list of visitors, 20 rows per request, with pull-to-refresh and load-more.
 * initData and onRefresh clear the adapter and reset to page 1. onLoadMore moves to the next page.
 * All three call getGuestsData, which appends each page it receives. The shared PageNum and Model
 * fields tell the callback which refresh indicator to close, and let a failed load-more roll back
 * its page. Tapping a row opens that visitor's personal center.
 */
package com.elvevan.qqxq.feature.home.me

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.me.adapter.VisitorAdapter
import com.elvevan.qqxq.feature.home.me.entity.VisitorData
import com.elvevan.qqxq.feature.home.me.entity.VisitorEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class VisitorActivity : MyActivity() , BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, StatusAction {

    lateinit var mVisitorAdapter : VisitorAdapter
    /**
     * The page that was last requested, 1-based. It goes up on load-more and back down if that
     * request fails.
     */
    var PageNum = 1
    /**
     * Marks the action behind the request in flight: "" for the first load, "Refresh" or
     * "LoadMore". The callbacks use it to finish the matching indicator.
     */
    var Model = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_visitor
    }

    override fun initView() {
        mVisitorAdapter = VisitorAdapter(context)
        mVisitorAdapter.onItemClickListener = this
        findViewById<WrapRecyclerView>(R.id.rv_visitor_list).adapter = mVisitorAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_visitor_refresh).setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        mVisitorAdapter.clearData()
        PageNum = 1
        Model = ""
        getGuestsData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mVisitorAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getGuestsData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A count that is a multiple of the page size means the last page may have been full. For
        // example, 40 items asks for page 3, while 37 items stops here. An empty list (0) also
        // passes.
        if (mVisitorAdapter.itemCount % 20 == 0){
            PageNum += 1
            Model = "LoadMore"
            getGuestsData()
        }else{
            findViewById<SmartRefreshLayout>(R.id.rl_visitor_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        PersonalCenterActivity.start(mVisitorAdapter.getItem(position).guest_id.toString())
    }

    private fun getGuestsData(){
        // The 20 here must match the 20 in onLoadMore, or the end-of-list check would be wrong.
        EasyHttp.post(this).api(MeResquest.GuestsApi().setListRows("20").setPage(PageNum.toString()))
            .request(object : com.hjq.http.listener.HttpCallback<HttpData<VisitorEntity>>(this){
                override fun onSucceed(data: HttpData<VisitorEntity>) {
                    val strList = ArrayList<VisitorData>()
                    strList.addAll(data.data.data)
                    // Rows are appended. The refresh paths clear the adapter first, so page 1
                    // never stacks onto old rows.
                    mVisitorAdapter.addData(strList)
                    // The empty hint appears only when the first page is empty. An empty later
                    // page keeps the rows already shown.
                    if (PageNum == 1 && strList.size == 0) {
                        showEmpty()
                    } else {
                        showComplete()
                    }
                    // The first load ("") matches neither branch, so no indicator is finished and
                    // no toast is shown.
                    when(Model){
                        "Refresh" ->{
                            findViewById<SmartRefreshLayout>(R.id.rl_visitor_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" ->{
                            findViewById<SmartRefreshLayout>(R.id.rl_visitor_refresh).finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when(Model){
                        "Refresh" -> findViewById<SmartRefreshLayout>(R.id.rl_visitor_refresh).finishRefresh()
                        "LoadMore" ->{
                            // Going back one page lets the next load-more ask for the same page
                            // again.
                            PageNum -= 1
                            findViewById<SmartRefreshLayout>(R.id.rl_visitor_refresh).finishLoadMore()
                        }
                    }
                }
            })

    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_visitor_hint)
    }

}

/*
 * Shows a paged list of the users who liked one dynamic post, identified by the id passed to
 * start. initView wires the adapter and the refresh layout. initData reads the id and loads the
 * first page. onRefresh and onLoadMore set PageNum and the Model flag before calling
 * setDynamicLikes, whose callback reads Model to decide whether to clear rows, which spinner to
 * stop and how to roll the page back on failure. The adapter must be created in initView before
 * any request's callback touches it.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.DynamicLikesAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicLikesData
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicLikesEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 动态点赞列表
 */
class DynamicLikesActivity : MyActivity(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {

    private lateinit var mDynamicLikesAdapter: DynamicLikesAdapter

    /**
     * One-based page requested next; it is sent as the page parameter.
     */
    private var PageNum: Int = 1
    /**
     * Page number held before a refresh, restored if that refresh fails.
     */
    private var mLastPageNum: Int = 1
    private var id_2: Int = 0
    /**
     * Either "", "Refresh" or "LoadMore"; the request callback branches on it, and "" means the
     * initial load, which neither clears rows nor stops a spinner.
     */
    private var Model: String = ""

    companion object {
        /**
         * The id is stored under "id", the same key initData reads back into id_2.
         */
        fun start(id: Int) {
            val bundle = Bundle()
            bundle.putInt("id", id)
            ActivityUtils.startActivity(bundle, DynamicLikesActivity::class.java)
        }
    }

    override fun initView() {
        mDynamicLikesAdapter = DynamicLikesAdapter(context)
        mDynamicLikesAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_dynamic_likes_list).adapter =
            mDynamicLikesAdapter

        findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        intent.extras?.apply {
            id_2 = getInt("id")
        }
        // Marks the first request as an initial load so onSucceed only appends.
        Model=""
        setDynamicLikes()
    }

    /**
     * 请求动态的点赞列表
     */
    private fun setDynamicLikes() {
        // Each request asks for 20 rows per page, the same size onLoadMore uses to guess whether
        // more pages exist.
        EasyHttp.post(this)
            .api(
                DynamicRequest.DynamicLikesApi()
                    .setId(id_2.toString())
                    .setListRows("20")
                    .setPage(PageNum.toString())
            ).request(object :
                HttpCallback<HttpData<DynamicLikesEntity>>(this) {
                // Only a non-null result or a failed request stops the refresh or load-more
                // spinner; a null result leaves it running.
                override fun onSucceed(result: HttpData<DynamicLikesEntity>?) {
                    if (result != null) {
                        if (Model == "Refresh") mDynamicLikesAdapter.clearData()
                        // Rows are copied into a fresh list before being handed to the adapter.
                        val data2: MutableList<DynamicLikesData> = ArrayList()
                        data2.addAll(result.data.data)
                        mDynamicLikesAdapter.addData(data2)

                        //刷新列表
                        when (Model) {
                            "Refresh" -> {
                                findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).finishRefresh()
                                toast(getString(R.string.common_refresh_complete))
                            }
                            "LoadMore" -> {
                                findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).finishLoadMore()
                                toast(getString(R.string.common_load_complete))
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> {
                            PageNum = mLastPageNum
                            findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).finishRefresh(false)
                        }
                        "LoadMore" -> {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).finishLoadMore(false)
                        }
                    }
                }
            })
    }


    /**
     * Opens the personal center for the tapped row, passing the row's id as a string.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = mDynamicLikesAdapter.getItem(position)
        PersonalCenterActivity.start(item.id.toString())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // onSucceed clears the rows before appending when refreshing, so a failed refresh keeps
        // the rows already shown.
        mLastPageNum = PageNum
        PageNum = 1

        Model="Refresh"
        setDynamicLikes()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A full multiple of 20 rows means the last page was full, so another may exist. For
        // example, 40 rows requests page 3, while 37 rows stops with the no-more-data toast. With
        // zero rows the check also passes and page 2 is requested.
        if (mDynamicLikesAdapter.itemCount % 20 == 0) {
            PageNum++
            Model="LoadMore"
            setDynamicLikes()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    /**
     * Layout must contain rv_dynamic_likes_list and rl_dynamic_likes_refresh, both looked up by
     * id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_likes
    }

}

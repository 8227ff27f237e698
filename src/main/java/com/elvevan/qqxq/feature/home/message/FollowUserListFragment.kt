/*
 * Shows the users the current user follows as a list loaded 20 rows a page, with pull-to-refresh
 * and load-more. initData, onRefresh and onLoadMore set PageNum and Model before calling
 * getFollowsData. Its callback appends the page, chooses the empty or complete hint and ends the
 * animation that Model names. Tapping a row opens the followed user's personal center by
 * follow_id. Tapping attention_cancel posts that follow_id and, on success, removes the row.
 */
package com.elvevan.qqxq.feature.home.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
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

/**
 *    desc   : 关注
 */
class FollowUserListFragment : MyFragment<MyActivity?>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener, StatusAction {


    /**
     * Collects the rows of every loaded page; only initData and onRefresh empty it.
     */
    lateinit var mAttentionAdapter: AttentionAdapter
    /**
     * Current page, from 1 up; raised by onLoadMore and lowered again when that load fails.
     */
    private var PageNum: Int = 1
    /**
     * Set to "", "Refresh" or "LoadMore" before each request, so the shared callback knows which
     * animation to end and which toast to show.
     */
    private var Model: String = ""

    companion object {
        /**
         * One shared instance until it is destroyed; callers meanwhile get the same fragment object.
         */
        private var instance: FollowUserListFragment? = null
        fun getInstance(): FollowUserListFragment {
            if (instance == null) {
                instance = FollowUserListFragment()
            }
            return instance!!
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow_user
    }

    override fun initView() {
        mAttentionAdapter = AttentionAdapter(context)
        // Routes taps on a row's attention_cancel view to onChildClick and other taps on the row
        // to onItemClick.
        mAttentionAdapter?.setOnChildClickListener(R.id.attention_cancel, this)
        mAttentionAdapter?.setOnItemClickListener(this)
        requireView().findViewById<WrapRecyclerView>(R.id.rv_attention_list)?.adapter = mAttentionAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh)?.setOnRefreshLoadMoreListener(this);

    }

    override fun initData() {
        mAttentionAdapter?.clearData()
        PageNum = 1
        // An empty Model makes the first load set the hint state without ending any animation or
        // showing a toast.
        Model = ""
        getFollowsData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for another page only while the row count is a whole number of pages. For example,
        // 60 rows leave remainder 0, so page 4 follows; 47 rows leave 7, so a no-more-data toast
        // is shown instead.
        if (mAttentionAdapter != null && mAttentionAdapter.getItemCount() % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getFollowsData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data).toString())
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The list is emptied before the request, and the first page's rows then fill it again.
        mAttentionAdapter?.clearData()
        PageNum = 1
        Model = "Refresh"
        getFollowsData()
    }

    /**
     * 获取我的关注数据
     *
     */
    private fun getFollowsData() {
        EasyHttp.post(this)
            .api(MeResquest.FollowsApi()
                .setListRows("20")
                .setPage(PageNum.toString())
            )
            .request(object : HttpCallback<HttpData<AttentionEntity>>(this) {
                override fun onSucceed(data: HttpData<AttentionEntity>) {
                    val mAttentionDataList: MutableList<AttentionData> = ArrayList()
                    mAttentionDataList.addAll(data.getData().data)
                    mAttentionAdapter?.addData(mAttentionDataList)
                    // Shows the empty hint only for an empty first page; an empty later page keeps
                    // the list visible.
                    if (PageNum == 1 && mAttentionDataList.size == 0) showEmpty() else showComplete()
                    when (Model) {
                        "Refresh" -> {
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete).toString())
                        }
                        "LoadMore" -> {
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore()
                            toast(getString(R.string.common_load_complete).toString())
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> requireView().findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishRefresh()
                        "LoadMore" -> {
                            // Restores the page number from before onLoadMore's increment, so a
                            // retry requests the same page.
                            PageNum--
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore()
                        }
                    }
                }
            })
    }

    /**
     * 取消关注，成功后从列表中移除该条
     * @param position 列表位置
     * @param id 取消关注的用户id
     */
    private fun setFollowData(position: Int, id: Int) {
        // The row object is captured here so the callback can find it again even if the list has
        // changed meanwhile.
        val localData: AttentionData = mAttentionAdapter.getItem(position)
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi()
                .setId(id.toString())
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(data: HttpData<*>) {
                    // The row tapped is looked up again, as a refresh in between may have
                    // dropped it.
                    val index = mAttentionAdapter.data.indexOf(localData)
                    // Removes the unfollowed row only if it is still present; if a refresh has
                    // dropped it, nothing is removed.
                    if (index >= 0) mAttentionAdapter.removeItem(index)
                    toast(data.msg)
                }
            })
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
        if (mAttentionAdapter != null) {
            // Sends follow_id, the followed user's id, to the same endpoint that
            // FansUserListFragment sends user_id to.
            setFollowData(position, mAttentionAdapter.getItem(position).follow_id)
        }
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if (mAttentionAdapter != null) {
            PersonalCenterActivity.start(mAttentionAdapter.getItem(position).follow_id.toString())
        }
    }

    override fun getHintLayout(): HintLayout {
        return requireView().findViewById(R.id.hl_attention_hint)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only this object may reset the shared instance, so a newer fragment from getInstance
        // survives an older one's destruction.
        if (instance === this) {
            instance = null
        }
    }
}

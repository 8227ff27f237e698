/*
 * Shows the current user's fans as a list loaded 20 rows a page, with pull-to-refresh and
 * load-more. initData, onRefresh and onLoadMore set PageNum and Model and then call getFansData.
 * Its callback appends the page, picks the empty or complete hint and ends whichever animation
 * Model names. Tapping a row opens that fan's personal center. Tapping the row's attention_cancel
 * view posts a follow request and flips the row's status.
 */
package com.elvevan.qqxq.feature.home.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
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

/**
 *    desc   : 粉丝
 */
class FansUserListFragment : MyFragment<MyActivity?>(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener, StatusAction {


    /**
     * Holds every row loaded so far; pages are added on top of it, and only initData and onRefresh
     * clear it.
     */
    lateinit var mFansAdapter: FansAdapter
    /**
     * Page number sent to the server, starting at 1; onLoadMore raises it before the request and
     * onFail lowers it again.
     */
    private var PageNum: Int = 1
    /**
     * Names the gesture behind the pending request: "" for the first load, "Refresh" or
     * "LoadMore". The callbacks read it to choose which animation to end and which toast to show.
     */
    private var Model: String = ""

    companion object {
        /**
         * One shared instance until it is destroyed; callers meanwhile get the same fragment object.
         */
        private var instance: FansUserListFragment? = null
        fun getInstance(): FansUserListFragment {
            if (instance == null) {
                instance = FansUserListFragment()
            }
            return instance!!
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fans_user
    }

    override fun initView() {
        mFansAdapter = FansAdapter(context)
        // Only taps on the attention_cancel view inside a row reach onChildClick; other taps on
        // the row go to onItemClick.
        mFansAdapter?.setOnChildClickListener(R.id.attention_cancel, this)
        mFansAdapter?.setOnItemClickListener(this)
        requireView().findViewById<WrapRecyclerView>(R.id.rv_fans_list)?.adapter = mFansAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh)?.setOnRefreshLoadMoreListener(this);

    }

    override fun initData() {
        // Starts again from page 1 with Model empty, so the callback sets the hint state but ends
        // no animation and shows no toast.
        mFansAdapter?.clearData()
        PageNum = 1
        Model = ""
        getFansData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mFansAdapter?.clearData()
        PageNum = 1
        Model = "Refresh"
        getFansData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A full last page means more rows may follow. With 40 rows, 40 % 20 is 0, so page 3 is
        // requested. With 35 rows the remainder is 5, so loading stops with a no-more-data toast.
        if (mFansAdapter != null && mFansAdapter.getItemCount() % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getFansData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data).toString())
        }
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if (mFansAdapter != null) {
            PersonalCenterActivity.start(mFansAdapter.getItem(position).user_id.toString())
        }
    }

    /**
     * 获取我的粉丝数据
     *
     */
    private fun getFansData() {
        // The 20 rows asked for here must match the 20 that onLoadMore divides by.
        EasyHttp.post(this)
            .api(MeResquest.FansApi()
                .setListRows("20")
                .setPage(PageNum.toString())
            )
            .request(object : HttpCallback<HttpData<AttentionEntity>>(this) {
                override fun onSucceed(data: HttpData<AttentionEntity>) {
                    val mAttentionDataList: MutableList<AttentionData> = ArrayList()
                    mAttentionDataList.addAll(data.getData().data)
                    mFansAdapter?.addData(mAttentionDataList)
                    // The empty hint appears only when page 1 comes back with no rows; an empty
                    // later page keeps the list shown.
                    if (PageNum == 1 && mAttentionDataList.size == 0) showEmpty() else showComplete()
                    when (Model) {
                        "Refresh" -> {
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete).toString())
                        }
                        "LoadMore" -> {
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
                            toast(getString(R.string.common_load_complete).toString())
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> requireView().findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishRefresh()
                        "LoadMore" -> {
                            // Takes back the increment from onLoadMore, so the next load-more asks
                            // for the same page.
                            PageNum--
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
                        }
                    }
                }
            })
    }

    /**
     * 关注或取消关注，成功后切换该条的关注状态
     * @param position 列表位置
     * @param id 关注的用户id
     */
    private fun setFollowData(position: Int, id: Int) {
        // Keeps the row object rather than its position, because positions can shift before the
        // response arrives.
        val localData: AttentionData = mFansAdapter.getItem(position)
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi()
                .setId(id.toString())
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(data: HttpData<*>) {
                    // The row tapped is looked up again, as a refresh in between may have
                    // dropped it.
                    val index = mFansAdapter.data.indexOf(localData)
                    // Flips status between 0 and 1, so status 0 becomes 1. The object changes even
                    // when it is no longer in the list.
                    localData.status = if (localData.status == 0) 1 else 0
                    if (index >= 0) {
                        mFansAdapter.setItem(index, localData)
                    }
                    toast(data.msg)
                }
            })
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
        if (mFansAdapter != null) {
            // Sends the fan's user_id to the follow endpoint; the response toggles the row rather
            // than removing it.
            setFollowData(position, mFansAdapter.getItem(position).user_id)
        }
    }


    override fun getHintLayout(): HintLayout {
        return requireView().findViewById(R.id.hl_fans_hint)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared instance only when it is this object, so destroying an older fragment
        // cannot drop a newer one made by getInstance.
        if (instance === this) {
            instance = null
        }
    }
}

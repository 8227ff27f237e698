/*
 * Shows a room's blacklist in pages of 20 and lets the user take a member off it or open their
 * profile. initData reads the room id from the extras and loads page 1; pull-to-refresh clears the
 * adapter and reloads page 1, and load-more requests the next page. PageNum and Model are shared
 * between these handlers and the request callback: PageNum picks the page sent, and Model tells
 * the callback which refresh indicator to close and which toast to show. Removing a member posts
 * the request first and drops the row only on success.
 */
package com.elvevan.qqxq.feature.home.room

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.room.adapter.RoomBlackListAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomBlackData
import com.elvevan.qqxq.feature.home.room.entity.RoomBlacklistEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class RoomBlackListActivity : MyActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnChildClickListener, StatusAction {
    private var mRoomId: String = ""
    /**
     * Supplies the HintLayout that StatusAction calls such as showEmpty below act on.
     */
    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_room_blacklist_hint)
    }

    lateinit var mRoomBlackListAdapter: RoomBlackListAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_room_blacklist
    }

    override fun initView() {
        mRoomBlackListAdapter = RoomBlackListAdapter(context)
        // Only taps on these two child views are routed to onChildClick.
        mRoomBlackListAdapter.setOnChildClickListener(R.id.tv_room_blacklist_wheat, this)
        mRoomBlackListAdapter.setOnChildClickListener(R.id.iv_room_blacklist_image, this)

        findViewById<WrapRecyclerView>(R.id.rv_room_blacklist_list).adapter =
            mRoomBlackListAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_room_blacklist_refresh).setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {
        intent.extras?.apply {
            mRoomId = getString("RoomId").toString()

            getRoomOnlineUser()
        }
    }

    /**
     * Page sent with the next request; starts at 1 and is reset to 1 on refresh. Model is empty
     * for the first load, so that callback closes no indicator and shows no toast.
     */
    var PageNum: Int = 1
    var Model: String = ""
    private fun getRoomOnlineUser() {
        EasyHttp.post(this)
            .api(
                RoomRequest.RoomManagerApi().setRoomId(mRoomId)
                    .setEvent("blacklist")
                    .setListRows("20")
                    .setPage(PageNum.toString())
            )
            .request(object : HttpCallback<HttpData<RoomBlacklistEntity>>(this) {
                override fun onSucceed(data: HttpData<RoomBlacklistEntity>) {
                    val datas: MutableList<RoomBlackData> = mutableListOf()
                    // Rows are appended, not replaced, which is why onRefresh clears the adapter
                    // before asking for page 1 again.
                    datas.addAll(data.data.data)
                    mRoomBlackListAdapter.addData(datas)

                    // The empty hint appears only when the first page has no rows; an empty later
                    // page adds nothing and shows no hint.
                    if (PageNum == 1 && datas.size == 0) {
                        showEmpty()
                    }

                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_room_blacklist_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete))

                        }
                        "LoadMore" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_room_blacklist_refresh).finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_room_blacklist_refresh).finishRefresh()
                        }
                        "LoadMore" -> {
                            // Undoes the increment from onLoadMore so the next load-more asks for
                            // the same page again.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.rl_room_blacklist_refresh).finishLoadMore()
                        }
                    }
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRoomBlackListAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getRoomOnlineUser()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A row count that is a multiple of 20 is taken to mean more may exist. With 40 rows and
        // PageNum 2, page 3 is requested. With 35 rows, the footer closes and the no-more-data
        // toast shows.
        if (mRoomBlackListAdapter.itemCount % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getRoomOnlineUser()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_room_blacklist_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))

        }
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {

        when (childView?.id) {


            // Takes this member off the room's blacklist through the server.
            R.id.tv_room_blacklist_wheat -> {
                setRoomMember(position)
            }

            R.id.iv_room_blacklist_image -> {
                // Opens the profile of the tapped row's user.
                PersonalCenterActivity.start(mRoomBlackListAdapter.getItem(position).user_id.toString())

            }

        }

    }

    /**
     * Posts the removal for the row's user_id with event "blacklist". The row at that position
     * leaves the adapter only when a non-null reply arrives.
     */
    fun setRoomMember(position: Int) {
        EasyHttp.post(this)
            .api(
                RoomRequest.RoomMemberRoomApi()
                    .setRoomId(mRoomId)
                    .setEvent("blacklist")
                    .setMemberId(mRoomBlackListAdapter.getItem(position).user_id.toString())

            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    if (result != null) {
                        mRoomBlackListAdapter.removeItem(position)

                        toast("移除成功")

                    }
                }
            })
    }

    companion object {
        /**
         * The room id becomes the extra that initData reads.
         */
        fun start(roomId: String) {
            ActivityUtils.startActivity(Bundle().apply {
                putString("RoomId", roomId)
            }, RoomBlackListActivity::class.java)
        }
    }
}

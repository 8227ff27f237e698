/*
 * Shows a paged list of a room's managers and lets the user remove managers from it. Each page of
 * 20 rows comes from the room manager API and is appended to the adapter. Pull-to-refresh clears
 * the list and goes back to page 1. Load-more asks for the next page only while the list looks
 * full. PageNum and Model are shared with the one response callback, which uses Model to decide
 * which refresh animation to finish. Tapping a row's avatar opens that user's personal center, and
 * the other tappable view removes the user as a manager.
 */
package com.elvevan.qqxq.feature.home.room

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.event.LiveEventUtils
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
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class RoomAdminActivity : com.elvevan.qqxq.common.MyActivity(),
    OnRefreshLoadMoreListener,
    StatusAction, BaseAdapter.OnChildClickListener{

    private var mRoomId = ""
    /**
     * Page number sent to the server, starting at 1; onRefresh resets it and onLoadMore increments
     * it before each request.
     */
    var PageNum = 1
    /**
     * Holds "Refresh", "LoadMore" or "" for the first load, and keeps its last value until the
     * next refresh or load-more sets it again.
     */
    var Model = ""
    lateinit var mRoomBlackListAdapter: RoomBlackListAdapter

    @SingleClick
    override fun onChildClick(
        recyclerView: RecyclerView,
        childView: View?,
        position: Int
    ) {
        childView?.apply {
            when(this.id) {
                R.id.iv_room_blacklist_image ->
                    PersonalCenterActivity.start(mRoomBlackListAdapter.getItem(position).user_id.toString())
                R.id.tv_room_blacklist_wheat ->
                    setRoomMember(position)
            }
        }
    }
    companion object {
        /**
         * The room id is stored under the "RoomId" key, which initData reads back.
         */
        fun start( roomId: String){
            val startBundle = Bundle().apply {
                putString("RoomId",roomId)
            }
            ActivityUtils.startActivity(startBundle,RoomAdminActivity::class.java)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_room_admin
    }

    override fun initView() {
        mRoomBlackListAdapter = RoomBlackListAdapter(context)
        mRoomBlackListAdapter.setOnChildClickListener(R.id.tv_room_blacklist_wheat,this)
        mRoomBlackListAdapter.setOnChildClickListener(R.id.iv_room_blacklist_image,this)
        findViewById<WrapRecyclerView>(R.id.rv_room_admin_list).run {
            adapter = mRoomBlackListAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.rl_room_admin_refresh).run {
            setOnRefreshLoadMoreListener(this@RoomAdminActivity)
        }
    }
    override fun initData() {
        intent.extras?.apply {
            // If the extra is missing, getString returns null and toString turns it into the text
            // "null", which is then sent as the room id.
            mRoomId = getString("RoomId").toString()
            getRoomOnlineUser()
        }

    }

    private fun getRoomOnlineUser() {
        EasyHttp.post(this)
            .api(
                RoomRequest.RoomManagerApi().setRoomId(mRoomId).setEvent("manager")
                    .setListRows("20").setPage(PageNum.toString())
            )
            .request(object : HttpCallback<HttpData<RoomBlacklistEntity>>(this) {
                override fun onSucceed(data: HttpData<RoomBlacklistEntity>) {
                    val mTestList = ArrayList<RoomBlackData>()
                    // Rows are appended rather than replacing the list, so a refresh relies on
                    // onRefresh having cleared the adapter first.
                    mTestList.addAll(data.data.data)
                    mRoomBlackListAdapter.addData(mTestList)
                    // The empty hint appears only when the first page is empty; an empty later
                    // page simply adds nothing.
                    if (PageNum == 1 && mTestList.size == 0) {
                        showEmpty()
                    }
                    // On the first load Model is still "", so neither branch runs and nothing is
                    // finished or toasted.
                    when (Model) {
                        "Refresh" -> { //刷新
                            findViewById<SmartRefreshLayout>(R.id.rl_room_admin_refresh).finishRefresh();
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> { //加载更多
                            findViewById<SmartRefreshLayout>(R.id.rl_room_admin_refresh).finishLoadMore();
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRoomBlackListAdapter.clearData()
        PageNum = 1
        Model = "Refresh" //刷新
        getRoomOnlineUser()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only full pages of 20 can be followed by another page
        if (mRoomBlackListAdapter.getItemCount() % 20 == 0) {
            // For example, 40 rows are two full pages, so page 3 is requested, while 35 rows stop
            // here; an empty list also passes because 0 % 20 is 0.
            PageNum = PageNum + 1
            Model = "LoadMore" //加载更多
            getRoomOnlineUser()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_room_admin_refresh).finishLoadMore();
            toast(getString(R.string.common_not_more_data))
        }
    }

    fun setRoomMember(position:Int){
        EasyHttp.post(this)
            .api(
                RoomRequest.RoomMemberRoomApi().setRoomId(mRoomId).setEvent("manager")
                    .setMemberId(
                        mRoomBlackListAdapter.getItem(position).user_id.toString()
                    )
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    result?.apply {
                        toast("移除成功")
                        // The event carries the removed user's id and 0, and the row is read
                        // before removeItem because removal shifts every later position down by
                        // one.
                        LiveEventBus.get<Any>("room_admin").post(
                            LiveEventUtils.RoomAdminNoticEntity(
                                mRoomBlackListAdapter.getItem(
                                    position
                                ).user_id.toString(), 0
                            )
                        )
                        mRoomBlackListAdapter.removeItem(position)
                    }
                }
            })
    }

    /**
     * StatusAction uses this view to show states such as the empty hint.
     */
    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_room_admin_hint)
    }
}

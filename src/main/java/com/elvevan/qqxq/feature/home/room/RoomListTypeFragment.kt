/*
 * Shows a paged list of rooms for one room type, fetched 20 rows per page from RoomListApi and
 * shown through RoomListAdapter. Event bus messages drive paging. "refreshRoomList" restarts at
 * page 1. "loadRoomList" asks for the next page, and getRoomList answers with "refreshRoomListEnd"
 * or "loadRoomListEnd". PageNum and Model are shared between the event handlers and the HTTP
 * callback, so each handler sets them before it calls getRoomList. Tapping a row or its users area
 * enters that room, either directly or after a confirm dialog while AppConfig.xToast is set.
 */
package com.elvevan.qqxq.feature.home.room

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.event.LiveEventUtils
import com.elvevan.qqxq.feature.home.HomeActivity
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomEntity
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomItem
import com.elvevan.qqxq.feature.home.room.adapter.RoomListAdapter
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus

class RoomListTypeFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener, StatusAction, BaseAdapter.OnChildClickListener {
    /**
     * Read from the fragment arguments in initData and sent as the type nav of each request.
     */
    private var TypeId = 0
    lateinit var mRoomListAdapter: RoomListAdapter
    /**
     * Load mode: "" for plain loads, "Refresh" or "LoadMore"; the callback uses it to pick which
     * end event and toast to send.
     */
    private var Model = ""
    /**
     * One-based page number; raised before a load-more request and lowered again if that request
     * fails.
     */
    private var PageNum = 1

    companion object {
        /**
         * Stores the type under the "TypeId" key that initData reads; if a fragment has no
         * arguments at all, the `!!` in initData throws.
         */
        fun newInstance(TypeID: Int): RoomListTypeFragment {
            val fragment = RoomListTypeFragment()
            val bundle = Bundle()
            bundle.putInt("TypeId", TypeID)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_list_type
    }

    override fun initView() {
        mRoomListAdapter = RoomListAdapter(context)
        mRoomListAdapter.setOnItemClickListener(this)
        // The users area of a row leads to the same startRoom as a click on the whole row.
        mRoomListAdapter.setOnChildClickListener(R.id.ll_room_list_users, this)
        findViewById<WrapRecyclerView>(R.id.rv_room_list).run {
            adapter = mRoomListAdapter
        }
    }

    override fun initData() {
        initEvent()
        mRoomListAdapter.clearData()
        PageNum = 1
        Model = ""
        TypeId = arguments?.getInt("TypeId")!!
        getRoomList()
        // Sets Model to "Refresh" so the callback posts refreshRoomListEnd once the first page
        // arrives.
        LiveEventBus.get("refreshRoomList", String::class.java).observe(this) {
            mRoomListAdapter.clearData()
            PageNum = 1
            Model = "Refresh"
            getRoomList()
        }
        LiveEventBus.get("loadRoomList", String::class.java).observe(this) {
            // With no rows there is nothing to page, so the end event is posted at once to let the
            // sender stop waiting.
            if (mRoomListAdapter.itemCount == 0) {
                LiveEventBus.get<Any>("loadRoomListEnd").post("")
                toast(getString(R.string.common_not_more_data))
            } else {
                // Only a count that is a multiple of 20 can mean the last page was full and more
                // may follow. For example, 40 rows asks for page 3, while 35 rows reports no more
                // data. A zero count never reaches here because of the check above.
                if (mRoomListAdapter.itemCount % 20 == 0) {
                    PageNum = PageNum + 1
                    Model = "LoadMore"
                    getRoomList()
                } else {
                    LiveEventBus.get<Any>("loadRoomListEnd").post("")
                    toast(getString(R.string.common_not_more_data))
                }
            }
        }
    }

    override fun getHintLayout(): HintLayout? {
        return findViewById(R.id.hl_room_list)
    }

    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        mRoomListAdapter.getItem(position)?.let { startRoom(it) }
    }

    @SingleClick
    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
        mRoomListAdapter.getItem(position)?.let {
            startRoom(it)
        }
    }

    private fun startRoom(entity: IndexRoomItem) {
        // When xToast is off, the room id goes straight to the host activity to enter the room.
        if (!AppConfig.xToast) {
            attachActivity.setBeForeEnterRoom(entity.id)
        } else {
            // The room already held by xToast is reopened through an event instead of being
            // entered again; any other room first needs confirmation to leave the current one.
            if (AppConfig.xToastRoomID == entity.id.toString()) {
                LiveEventBus.get<Any>("XTaost_close_Open").post("")
            } else {
                MessageDialog.Builder(activity)
                    .setMessage("进入该房间，并退出当前房间")
                    .setConfirm("确定")
                    .setListener {
                        showDialog()
                        LiveEventBus.get<Any>("XTaost_close_enter_room").post(entity.id)
                    }.show()
            }
        }
    }

    private fun initEvent() {
        LiveEventUtils.updateIndexRoomList(this) {
            // "close" cancels the HomeActivity xToast and clears the flag; the cast means this
            // fragment must sit in HomeActivity. Every update then reloads page 1 in plain mode.
            if (it == "close") {
                (activity as HomeActivity).xToast.cancel()
                AppConfig.xToast = false
            }
            Model = ""
            PageNum = 1
            getRoomList()
        }
    }

    private fun getRoomList() {
        EasyHttp.post(this)
            .api(
                RoomRequest.RoomListApi()
                    .setListRows("20")
                    .setPage(PageNum.toString())
                    .setTypeNav(TypeId.toString())
            )
            .request(object : HttpCallback<HttpData<IndexRoomEntity>?>(this) {
                override fun onSucceed(result: HttpData<IndexRoomEntity>?) {
                    result?.run {
                        // Page 1 replaces the current rows; later pages are appended.
                        if (PageNum == 1) {
                            mRoomListAdapter.clearData()
                        }
                        val lists : MutableList<IndexRoomItem> = mutableListOf()
                        lists.addAll(result.data.data)
                        try {
                            // The empty hint shows only when the first page is empty; an empty
                            // later page leaves the existing rows on screen. Any exception from
                            // the hint calls is ignored, so the rows are still added.
                            if (PageNum == 1 && lists.size == 0) {
                                showEmpty("该类型下暂无人开厅，去成为首个厅主吧")
                            } else {
                                showComplete()
                            }
                        } catch (e: Exception) {
                        }
                        mRoomListAdapter.addData(lists)
                        when (Model) {
                            "Refresh" -> {
                                //刷新完成
                                LiveEventBus.get<Any>("refreshRoomListEnd").post("")
                                toast(getString(R.string.common_refresh_complete))
                            }
                            "LoadMore" -> {
                                //加载完成
                                LiveEventBus.get<Any>("loadRoomListEnd").post("")
                                toast(getString(R.string.common_load_complete))
                            }
                            else -> {
                            }
                        }
                    }
                }

                // A failed load-more lowers PageNum, so the next loadRoomList asks for the same
                // page again; both modes still post their end event.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> {
                            LiveEventBus.get<Any>("refreshRoomListEnd").post("")
                        }
                        "LoadMore" -> {
                            PageNum = PageNum - 1
                            LiveEventBus.get<Any>("loadRoomListEnd").post("")
                        }
                        else -> {
                        }
                    }
                }
            })
    }

}

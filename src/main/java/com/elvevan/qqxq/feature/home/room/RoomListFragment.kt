/*
 * Runs a room-listing screen with a broadcast carousel, a short recommended-room list and a tabbed
 * pager with one RoomListTypeFragment per room type, and handles entering or creating rooms.
 * initView must run before initData, because every request callback writes into adapters that
 * initView creates. Tapping a room or the chat button goes through AppConfig.xToast and its room
 * fields, a global state this screen shares with listeners elsewhere through LiveEventBus events.
 * Pull-to-refresh and load-more are handed to other listeners as bus events, and the spinners stop
 * only when the matching "End" events come back.
 */
package com.elvevan.qqxq.feature.home.room

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.dialog.RealNameDialog
import com.elvevan.qqxq.feature.home.index.ListActivity
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomEntity
import com.elvevan.qqxq.feature.home.index.entity.RoomTypeNavEntity
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity
import com.elvevan.qqxq.feature.home.me.entity.VerifyInfoEntity
import com.elvevan.qqxq.feature.home.room.adapter.RoomListBrodeCastAdapter
import com.elvevan.qqxq.feature.home.room.adapter.RoomRecommendAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomInfo
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomEnterEntity
import com.elvevan.qqxq.feature.login.PhoneResetActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.bean.AllBrodeCastBean
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.elvevan.qqxq.widget.AutoPollRecyclerView
import com.elvevan.qqxq.widget.CustomViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Both adapters register this fragment as their item listener, so onItemClick receives taps from
 * both lists and tells them apart by RecyclerView instance.
 */
class RoomListFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener {
    companion object {
        fun newInstance(): RoomListFragment {
            return RoomListFragment()
        }
    }

    /**
     * Both list adapters are assigned in initView. mRoomListPagerAdapter is assigned only when the
     * room-type request succeeds, so reading it before that throws.
     */
    lateinit var mRoomListBrodeCastAdapter: RoomListBrodeCastAdapter
    lateinit var mRoomRecommendAdapter: RoomRecommendAdapter
    lateinit var mRoomListPagerAdapter: BaseFragmentAdapter<MyFragment<*>>

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_room_popular_list -> ListActivity.start(attachActivity, "", "")
            // With xToast set, the button reopens the current room directly only if the stored
            // room id equals xToastRoomID. Otherwise it asks for confirmation before looking up
            // the user's own room. With xToast unset it goes straight to the lookup.
            R.id.iv_room_list_chat -> {
                if (AppConfig.xToast) {
                    if (SpConfigUtils.getRoomId().equals(AppConfig.xToastRoomID)) {
                        // The room is reopened with the user type stored in AppConfig alongside
                        // the xToast room id.
                        VoiceRoomActivity.start(
                            VoiceRoomEnterEntity(
                                AppConfig.xToastRoomUserType, AppConfig.xToastRoomID
                            )
                        )
                        LiveEventBus.get<Any>("xToast_close").post("cancel")
                        // Clearing the flag and both ids sends later taps down the plain
                        // getRoomExists path.
                        AppConfig.xToast = false

                        AppConfig.xToastRoomID = ""

                        AppConfig.xToastRoomUniqueId = ""
                    } else {
                        MessageDialog.Builder(activity).setMessage("创建新房间，并退出当前房间")
                            .setConfirm("确定").setListener {
                                // The "exit" event is posted before the room lookup starts, so
                                // listeners are told to leave the current room first.
                                LiveEventBus.get<Any>("xToast_close").post("exit")
                                getRoomExists()
                            }.show()
                    }
                } else {
                    getRoomExists()
                }
            }
            R.id.iv_room_list_search -> startActivity(RoomSearchActivity::class.java)
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_list
    }

    override fun initView() {
        mRoomListBrodeCastAdapter = RoomListBrodeCastAdapter(context)
        mRoomListBrodeCastAdapter.setOnItemClickListener(this)
        requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast)
            .setAdapter(mRoomListBrodeCastAdapter)

        mRoomRecommendAdapter = RoomRecommendAdapter(context)
        mRoomRecommendAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_room_recommend)
            .setAdapter(mRoomRecommendAdapter)

        setOnClickListener(R.id.iv_room_popular_list, R.id.iv_room_list_chat, R.id.iv_room_list_search)
        // A refresh reloads the recommended rooms here and asks bus listeners to reload their
        // lists. The spinner is stopped by the refreshRoomListEnd observer in initData, not by
        // either request.
        requireView().findViewById<SmartRefreshLayout>(R.id.room_list_refresh).setOnRefreshListener {
            getRoomList()
            LiveEventBus.get<Any>("refreshRoomList").post("")
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.room_list_refresh).setOnLoadMoreListener {
            // Load-more has no paging here at all: it only posts the event and waits for
            // loadRoomListEnd.
            LiveEventBus.get<Any>("loadRoomList").post("")
        }

    }

    override fun initData() {
        // The three requests are issued back to back and complete independently, in any order.
        getRoomTypeNav()
        getRoomList()
        getAll()
        // Both observers are bound to this fragment's lifecycle, so they stop receiving events
        // once it is destroyed.
        LiveEventBus.get("refreshRoomListEnd", String::class.java).observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.room_list_refresh).finishRefresh()
        }
        LiveEventBus.get("loadRoomListEnd", String::class.java).observe(this) {
            Log.e("刷新结束==","刷新结束")
            requireView().findViewById<SmartRefreshLayout>(R.id.room_list_refresh).finishLoadMore()
        }

    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        when (recyclerView) {
            requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast) -> {
                // The position is wrapped by the data size because the auto-polling list can
                // report positions past its data. For example, with 4 items, position 9 maps to
                // item 1. The room_id is then converted with toInt.
                val roomId = mRoomListBrodeCastAdapter.getItem(position % mRoomListBrodeCastAdapter.data.size).room_id
                startRoom(roomId.toInt())

            }
            requireView().findViewById<RecyclerView>(R.id.rv_room_recommend) -> {
                val id = mRoomRecommendAdapter.getItem(position).id
                startRoom(id)

            }
            else -> {
            }
        }
    }

    private fun startRoom(id: Int) {
        // Without xToast, entry is handed to the host activity's setBeForeEnterRoom. With xToast
        // set, entry goes through bus events instead.
        if (!AppConfig.xToast) {
            attachActivity.setBeForeEnterRoom(id)
        } else {
            if (AppConfig.xToastRoomID == id.toString()) {
                // The target is already the xToast room, so it is reopened instead of switched.
                LiveEventBus.get<Any>("XTaost_close_Open").post("")
            } else {
                MessageDialog.Builder(activity).setMessage("进入该房间，并退出当前房间")
                    .setConfirm("确定").setListener {
                        // showDialog runs before the switch event is posted, and nothing in this
                        // class dismisses it.
                        showDialog()
                        LiveEventBus.get<Any>("XTaost_close_enter_room").post(id)

                    }.show()
            }
        }
    }

    /**
     * Builds the tab pager from the server's room types. A synthetic entry with id -1 is
     * prepended, so it always becomes tab 0 ahead of the server types. A failed request leaves the
     * pager without an adapter.
     */
    private fun getRoomTypeNav() {
        EasyHttp.post(this).api(IndexRequest.RoomTypeNavApi().setType("1"))
                .request(object : HttpCallback<HttpData<MutableList<RoomTypeNavEntity>>>(this) {
                    override fun onSucceed(result: HttpData<MutableList<RoomTypeNavEntity>>?) {
                        result?.let { data ->
                            mutableListOf<RoomTypeNavEntity>().apply {
                                add(RoomTypeNavEntity(-1, 0, -1, "更多", -1, -1))
                                addAll(data.data)
                                mRoomListPagerAdapter = BaseFragmentAdapter(attachActivity)
                                forEach {
                                    // Each type's id is passed to its page fragment, and the
                                    // type's name is used as the tab title.
                                    mRoomListPagerAdapter.addFragment(RoomListTypeFragment.newInstance(it.id), it.name)
                                }
                                requireView().findViewById<CustomViewPager>(R.id.vp_room_list_pager).setAdapter(mRoomListPagerAdapter)
                                // Tab 0 is selected before the TabLayout is linked to the pager,
                                // which sets the initially selected tab.
                                requireView().findViewById<TabLayout>(R.id.tl_room_list_tab).getTabAt(0)?.select()
                                requireView().findViewById<TabLayout>(R.id.tl_room_list_tab).setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.vp_room_list_pager))
                            }

                        }
                    }
                })
    }

    /**
     * 房间列表
     */
    private fun getRoomList() {
        // Requests page 1 with 3 rows. An empty or null list leaves the previously shown items in
        // place instead of clearing them.
        EasyHttp.post(this).api(RoomRequest.RoomListApi().setListRows("3").setPage("1"))
                .request(object : HttpCallback<HttpData<IndexRoomEntity>>(this) {

                    override fun onSucceed(result: HttpData<IndexRoomEntity>?) {
                        Log.e("房间列表==",Gson().toJson(result))
                        result?.let {
                            if (!it.data.data.isNullOrEmpty()) mRoomRecommendAdapter.setData(it.data.data)
                        }
                    }
                })
    }

    private fun getAll() {
        // Requests up to 25 broadcasts from page 1. The carousel is shown and started only when at
        // least one item arrives. It is hidden on a null result, an empty list or a failure.
        EasyHttp.post(this).api(IndexRequest.AllHostBrodeCastApi().setPage("1").setListRows("25").setType("3"))
            .request(object : HttpCallback<HttpData<AllBrodeCastBean>>(this) {
                override fun onSucceed(result: HttpData<AllBrodeCastBean>?) {
                    if (result != null) {
                        if (result.data.data != null && result.data.data.size > 0) {
                            requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast).visibility = View.VISIBLE
                            mRoomListBrodeCastAdapter.setData(result.data.data)
                            requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast).start() //开始轮播
                        } else {
                            requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast).visibility = View.GONE

                        }
                    } else {
                        requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast).visibility = View.GONE

                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast).visibility = View.GONE
                }
            })
    }

    /**
     * Decides what the chat button does once the user's room status is known. If is_allow is 1 and
     * is_exists is 0, the user can create a room, but only when the locally stored real-name flag
     * is 1; otherwise verification status is fetched. If is_allow is 1 and is_exists is any other
     * value, the existing room is entered. If is_allow is 0, the user is asked to bind a phone or
     * verify their real name. Any other is_allow value shows a toast.
     */
    private fun getRoomExists() {
        EasyHttp.post(this).api(RoomRequest.RoomExistsApi())
                .request(object : HttpCallback<HttpData<RoomInfo>>(this) {
                    override fun onSucceed(result: HttpData<RoomInfo>?) {
                        if (result != null) {
                            if (result.data.is_allow == 1) {
                                if (result.data.is_exists == 0) {
                                    if (SpConfigUtils.getIsrealname() == 1) {
                                        startActivity(RoomCreateActivity::class.java)
                                    } else {
                                        getVerifyInfo()
                                    }

                                } else {
                                    // The room id is stored before entering, and onClick later
                                    // compares this stored value against xToastRoomID.
                                    SpConfigUtils.setRoomId(result.data.id.toString())
                                    if (!AppConfig.xToast) {
                                        // The user's own room is entered with user type 0.
                                        VoiceRoomActivity.start(
                                            VoiceRoomEnterEntity(
                                                0, result.data.id.toString()
                                            )
                                        )
                                    } else {
                                        if (AppConfig.xToastRoomID == result.data.id.toString()) {
                                            LiveEventBus.get<Any>("XTaost_close_Open").post("")
                                        } else {
                                            // A different room while xToast is set is handed to
                                            // bus listeners by id, with no confirmation dialog
                                            // here.
                                            LiveEventBus.get<Any>("XTaost_close_enter_room").post(result.data.id)
                                        }
                                    }
                                }
                            } else {
                                if (result.data.is_allow == 0) {
                                    // An empty stored mobile number routes to phone binding before
                                    // any real-name check.
                                    if (SpConfigUtils.getMobile() == "") {
                                        MessageDialog.Builder(context).setTitle("提示").setMessage("请先绑定手机号码").setListener {
                                            startActivity(PhoneResetActivity::class.java)
                                        }.show()
                                    } else {
                                        RealNameDialog.Builder(context).setListener {
                                            getVerifyInfo()
                                        }.show()
                                    }

                                } else {
                                    toast("暂时无法创建房间")
                                }
                            }
                        }
                    }

                    override fun onFail(e: java.lang.Exception?) {
                        if (e != null) {
                            // A failure whose message exactly equals this server text opens the
                            // real-name dialog instead of the default failure handling. Every
                            // other failure, including a null exception, falls through to
                            // super.onFail.
                            if (e.message.equals("实名认证后可以创建房间")) {
                                RealNameDialog.Builder(context).setListener {
                                    getVerifyInfo()
                                }.show()
                            } else {
                                super.onFail(e)
                            }
                        } else {
                            super.onFail(e)
                        }
                    }
                })
    }

    /**
     * Maps the server's verify_status to the stored real-name flag: only "1" stores 1, and "-1",
     * "0" and "2" store 0. "-1" and "2" also open RealNameActivity with that status. Any other
     * status changes nothing.
     */
    fun getVerifyInfo() {
        EasyHttp.post(this).api(MeResquest.VerifyInfoApi()).request(object : HttpCallback<HttpData<VerifyInfoEntity>>(this) {
            override fun onSucceed(result: HttpData<VerifyInfoEntity>?) {
                result?.let {
                    when (it.data.verify_status) {
                        "-1" -> {
                            RealNameActivity.start("-1")
                            SpConfigUtils.setIsrealname(0)
                        }
                        "0" -> {
                            toast("你的信息正在审核中，请耐心等待")
                            SpConfigUtils.setIsrealname(0)
                        }
                        "1" -> {
                            toast("你已实名认证")
                            SpConfigUtils.setIsrealname(1)
                        }
                        "2" -> {
                            RealNameActivity.start("2")
                            SpConfigUtils.setIsrealname(0)
                        }
                    }
                }
            }
        })
    }


    override fun isStatusBarEnabled(): Boolean {
        // Returns the opposite of the base class's setting.
        return !super.isStatusBarEnabled()
    }

    /**
     * The carousel is stopped before super.onDestroy. Any exception, for example from requireView,
     * is caught and printed so super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            requireView().findViewById<AutoPollRecyclerView>(R.id.rv_room_brodecast).stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}

/*
 * Shows one paged list of users for the type passed in at creation, in a two-column grid when the
 * type is "video" and a single-column list otherwise. getFriendList sends the page number, type,
 * gender and age filters, and appends each returned page to whichever adapter the type selected.
 * Pull-to-refresh and a filter choice both clear the list and go back to page 1, while load-more
 * moves to the next page. PageNum, Model and the filter fields are shared by all of these paths,
 * and Model decides which refresh-layout animation a reply ends. Each load-more also asks for a
 * recommended user and shows that user in a dialog.
 */
package com.elvevan.qqxq.feature.home.index

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.dialog.TalkAboutDialog
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.index.adapter.IndexMakeFriendAdapter
import com.elvevan.qqxq.feature.home.index.adapter.IndexMakeFriendLineAdapter
import com.elvevan.qqxq.feature.home.index.entity.MakeFriendBean
import com.elvevan.qqxq.feature.home.index.entity.RecommendUserEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.ui.activity.ChatImActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.elvevan.qqxq.ui.dialog.ScreenDialog
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Serves as item, child, refresh and load-more listener at once; initView registers it with the
 * adapter it builds and with the refresh layout.
 */
class MakeFriendListTypeFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener {

    companion object {
        /**
         * initView reads the "Type" argument back with !!, so a fragment made without this factory
         * or without that key throws when its view is set up.
         */
        fun newInstance(type: String): MakeFriendListTypeFragment {
            val fragment = MakeFriendListTypeFragment()
            val bundle = Bundle().apply {
                putString("Type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_make_friend_list_type
    }

    /**
     * Only the adapter that matches mType is ever initialised, which is why every access below is
     * guarded by a "video" check; reading the other one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mIndexMakeFriendAdapter: IndexMakeFriendAdapter
    lateinit var mIndexMakeFriendLineAdapter: IndexMakeFriendLineAdapter
    /**
     * Holds the open filter dialog; the select listener dismisses it and sets this back to null.
     */
    private var screenDialog: ScreenDialog? = null
    @JvmField
    var mType: String = ""
    private var TypeId: Int = 0
    /**
     * Stay empty until the first filter choice and are sent to the server as they are.
     */
    private var gender: String = ""
    private var min_age: String = ""
    private var max_age: String = ""
    /**
     * Remember the filter dialog's last age and sex choices, with -1 meaning none yet, so a
     * reopened dialog starts from them.
     */
    private var lastPosition = -1
    private var lastSexPosition = -1
    /**
     * Either "Refresh" or "LoadMore" once one of those has run; the first load in initData leaves
     * it empty, so that reply ends neither animation. A filter choice leaves it at whichever value
     * it last had.
     */
    @JvmField
    var Model: String = ""
    /**
     * One-based page index. Refresh and filtering reset it to 1, load-more adds 1, and a failed
     * load-more takes that 1 back off.
     */
    private var PageNum: Int = 1

    override fun initView() {
        mType = arguments?.getString("Type")!!
        if (mType == "video") {
            requireView().findViewById<WrapRecyclerView>(R.id.rv_make_friend_list).layoutManager =
                GridLayoutManager(context, 2)
            mIndexMakeFriendLineAdapter = IndexMakeFriendLineAdapter(context, mType)
            mIndexMakeFriendLineAdapter.setOnItemClickListener(this)
            requireView().findViewById<WrapRecyclerView>(R.id.rv_make_friend_list).adapter = mIndexMakeFriendLineAdapter
        } else {
            requireView().findViewById<WrapRecyclerView>(R.id.rv_make_friend_list).layoutManager = LinearLayoutManager(context)
            mIndexMakeFriendAdapter = IndexMakeFriendAdapter(context, mType)
            mIndexMakeFriendAdapter.setOnItemClickListener(this)
            mIndexMakeFriendAdapter.setOnChildClickListener(R.id.make_friend_say_hi, this)
            requireView().findViewById<WrapRecyclerView>(R.id.rv_make_friend_list).adapter = mIndexMakeFriendAdapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_make_friend_refresh).setOnRefreshLoadMoreListener(this)
        // Every fragment instance observes the same event key for as long as its lifecycle is
        // active, so the posted type is compared with mType to open the dialog only in the
        // matching list.
        LiveEventBus.get("make_friend_screen", String::class.java).observe(this, Observer {
            if (it == mType) {
                showSelectDialog()
            }
        })
    }

    override fun initData() {
        getFriendList()
    }

    /**
     * Both branches open the personal centre with the id of the item at the tapped position, read
     * from the adapter that is currently in use.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (mType == ("video")) {
            PersonalCenterActivity.start( mIndexMakeFriendLineAdapter.getItem(position).id.toString())
        } else {
            PersonalCenterActivity.start( mIndexMakeFriendAdapter.getItem(position).id.toString())
        }
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        if (childView?.id == R.id.make_friend_say_hi) {
            // The say-hi listener is only registered on the non-video adapter, and this check
            // keeps the uninitialised grid adapter from being touched.
            if (mType != "video") {
                // The outer check passes if the user is in a room or on the phone, but only the
                // in-room case acts. A user who is only on the phone gets no response, and a user
                // who is neither gets the chat screen.
                if (mIndexMakeFriendAdapter.getItem(position).room_online_status.is_onroom.equals(1) ||
                    mIndexMakeFriendAdapter.getItem(position).room_online_status.is_onphone.equals(1)
                ) {
                    if (mIndexMakeFriendAdapter.getItem(position).room_online_status.is_onroom.equals(1)) {
                        // When xToast is false, the room id goes straight to the host activity's
                        // setBeForeEnterRoom.
                        if (AppConfig.xToast == false) {
                            attachActivity.setBeForeEnterRoom(
                                mIndexMakeFriendAdapter.getItem(
                                    position
                                ).room_online_status.room_id
                            )
                        } else {
                            // Compares the ids as strings. When the target room equals
                            // xToastRoomID, only an empty "XTaost_close_Open" event is posted.
                            if (AppConfig.xToastRoomID == mIndexMakeFriendAdapter.getItem(position).room_online_status.room_id.toString()) {
                                LiveEventBus.get<Any>("XTaost_close_Open").post("")
                            } else {
                                // For any other room, the user must confirm first; confirming
                                // calls showDialog and then posts the item's room id on
                                // "XTaost_close_enter_room".
                                MessageDialog.Builder(attachActivity)
                                    .setMessage("进入该房间，并退出当前房间")
                                    .setConfirm("确定")
                                    .setListener {
                                        showDialog()
                                        LiveEventBus.get<Any>("XTaost_close_enter_room")
                                            .post(mIndexMakeFriendAdapter.getItem(position).room_online_status.room_id)
                                    }.show()
                            }
                        }
                    }
                } else {
                    // Passes the user's id as a string and the nickname, under the keys
                    // "chat_user_id" and "chat_user_name".
                    val intent = Intent(activity, ChatImActivity::class.java)
                    startActivity(
                        intent.putExtra(
                            "chat_user_id",
                            mIndexMakeFriendAdapter.getItem(position).id.toString()
                        ).putExtra(
                            "chat_user_name",
                            mIndexMakeFriendAdapter.getItem(position).nickname
                        )
                    )
                }
            }
        }
    }

    fun showSelectDialog() {
        // activity!! throws if the fragment is detached. Each call builds a new dialog and
        // replaces any earlier reference.
        screenDialog = ScreenDialog(activity!!, R.style.home_vip_dialog)
        screenDialog!!.show()
        // The saved selections are applied after show(), so the dialog opens with the previous age
        // and sex choices.
        screenDialog!!.setLastPosition(lastPosition)
        screenDialog!!.setLastSexPosition(lastSexPosition)
        screenDialog!!.setOnScreenSelectListener(ScreenDialog.onScreenSelectListener { min_age, max_age, position, sexPosition, sex ->
            this@MakeFriendListTypeFragment.lastPosition = position
            lastSexPosition = sexPosition
            this@MakeFriendListTypeFragment.min_age = min_age
            this@MakeFriendListTypeFragment.max_age = max_age
            // Only the label "男" maps to "man"; any other value, including an empty one, sends
            // "woman".
            this@MakeFriendListTypeFragment.gender = if (sex == "男") "man" else "woman"
            PageNum = 1
            // Filtering clears the adapter that matches the type. Page 1 is refetched with the new
            // age and gender filters.
            if (mType == "video") {
                mIndexMakeFriendLineAdapter.clearData()
            } else {
                mIndexMakeFriendAdapter.clearData()
            }
            getFriendList()
            // Runs after the fetch has been started, so the dialog closes while the request is
            // still in flight.
            if (screenDialog != null) {
                if (screenDialog!!.isShowing) {
                    screenDialog!!.dismiss()
                }
                screenDialog = null
            }
        })
    }

    /**
     * Clearing first keeps the refetched page 1 from being appended after the old rows; setting
     * Model makes the reply finish the refresh animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (mType == "video") {
            mIndexMakeFriendLineAdapter.clearData()
        } else {
            mIndexMakeFriendAdapter.clearData()
        }
        PageNum = 1
        Model = "Refresh"
        getFriendList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Starts on every load-more attempt, including attempts that end with the no-more-data
        // toast.
        getRecommendUser()
        // Only a full page of 20 items means more may follow
        if (mType == "video") {
            // With 40 rows, 40 % 20 is 0, so PageNum goes from 2 to 3 and page 3 is requested;
            // with 35 rows the animation ends and a toast is shown. An empty list also passes,
            // because 0 % 20 is 0.
            if (mIndexMakeFriendLineAdapter.itemCount % 20 == 0) {
                PageNum++
                Model = "LoadMore"
                getFriendList()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.rl_make_friend_refresh).finishLoadMore()
                toast((getString(R.string.common_not_more_data)))
            }
        } else {
            if (mIndexMakeFriendAdapter.itemCount % 20 == 0) {
                PageNum++
                Model = "LoadMore"
                getFriendList()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.rl_make_friend_refresh).finishLoadMore()
                toast(getString(R.string.common_not_more_data))
            }
        }
    }

    private fun getFriendList() {
        // Requests 20 rows per page, matching the page size that onLoadMore's remainder check
        // expects.
        EasyHttp.post(this)
            .api(
                MeResquest.MakeFriendApi().setListRows("20")
                    .setPage(PageNum.toString()).setSelectType(mType).setGender(gender).setMaxAge(max_age)
                    .setMinAge(min_age)
            )
            .request(object : HttpCallback<HttpData<MakeFriendBean?>?>(this@MakeFriendListTypeFragment) {
                override fun onSucceed(result: HttpData<MakeFriendBean?>?) {
                    if (result != null) {
                        // The returned rows are copied into a fresh list before they are appended.
                        // A non-null result whose inner data or list is null throws at the !!
                        // calls.
                        val _list: MutableList<MakeFriendBean.DataBean>
                        _list = ArrayList<MakeFriendBean.DataBean>()
                        val data = result.data!!.data
                        _list.addAll(data!!)
                        if (mType == "video") {
                            mIndexMakeFriendLineAdapter.addData(_list)
                        } else {
                            mIndexMakeFriendAdapter.addData(_list)
                        }
                        // The finish call and toast follow Model, so the refresh layout is only
                        // released for the kind of request that was last started.
                        if (Model == "Refresh") {
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_make_friend_refresh).finishRefresh()
                            toast(
                                getString(R.string.common_refresh_complete)
                            )
                        } else if (Model == "LoadMore") {
                            requireView().findViewById<SmartRefreshLayout>(R.id.rl_make_friend_refresh).finishLoadMore()
                            toast(
                                getString(R.string.common_load_complete)
                            )
                        }
                    } else {
                        finishFailedRequest()
                    }
                }

                // The base failure handling runs first, then the same cleanup as a null result.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    finishFailedRequest()
                }
            })
    }

    /**
     * Undoes a load-more's page increment. For example, if PageNum went from 2 to 3 and the
     * request failed, it drops back to 2, so the next load-more asks for page 3 again.
     */
    private fun finishFailedRequest() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.rl_make_friend_refresh)
        if (Model == "Refresh") {
            refreshLayout.finishRefresh()
        } else if (Model == "LoadMore") {
            PageNum--
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Builds the dialog only when both the result and its data are present; a failed request shows
     * nothing and leaves the list state alone.
     */
    private fun getRecommendUser() {
        EasyHttp.post(this)
            .api(IndexRequest.RecommendUserApi())
            .request(object : HttpCallback<HttpData<RecommendUserEntity?>?>(this@MakeFriendListTypeFragment) {
                override fun onSucceed(result: HttpData<RecommendUserEntity?>?) {
                    if (result != null) {
                        if (result.data != null) {
                            TalkAboutDialog.Builder(context)
                                ?.setData(result.data)
                                ?.setListener {
                                    // When the dialog's listener fires, it repeats the room-entry
                                    // choice from onChildClick, using the recommended user's room
                                    // id in place of a list item's.
                                    if (AppConfig.xToast == false) {
                                        attachActivity.setBeForeEnterRoom(
                                            result.data!!.room_online_status.room_id
                                        )
                                    } else {
                                        if (AppConfig.xToastRoomID == result.data!!.room_online_status.room_id.toString()) {
                                            LiveEventBus.get<Any>("XTaost_close_Open").post("")
                                        } else {
                                            MessageDialog.Builder(attachActivity)
                                                .setMessage("进入该房间，并退出当前房间")
                                                .setConfirm("确定")
                                                .setListener {
                                                    showDialog()
                                                    LiveEventBus.get<Any>("XTaost_close_enter_room")
                                                        .post(result.data!!.room_online_status.room_id)
                                                }.show()
                                        }
                                    }
                                }
                                ?.show()
                        }
                    }
                }
            })
    }

}

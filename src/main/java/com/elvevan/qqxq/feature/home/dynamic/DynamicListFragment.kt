/*
 * Shows one tab of a paged dynamic feed: the "index" argument picks the list type, and
 * getDynamicData fetches 20 items per page with EasyHttp and appends them to the adapter. Refresh,
 * load-more and the LiveEventUtils callback all drive that one request by setting PageNum and the
 * Model flag first. The shared callback reads Model to decide which refresh-layout spinner to
 * finish. Child clicks open a profile or a video, or toggle like and follow, patching the clicked
 * item in place. Each load-more also fetches a recommended user and shows it in a TalkAboutDialog
 * whose listener routes into a room depending on AppConfig.xToast.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.event.LiveEventUtils
import com.elvevan.qqxq.feature.home.dynamic.adapter.DynamicListAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListData
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.UserOperationRequest
import com.elvevan.qqxq.dialog.TalkAboutDialog
import com.elvevan.qqxq.feature.home.index.entity.RecommendUserEntity
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.ui.activity.VideoPlayActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_dynamic_list.*

class DynamicListFragment: MyFragment<MyActivity>(),
        BaseAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener,
        BaseAdapter.OnChildClickListener
{

    companion object {
        /**
         * The tab index goes under the "index" key, which initView reads back to choose Type.
         */
        fun newInstance(index: Int) : DynamicListFragment {
            val fragment = DynamicListFragment()
            val bundle = Bundle()
            //下面是传递数据
            bundle.putInt("index",index)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Created in initView, so initData and every request callback must run after initView.
    lateinit var mDynamicListAdapter: DynamicListAdapter
    // List type sent to the server. It is also checked in setFollow to decide between a full
    // reload and a local toggle.
    var Type = "recommend"
    // Mode flag read by getDynamicData's callbacks: "" for initial or event-driven loads,
    // "Refresh" or "LoadMore" when a spinner is waiting to be finished.
    var Model = ""
    // One-based page number sent with each list request.
    var PageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_list
    }

    override fun initView() {
        // If the argument is missing or outside 0–2, no branch matches and Type keeps its default
        // "recommend".
        val index = arguments?.getInt("index")
        when(index) {
            0 -> Type = "recommend"
            1 -> Type = "new"
            2 -> Type = "follow"
        }
        rv_dynamic_list_list.isNestedScrollingEnabled = false;
        mDynamicListAdapter = DynamicListAdapter(context)
        // Each view id registered here needs a matching branch in onChildClick, or clicks on it do
        // nothing.
        mDynamicListAdapter.setOnChildClickListener(R.id.iv_dynamic_list_image,this)
        mDynamicListAdapter.setOnChildClickListener(R.id.iv_dynamic_list_like,this)
        mDynamicListAdapter.setOnChildClickListener(R.id.tv_dynamic_list_follow_btn,this)
        mDynamicListAdapter.setOnChildClickListener(R.id.tv_talk_aboutm,this)
        mDynamicListAdapter.onItemClickListener = this
        rv_dynamic_list_list.adapter = mDynamicListAdapter
        rl_dynamic_list_refresh.setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {
        // Clearing before the request stops the first page from being appended to stale rows. An
        // empty Model means no spinner gets finished.
        mDynamicListAdapter.clearData()
        PageNum = 1
        Model = ""
        getDynamicData()
        initEvent()
    }

    private fun initEvent() {
        // The callback repeats the initData reset, so whatever this event carries results in a
        // reload from page 1.
        LiveEventUtils.updateDdynamic(this){
            PageNum = 1
            Model = ""
            mDynamicListAdapter.clearData()
            getDynamicData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The adapter is cleared before the response arrives, so the list stays empty until page 1
        // comes back.
        mDynamicListAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getDynamicData()
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The recommended-user request runs on every load-more, whether or not another page is
        // fetched.
        getRecommendUser()
        // A full page suggests more may follow. For example, 40 items gives 40 % 20 = 0, so page 3
        // is requested, while 35 gives 15 and the no-more toast. With 0 items, 0 % 20 is also 0,
        // so page 2 is still requested.
        if (mDynamicListAdapter.itemCount % 20 == 0) {
            PageNum += 1
            Model = "LoadMore"
            getDynamicData()
        }else{
            rl_dynamic_list_refresh.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }

    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Null checks on the list and the item guard against a missing row before its id is read.
        val data = mDynamicListAdapter.data
        if (data != null) {
            val data1 = data[position]
            if (data1 != null) {
                val id1 = data1.id
                DynamicDetailsActivity.start(id1)
            }
        }
    }

    override fun onChildClick(recyclerView: RecyclerView?, view: View?, position: Int) {
        if (view != null) {
            when(view.id) {
                // The row's user_id is converted to a string for PersonalCenterActivity.
                R.id.iv_dynamic_list_image -> PersonalCenterActivity.start(mDynamicListAdapter.getItem(position).user_id.toString())
                R.id.tv_dynamic_list_follow_btn -> setFollow(position)
                R.id.iv_dynamic_list_like -> setDynamicLike(position)
                // Only the first URL in images_url is passed to the player.
                R.id.tv_talk_aboutm -> VideoPlayActivity.start(context, mDynamicListAdapter.getItem(position).images_url[0], "视频")
            }
        }
    }

    fun getDynamicData() {
        // The "20" page size must match the divisor in onLoadMore, or the more-pages check goes
        // wrong.
        EasyHttp.post(this).api(
            DynamicRequest.DynamicListApi()
                .setListRows("20")
                .setPage(PageNum.toString())
                .setType(Type)
        ).request(object: HttpCallback<HttpData<DynamicListEntity>>(this){
            override fun onSucceed(data: HttpData<DynamicListEntity>) {
                // The page is copied into a fresh list and appended, so load-more pages accumulate
                // after the existing rows.
                val list = mutableListOf<DynamicListData>()
                list.addAll(data.data.data!!)
                mDynamicListAdapter.addData(list)
                // Only "Refresh" and "LoadMore" stop a spinner. A failed request is finished in
                // onFail instead.
                when(Model){
                    "Refresh" -> {
                        rl_dynamic_list_refresh.finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                    }
                    "LoadMore" -> {
                        rl_dynamic_list_refresh.finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                when(Model){
                    "Refresh" -> rl_dynamic_list_refresh.finishRefresh(false)
                    "LoadMore" -> {
                        // Undoing the increment from onLoadMore lets the next load-more ask for
                        // the same page again.
                        PageNum -= 1
                        rl_dynamic_list_refresh.finishLoadMore(false)
                    }
                }
            }
        })
    }

    private fun setDynamicLike(position : Int) {
        EasyHttp.post(this).api(
            DynamicRequest.DynamicLikeApi().setId(mDynamicListAdapter.data?.get(position)?.id.toString()).setType("bbs")
        ).request(object : HttpCallback<HttpData<*>>(this){
            override fun onSucceed(result: HttpData<*>?) {
                if (result != null) {
                    toast(result.msg)
                    val item: DynamicListData = mDynamicListAdapter.getItem(position)
                    // Toggled locally after the server accepts the request, without a reload. For
                    // example, likes 5 with is_like 0 becomes likes 6 and is_like 1, and the next
                    // success turns it back to 5 and 0.
                    if (item?.is_like == 0){
                        item?.likes = item?.likes!! + 1
                        item.is_like = 1
                    }
                    else{
                        item.is_like = 0
                        item.likes = item.likes!! - 1
                    }
                    // Writing the item back through setItem makes the adapter rebind that row with
                    // the new counts.
                    mDynamicListAdapter.setItem(position,item);
                }

            }
        })
    }

    private fun setFollow(position : Int) {
        EasyHttp.post(this).api(
            UserOperationRequest.UserFollowApi().setId(mDynamicListAdapter.data?.get(position)?.user_id.toString())
        ).request(object :HttpCallback<HttpData<*>>(this){
            override fun onSucceed(result: HttpData<*>?) {
                if (result != null) {
                    toast(result.msg)
                    // On the follow tab, a follow change can alter which posts belong there, so
                    // the list is rebuilt from page 1 instead of patched.
                    if (Type=="follow"){
                        mDynamicListAdapter.clearData()
                        PageNum = 1
                        Model = ""
                        getDynamicData()
                    }
                    else{
                        val item: DynamicListData = mDynamicListAdapter.getItem(position)
                        // Any is_follow value other than 0 becomes 0, so the flag flips between 0
                        // and 1.
                        if (item?.is_follow == 0){
                            item.is_follow = 1
                        }
                        else{
                            item.is_follow = 0
                        }
                        mDynamicListAdapter.setItem(position,item);
                    }
                }
            }
        })
    }

    private fun getRecommendUser() {
        EasyHttp.post(this)
            .api(IndexRequest.RecommendUserApi())
            .request(object : HttpCallback<HttpData<RecommendUserEntity>>(this) {
                // Nothing is shown unless both the result and its data are non-null. The dialog's
                // listener then picks a path from the room id in room_online_status.
                override fun onSucceed(result: HttpData<RecommendUserEntity>?) {
                    if (result != null && result.data != null) {
                        TalkAboutDialog.Builder(getContext())
                            .setData(result.data)
                            .setListener {
                                // When xToast is false, the host activity is handed the room id
                                // directly through setBeForeEnterRoom.
                                if (AppConfig.xToast == false){
                                    getAttachActivity().setBeForeEnterRoom(result.data.room_online_status.room_id)
                                }else{
                                    // AppConfig.xToastRoomID holds a string, so the numeric room
                                    // id is converted before comparing. A match only posts an
                                    // empty string on "XTaost_close_Open".
                                    if (AppConfig.xToastRoomID == result.data.room_online_status.room_id.toString()){
                                        LiveEventBus.get<String>("XTaost_close_Open").post("")
                                    }else{
                                        // A different room needs confirmation first. Only
                                        // onConfirm shows the loading dialog and posts the new id.
                                        MessageDialog.Builder(getAttachActivity())
                                            .setMessage("进入该房间，并退出当前房间")
                                            .setConfirm("确定")
                                            .setListener(object : MessageDialog.OnListener {
                                                override fun onConfirm(dialog: BaseDialog) {
                                                    showDialog()
                                                    LiveEventBus.get<Int>("XTaost_close_enter_room").post(result.data.room_online_status.room_id) //关闭小窗口，进入 id 房间
                                                }
                                            })
                                            .show()
                                    }
                                }
                            }
                            .show()
                    }
                }
            })
    }

    // Same three-way branching as the recommend dialog's listener, driven by a room id passed in
    // rather than one taken from a response.
    private  fun  startRoom(i : Int){
        if (!AppConfig.xToast){
            getAttachActivity().setBeForeEnterRoom(i)
        }else{
            if (AppConfig.xToastRoomID == i.toString()){
                LiveEventBus.get<String>("XTaost_close_Open").post("")
            }else{
                MessageDialog.Builder(activity)
                    .setMessage("进入该房间，并退出当前房间")
                    .setConfirm("确定")
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog) {
                            showDialog()
                            LiveEventBus.get<Int>("XTaost_close_enter_room").post(i) //关闭小窗口，进入 id 房间
                        }



                    })
                    .show()

            }
        }
    }
}

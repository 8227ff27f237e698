/*
 * Shows the user's blacklist, loaded 20 rows per page from the server, with pull-to-refresh and
 * load-more that share PageNum and Model with the request callback. Removing an entry takes two
 * ordered steps. First the server's DeleteBlackApi runs, and only after it succeeds is the same id
 * removed from the Tencent IM SDK friendship blacklist. Either IM outcome clears the adapter and
 * reloads page 1. Tapping the avatar opens that user's personal center.
 */
package com.elvevan.qqxq.feature.home.me

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.room.adapter.RoomBlackListAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomBlackData
import com.elvevan.qqxq.feature.home.room.entity.RoomBlacklistEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

class BlackListActivity : MyActivity(), BaseAdapter.OnChildClickListener, OnRefreshLoadMoreListener, StatusAction {

    /**
     * Accumulates rows across pages. It is cleared by onRefresh and after each IM removal attempt.
     */
    private lateinit var mRoomBlackListAdapter: RoomBlackListAdapter;
    private var PageNum = 1
    /**
     * Set only by onRefresh and onLoadMore and never reset, so a reload started by deleteImBlack
     * reuses whatever value the last gesture left.
     */
    private var Model = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_black_list
    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_blacklist_hint);
    }

    override fun initView() {

        mRoomBlackListAdapter = RoomBlackListAdapter(getContext())
        // Both the remove text and the avatar image route to onChildClick, which tells them apart
        // by view id.
        mRoomBlackListAdapter.setOnChildClickListener(R.id.tv_room_blacklist_wheat,this)
        mRoomBlackListAdapter.setOnChildClickListener(R.id.iv_room_blacklist_image,this)
        findViewById<RecyclerView>(R.id.rv_blacklist_list).adapter = mRoomBlackListAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_blacklist_refresh).setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The first load runs with PageNum 1 and an empty Model, so no refresh animation is
        // finished.
        getBlackList()
    }

    private fun getBlackList(){
        EasyHttp.post(this)
            .api(MeResquest.BlackListApi()
                .setEvent("blacklist")
                .setListRows("20")
                .setPage(PageNum.toString()))
            .request(object : HttpCallback<HttpData<RoomBlacklistEntity>>(this) {
                override fun onSucceed(data: HttpData<RoomBlacklistEntity>) {
                    // Copies the page into a new mutable list before it is appended.
                    val tempData:MutableList<RoomBlackData> = ArrayList<RoomBlackData>()
                    tempData.addAll(data.data.data)
                    mRoomBlackListAdapter.addData(tempData)
                    // Only an empty first page changes the hint layout here.
                    if (PageNum==1&&tempData.size==0) showEmpty()
                    if (Model.equals("Refresh")){
                        findViewById<SmartRefreshLayout>(R.id.rl_blacklist_refresh).finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                    }else if (Model.equals("LoadMore")){
                        findViewById<SmartRefreshLayout>(R.id.rl_blacklist_refresh).finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }
            })
    }

    /**
     * The IM blacklist is touched only after the server call succeeds. If the server call fails,
     * neither list is changed.
     */
    private fun deleteBlack(id: String){
        EasyHttp.post(this)
            .api(MeResquest.DeleteBlackApi().setId(id))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>) {
                    deleteImBlack(id)
                }
            })
    }

    fun deleteImBlack(userId : String){
        // The SDK call takes a list, so the single id is wrapped in one.
        val TargetUserIDList: MutableList<String> = ArrayList()
        TargetUserIDList.add(userId)
        // Either outcome reloads the list from page 1.
        PageNum = 1
        V2TIMManager.getFriendshipManager().deleteFromBlackList(TargetUserIDList, object:V2TIMValueCallback<List<V2TIMFriendOperationResult?>> {
            override fun onError(code: Int, desc: String) {
                toast("\u79fb\u9664\u5931\u8d25\uff1a"+desc);
                // On IM failure the list is still cleared and reloaded.
                mRoomBlackListAdapter.clearData()
                getBlackList()
            }

            override fun onSuccess(v2TIMFriendOperationResults: List<V2TIMFriendOperationResult?>?) {
                mRoomBlackListAdapter.clearData()
                // The success toast is posted to the UI thread.
                runOnUiThread {
                    toast("\u79fb\u9664\u6210\u529f");
                }
                // Reloads page 1 after the clear, so the list is rebuilt from the server without
                // the removed user.
                getBlackList()
            }
        })
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View?, position: Int) {
        // childView may be null. A null view matches neither branch, so the click does nothing.
        when(childView?.getId()){
            // friend_id is the id given to both the server delete and the IM removal.
            R.id.tv_room_blacklist_wheat ->
                deleteBlack(mRoomBlackListAdapter.getItem(position).friend_id.toString())
            R.id.iv_room_blacklist_image ->
                PersonalCenterActivity.start(mRoomBlackListAdapter.getItem(position).friend_id.toString())
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRoomBlackListAdapter.clearData();
        PageNum = 1
        Model = "Refresh"
        getBlackList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only full pages of 20 items mean more data may follow
        if (mRoomBlackListAdapter.getItemCount()%20==0){
            // For example, 20 rows loaded gives 20 % 20 == 0, so page 2 is requested. An empty
            // list also passes this check, because 0 % 20 == 0.
            PageNum ++
            Model = "LoadMore"
            getBlackList()
        }else{
            findViewById<SmartRefreshLayout>(R.id.rl_blacklist_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }
}

/*
 * Shows the profiles of a room's online users from a list of user ids passed in the launch bundle.
 * The ids are sent to the server in batches of 20 as one comma-joined string. initData and
 * onRefresh request the first batch, onLoadMore requests the next one, and getRoomOnlineUser
 * appends each reply to the adapter. Callers set PageNum, mSearchIds and Model before each
 * request, and the success callback reads Model to decide which indicator to close. Tapping a row
 * opens that user's personal center.
 */
package com.elvevan.qqxq.feature.home.room

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.room.adapter.RoomUserAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomOnlineUser
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.RoomRequest
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * room online users
 */
class RoomUserActivity : MyActivity(), BaseAdapter.OnItemClickListener , OnRefreshLoadMoreListener {

    companion object{
        /**
         * Stores the ids under the "RoomUserList" key, which is the same key initData reads back.
         */
        fun start(ids: ArrayList<String>){
            val bundle = Bundle()
            bundle.putStringArrayList("RoomUserList",ids)
            ActivityUtils.startActivity(bundle,RoomUserActivity::class.java)
        }
    }

    /** 声明适配器对象  */
    lateinit var  mRoomUserAdapter:RoomUserAdapter

    /** room users Id List */
    private var mIds = ArrayList<String>()

    /**
     * Holds the ids of the current batch, with every id followed by a comma, the last one
     * included.
     */
    private var mSearchIds = ""

    /**
     * One-based batch number; batch n covers indices (n-1)*20 up to, but not including, n*20 in
     * mIds.
     */
    private var PageNum = 1

    /**
     * Holds "Refresh", "LoadMore" or empty. When it is empty, as on the first load, the reply is
     * added without closing any indicator.
     */
    var Model = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_room_users
    }

    override fun initView() {
        /** 初始化适配器对象  */
        mRoomUserAdapter = RoomUserAdapter(getContext())

        /** 设置item点击监听器  */
        mRoomUserAdapter.setOnItemClickListener(this)

        val voice_room_list : WrapRecyclerView  = findViewById<WrapRecyclerView>(R.id.rv_room_user_info_list)
        /** 绑定适配器对象  */
        voice_room_list.setAdapter(mRoomUserAdapter)

        /** 设置下拉刷新监听器  */
        findViewById<SmartRefreshLayout>(R.id.rl_room_user_info_refresh).setOnRefreshLoadMoreListener(this)

        /** 设置上拉刷新禁用属性  */
        findViewById<SmartRefreshLayout>(R.id.rl_room_user_info_refresh).setEnableLoadMore(false)


    }

    override fun initData() {
        val ml = getIntent().extras
        if(ml != null) {
            mIds = ml.getStringArrayList("RoomUserList") as ArrayList<String>

            mSearchIds = ""

            // With 12 ids all 12 are joined. With 45 ids only indices 0 to 19 are joined, since
            // PageNum is 1 here.
            if(mIds.size <= PageNum*20){
                for(i in 0..mIds.size-1){
                    mSearchIds += mIds[i] + ","
                }
            }else{
                for(i in 0 until (PageNum*20)){
                    mSearchIds += mIds[i] + ","
                }
            }

            getRoomOnlineUser()
        }




    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The position indexes the adapter's current items, and the item's id is passed on as a
        // string.
        PersonalCenterActivity.start(mRoomUserAdapter!!.getItem(position).id.toString())
    }

    override fun onLeftClick(v: View?) {
        super.onLeftClick(v)

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        //清除已有数据
        mRoomUserAdapter!!.clearData()
        // Going back to the first batch matches the adapter having just been cleared, so the reply
        // rebuilds the list instead of extending it.
        PageNum = 1
        Model = "Refresh"
        mSearchIds = ""
        if(mIds.size <= PageNum*20){
            for(i in 0..mIds.size-1){
                mSearchIds += mIds[i] + ","
            }
        }else{
            for(i in 0 until (PageNum*20)){
                mSearchIds += mIds[i] + ","
            }
        }
        getRoomOnlineUser()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 是否在列表尾部加载更多
        if (mRoomUserAdapter!!.getItemCount() % 20 == 0) {
            //增加数据
            PageNum += 1
            Model = "LoadMore"
            mSearchIds = ""

            // This branch runs only when the item count is a multiple of 20. With 45 ids and
            // PageNum now 2, 45 > 40, so indices 20 to 39 are sent. At PageNum 3, 45 <= 60, so
            // indices 40 to 44 are sent.
            if(mIds.size <= PageNum*20){
                for(i in ((PageNum-1)*20)..mIds.size-1){
                    mSearchIds += mIds[i] + ","
                }
            }else{
                for(i in ((PageNum-1)*20) until (PageNum*20)){
                    mSearchIds += mIds[i] + ","
                }
            }
            getRoomOnlineUser()
        } else {
            // A count that is not a multiple of 20 means the last batch came back short, so the
            // indicator is closed without a request.
            findViewById<SmartRefreshLayout>(R.id.rl_room_user_info_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    /**
     * 更新房间在线用户列表
     */
    private fun getRoomOnlineUser() {
        // Posts whatever mSearchIds holds, so every caller must rebuild it first.
        EasyHttp.post(this)
            .api(RoomRequest.RoomOnlineUserApi()
                .setUserIdStrs(mSearchIds))
            .request(object : HttpCallback<HttpData<List<RoomOnlineUser>>>(this) {

                override fun onSucceed(data: HttpData<List<RoomOnlineUser>>) {
                    val Users : ArrayList<RoomOnlineUser> = ArrayList()
                    Users.addAll(data.getData())
                    // Appends to the existing items instead of replacing them; onRefresh clears
                    // the adapter beforehand.
                    mRoomUserAdapter!!.addData(Users)

                    // 判断刷新还是加载
                    if(Model.equals("Refresh")) {
                        //完成刷新
                        findViewById<SmartRefreshLayout>(R.id.rl_room_user_info_refresh).finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                    }else if(Model.equals("LoadMore")){
                        //完成加载
                        findViewById<SmartRefreshLayout>(R.id.rl_room_user_info_refresh).finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }

            })
    }
}

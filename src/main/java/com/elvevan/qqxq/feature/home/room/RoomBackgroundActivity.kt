/*
 * Lets a user pick a room's background. When the room id and current background id arrive in the
 * launch extras, the list of backgrounds is fetched, the entry whose id matches the current one is
 * marked selected, and its position is kept in mIndex. Tapping a different entry posts the change
 * to the server. Only after that post succeeds are the two entries' selection flags swapped and
 * the screen closed. start fills the two extras that initData reads.
 */
package com.elvevan.qqxq.feature.home.room

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.room.adapter.RoomBackgroundAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomBackgroundData
import com.elvevan.qqxq.feature.home.room.entity.RoomBackgroundEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.RoomRequest
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView

class RoomBackgroundActivity : MyActivity(), BaseAdapter.OnItemClickListener {

    private var mRoomId: String = ""
    /**
     * Id of the room's current background as read from the extras; Bundle.getInt gives 0 when the
     * key is absent.
     */
    var mRoomBackGroundId: Int = 0
    lateinit var mRoomBackgroundAdapter: RoomBackgroundAdapter
    /**
     * Adapter position of the selected background. It stays 0 when no fetched entry matches
     * mRoomBackGroundId, so in that case a tap on the first entry sends no request.
     */
    var mIndex: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_room_background
    }

    override fun initView() {

        mRoomBackgroundAdapter = RoomBackgroundAdapter(context)
        mRoomBackgroundAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_room_background_list).adapter =
            mRoomBackgroundAdapter
    }

    override fun initData() {
        // The fetch runs only when extras exist, so without them the list stays empty.
        intent.extras?.apply {
            mRoomId = getString("RoomId").toString()
            mRoomBackGroundId = getInt("RoomBackGroundId")
            getRoomBackgrounds()
        }

    }

    private fun getRoomBackgrounds() {
        EasyHttp.post(this)
            .api(RoomRequest.RoomBackgroundApi())
            .request(object : HttpCallback<HttpData<RoomBackgroundEntity>>(this) {
                override fun onSucceed(result: HttpData<RoomBackgroundEntity>?) {
                    result?.apply {
                        val datas: MutableList<RoomBackgroundData> =
                            mutableListOf()
                        datas.addAll(data.list)
                        // Flags every entry whose id equals the current background id; with
                        // several matches, mIndex ends on the position found for the last one.
                        for (user in datas) {
                            if (user.id == mRoomBackGroundId) {
                                datas.get(datas.indexOf(user))!!.select = true
                                mIndex =datas.indexOf(user)
                            }
                        }

                        // The list reaches the adapter only after the flag is set, so the current
                        // background shows as selected on first draw.
                        mRoomBackgroundAdapter.data = datas
                    }
                }

                override fun onFail(e: java.lang.Exception?) {

                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Tapping the entry that is already selected sends no request.
        if (mIndex != position){
            setManageRoomRoomBackGround(position)

        }
    }

    private fun setManageRoomRoomBackGround(position: Int) {
        EasyHttp.post(this)
            .api(
                RoomRequest.ManageRoomApi()
                    .setRoomId(mRoomId)
                    .setRoomBackGroundId(mRoomBackgroundAdapter.getItem(position).id.toString())
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    if (result != null) {

                        // Selection changes only once the server accepts. The new entry is set and
                        // the old one at mIndex is cleared, each written back through setItem so
                        // its row redraws, and then mIndex moves to the new position.
                        mRoomBackgroundAdapter.getItem(position).select = true
                        mRoomBackgroundAdapter.setItem(position,mRoomBackgroundAdapter.getItem(position))
                        mRoomBackgroundAdapter.getItem(mIndex).select = false
                        mRoomBackgroundAdapter.setItem(mIndex,mRoomBackgroundAdapter.getItem(mIndex))
                        mIndex = position
                        toast("设置成功")

                        finish()
                    }
                }
            })
    }

    companion object {
        /**
         * roomBackGround is the current background id, used to preselect an entry.
         */
        fun start(roomId: String,roomBackGround:Int) {
            ActivityUtils.startActivity(Bundle().apply {
                putString("RoomId", roomId)
                putInt("RoomBackGroundId",roomBackGround)
            },RoomBackgroundActivity::class.java)
        }
    }
}

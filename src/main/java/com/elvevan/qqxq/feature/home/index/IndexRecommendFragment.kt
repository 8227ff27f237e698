/*
 * Drives the home screen's recommendation tab, which shows three lists: skill tabs, recommended
 * skill offers and rooms. Each list has its own adapter, and this fragment is the shared
 * item-click listener that tells them apart by which RecyclerView raised the click. initView must
 * create the adapters before initData, onResume or a refresh use them. Skill tabs load once in
 * initData. The room list reloads on every onResume and pull-to-refresh, and its success callback
 * then calls getRecommend, so the two requests run in sequence. When SpConfigUtils.isReview is
 * true, the skill tabs and the recommendation block stay hidden.
 */
package com.elvevan.qqxq.feature.home.index

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.HomeActivity
import com.elvevan.qqxq.feature.home.index.adapter.IndexRecommendAdapter
import com.elvevan.qqxq.feature.home.index.adapter.IndexRoomRecommendAdapter
import com.elvevan.qqxq.feature.home.index.adapter.IndexSkillTabAdapter
import com.elvevan.qqxq.feature.home.index.entity.IndexBannerData
import com.elvevan.qqxq.feature.home.index.entity.IndexBannerEntity
import com.elvevan.qqxq.feature.home.index.entity.IndexRecommendEntity
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomEntity
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomItem
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsActivity
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsItemActivity
import com.elvevan.qqxq.feature.home.order.SkillsDetailsActivity
import com.elvevan.qqxq.feature.home.order.entity.SkillsItem
import com.elvevan.qqxq.feature.home.order.entity.SysSkillsEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.OrderRequest
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.MakeFriendActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import java.util.Random

class IndexRecommendFragment : MyFragment<HomeActivity>(), BaseAdapter.OnItemClickListener {

    companion object {

        /**
         * Builds the fragment with no arguments, so all of its content comes from the network
         * requests below.
         */
        fun newInstance(): IndexRecommendFragment {
            return IndexRecommendFragment()
        }
    }

    /**
     * Assigned only in initView; any click, refresh or request callback that reaches these before
     * initView would throw UninitializedPropertyAccessException.
     */
    lateinit var mIndexRecommendAdapter: IndexRecommendAdapter
    lateinit var mIndexRoomRecommendAdapter: IndexRoomRecommendAdapter
    lateinit var mIndexSkillTabAdapter: IndexSkillTabAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_index_recommend
    }

    @SingleClick
    override fun onClick(view: View?) {
        // The five ids handled here are exactly those registered at the end of initView. Two of
        // them post 2 on "selectFragment", and the recommend link posts 1 on
        // "selectIndexFragment".
        when (view?.id) {
            // the friend tribe entry switches to the same page as the room "more" link
            R.id.iv_index_tribe_friend -> {
                LiveEventBus.get("selectFragment", Int::class.java).post(2)
            }
            R.id.iv_index_tribe_star -> {
                startActivity(PlanetActivity::class.java)

            }
            R.id.tv_index_recommend_more -> {
                LiveEventBus.get("selectIndexFragment", Int::class.java).post(1)
            }
            R.id.iv_index_tribe_music -> {
                startActivity(ExtendActivity::class.java)

            }
            R.id.tv_index_room_recommend_more -> {
                LiveEventBus.get("selectFragment", Int::class.java).post(2)

            }
        }
    }

    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The branches compare the clicked RecyclerView with each list looked up by id, so a click
        // reaching this method resolves against the adapter of the list that raised it.
        when (recyclerView) {
            findViewById<WrapRecyclerView>(R.id.rl_index_skill_tab) -> {
                // The catch-all tab that getSysSkills appends is recognised by its label rather
                // than its id. Since its id is -1, it is sent to ApplyForSkillsActivity in "look"
                // mode instead of the per-skill screen.
                if (mIndexSkillTabAdapter.getItem(position).skill_name == "全部分类") {
                    ApplyForSkillsActivity.start("look")
                } else {
                    val id = mIndexSkillTabAdapter.getItem(position).id
                    ApplyForSkillsItemActivity.start(id, mIndexSkillTabAdapter.getItem(position).skill_name)

                }
            }
            findViewById<RecyclerView?>(R.id.rl_index_recommend) -> {
                val item = mIndexRecommendAdapter.getItem(position)
                // The detail screen receives the whole recommended item serialized with Gson,
                // alongside its id and user id.
                SkillsDetailsActivity.start(item.id, item.userId.toString(), Gson().toJson(item))
            }
            findViewById<RecyclerView?>(R.id.rv_index_room_recommend) -> {
                val item = mIndexRoomRecommendAdapter.getItem(position)
                startRoom(item)
            }
        }
    }

    override fun initView() {
        mIndexSkillTabAdapter = IndexSkillTabAdapter(context)
        mIndexSkillTabAdapter.setOnItemClickListener(this)
        val rlIndexSkillTab = findViewById<WrapRecyclerView>(R.id.rl_index_skill_tab)
        rlIndexSkillTab.setAdapter(mIndexSkillTabAdapter)

        mIndexRecommendAdapter = IndexRecommendAdapter(context)
        mIndexRecommendAdapter.setOnItemClickListener(this)
        val rlIndexRecommend = findViewById<RecyclerView>(R.id.rl_index_recommend)
        rlIndexRecommend.setAdapter(mIndexRecommendAdapter)

        mIndexRoomRecommendAdapter = IndexRoomRecommendAdapter(context)
        mIndexRoomRecommendAdapter.setOnItemClickListener(this)
        val rlIndexRoomRecommend = findViewById<RecyclerView>(R.id.rv_index_room_recommend)
        rlIndexRoomRecommend.setAdapter(mIndexRoomRecommendAdapter)

        // nextInt(500) yields 0 to 499, so this label shows a count from 500 to 999. For example,
        // a draw of 123 gives 623.
        findViewById<TextView>(R.id.index_music_friend).text = "${Random().nextInt(500) + 500}人正在玩"
        // Same scheme offset by 1000, giving a count from 1000 to 1499.
        findViewById<TextView>(R.id.index_music_star).text = "${Random().nextInt(500) + 1000}人正在速配"
        findViewById<SmartRefreshLayout>(R.id.rl_recommend_data_refresh).setEnableRefresh(true)
        // Load-more is off because every list here only ever requests page 1.
        findViewById<SmartRefreshLayout>(R.id.rl_recommend_data_refresh).setEnableLoadMore(false)
        setOnClickListener(R.id.iv_index_tribe_friend, R.id.iv_index_tribe_star, R.id.iv_index_tribe_music,
                R.id.tv_index_recommend_more, R.id.tv_index_room_recommend_more)

    }

    override fun initData() {
        getSysSkills()
        getBannerData()
        // A pull-to-refresh reloads only rooms and, through getRoomList, recommendations. Skill
        // tabs and banners are fetched once, just above.
        findViewById<SmartRefreshLayout>(R.id.rl_recommend_data_refresh).setOnRefreshListener { refreshLayout: RefreshLayout? ->
            mIndexRoomRecommendAdapter.clearData()
            if (mIndexRecommendAdapter.data != null) {
                mIndexRecommendAdapter.clearData()
            }//清除掉数据源
            getRoomList()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, so the room list and the recommendations chained
        // after it are refreshed each time the page becomes visible.
        getRoomList()
    }

    private fun joinGroup() {

        V2TIMManager.getInstance().joinGroup("@TGS#37X4DZEIP", "nihao", object : V2TIMCallback {


            override fun onSuccess() {
                startActivity(MakeFriendActivity::class.java)

            }

            override fun onError(code: Int, desc: String?) {
                Log.e("加群错误", "$code$desc")
                if (code == 10013) {
                    startActivity(MakeFriendActivity::class.java)

                }

            }
        })
    }

    /**
     * There are three outcomes. When AppConfig.xToast is false, the host activity enters the room
     * directly. When the room id matches AppConfig.xToastRoomID, only an event is posted.
     * Otherwise the user must confirm leaving the current room.
     */
    private fun startRoom(entity: IndexRoomItem) {
        if (!AppConfig.xToast) {
            attachActivity.setBeForeEnterRoom(entity.id)
        } else if (AppConfig.xToastRoomID == entity.id.toString()) {
            // The payload is an empty string, so listeners of this event get no room id.
            LiveEventBus.get<Any>("XTaost_close_Open").post("")

        } else {
            MessageDialog.Builder(activity)
                    .setMessage("进入该房间，并退出当前房间")
                    // 确定按钮文本
                    .setConfirm("确定")
                    .setListener { dialog ->
                        showDialog()
                        // A loading dialog is shown before the chosen room's id is posted, so the
                        // listener of "XTaost_close_enter_room" performs the switch.
                        LiveEventBus.get<Any>("XTaost_close_enter_room").post(entity.id)
                    }.show()
        }
    }


    fun getRecommend() {

        // The block is hidden up front and made visible again only on a non-empty result, so
        // review mode, an empty list or a failed request all leave it hidden.
        findViewById<LinearLayout>(R.id.index_recommend_layout)?.apply { visibility = View.GONE }
        if (SpConfigUtils.isReview()) {
            return
        }
        // Asks for page 1 with 3 rows, so at most three offers are shown here.
        EasyHttp.post(this)
                .api(OrderRequest.IndexRecommendApi().setPage("1").setListRows("3"))
                .request(object : HttpCallback<HttpData<IndexRecommendEntity>>(this) {
                    override fun onSucceed(data: HttpData<IndexRecommendEntity>) {
                        if (data.data != null && data.data.data.isNotEmpty()) {
                            findViewById<LinearLayout>(R.id.index_recommend_layout)?.apply { visibility = View.VISIBLE }

                            mIndexRecommendAdapter.setData(data.data.data)

                        }
                        // Ends the pull-to-refresh started by the refresh listener; getRoomList's
                        // onFail covers the case where this request is never made.
                        findViewById<SmartRefreshLayout>(R.id.rl_recommend_data_refresh)?.apply { finishRefresh() }
                    }

                })

    }

    /**
     * Fetches the first 10 rooms. Its success always goes on to getRecommend, even when no rooms
     * came back.
     */
    private fun getRoomList() {
        EasyHttp.post(this)
                .api(RoomRequest.RoomListApi().setListRows("10").setPage("1"))
                .request(object : HttpCallback<HttpData<IndexRoomEntity>>(this) {

                    override fun onSucceed(data: HttpData<IndexRoomEntity>?) {
                        // An empty or missing list skips setData, leaving the adapter as it was:
                        // empty after a pull-to-refresh, or holding the previous rooms after
                        // onResume.
                        if (data != null && data.data?.data != null && data.data.data.isNotEmpty()) {
                            mIndexRoomRecommendAdapter.setData(data.data.data)
                        }
                        getRecommend()
                    }

                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        // Since getRecommend is not reached on failure, the refresh spinner has to
                        // be stopped here.
                        findViewById<SmartRefreshLayout>(R.id.rl_recommend_data_refresh)?.apply { finishRefresh() }
                    }

                })
    }

    private fun getSysSkills() {

        // Hidden until the tabs are filled, and it stays hidden in review mode or if the request
        // fails.
        findViewById<WrapRecyclerView>(R.id.rl_index_skill_tab)?.apply { visibility = View.GONE }
        if (SpConfigUtils.isReview()) {
            return
        }
        EasyHttp.post(this)
                .api(OrderRequest.SysSkillsApi())
                .request(object : HttpCallback<HttpData<MutableList<SysSkillsEntity>>>(this) {
                    override fun onSucceed(data: HttpData<MutableList<SysSkillsEntity>>) {
                        val tempData: MutableList<SysSkillsEntity> = java.util.ArrayList<SysSkillsEntity>()
                        val tempTabTitle: MutableList<SkillsItem> = java.util.ArrayList<SkillsItem>()
                        tempData.addAll(data.data)
                        // Flattens the skill groups in response order and keeps at most four
                        // skills. The break only leaves the inner loop, but every later group
                        // breaks on its first item. For example, groups of 3 and 2 skills yield
                        // the 3 from the first group plus 1 from the second.
                        for (entity in tempData) {
                            for (skillsEntity in entity.list) {
                                if (tempTabTitle.size == 4) {
                                    break
                                }
                                tempTabTitle.add(skillsEntity)
                            }
                        }
                        // Always appended last, so the tab list has between one entry (an empty
                        // response) and five. Its id of -1 is not a real skill, which is why
                        // onItemClick matches this entry by label.
                        tempTabTitle.add(SkillsItem(-1, "all", "全部分类", -1))
                        mIndexSkillTabAdapter.setData(tempTabTitle)
                        findViewById<WrapRecyclerView>(R.id.rl_index_skill_tab)?.apply { visibility = View.VISIBLE }
                    }
                })
    }

    private fun getBannerData() {

        // Requests the first page of up to 20 banners and copies each entry's banner_image and
        // banner_title into two lists in the same order.
        EasyHttp.post(this)
                .api(IndexRequest.BannerApi().setListRows("20").setPage("1"))
                .request(object : HttpCallback<HttpData<IndexBannerEntity>>(this) {
                    override fun onSucceed(data: HttpData<IndexBannerEntity>) {
                        Log.e("==", Gson().toJson(data.data))
                        val tempData: MutableList<IndexBannerData> = java.util.ArrayList<IndexBannerData>()
                        var images: MutableList<Any?> = java.util.ArrayList<Any?>()
                        var titles: MutableList<Any?> = java.util.ArrayList<Any?>()
                        tempData.addAll(data.data.data)
                        for (entity in tempData) {
                            images.add(entity.banner_image)
                            titles.add(entity.banner_title)
                        }

                    }

                })
    }

}

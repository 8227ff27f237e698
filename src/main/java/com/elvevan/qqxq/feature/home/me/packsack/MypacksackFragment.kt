/*
 * Shows one category of the user's owned items as a paged list and lets the user pick an item. A
 * type key from the fragment arguments selects the category for both the adapter and every
 * request. initData, pull-to-refresh and load-more all call getMyPacksack, which fetches 20 rows
 * per page. PageNum and Model record which page to ask for and which gesture the response must
 * finish. Tapping a head, car or bubble item posts its id and then reloads page 1. Each page that
 * returns data then runs getUserInfo, which copies the profile into SpConfigUtils and the voice
 * room.
 */
package com.elvevan.qqxq.feature.home.me.packsack

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.me.adapter.MypacksackAdapter
import com.elvevan.qqxq.feature.home.me.entity.MypacksackData
import com.elvevan.qqxq.feature.home.me.entity.MypacksackEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.PropstoreRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MypacksackFragment:MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, StatusAction {

    companion object {
        /**
         * The type key is stored under "type" in the arguments so that it survives fragment
         * recreation, and initView reads it back from there.
         */
        fun newInstance(type:String): MypacksackFragment {
            var fragment = MypacksackFragment()
            var bundle = Bundle()
            bundle.putString("type",type)
            fragment.arguments=bundle
            return fragment
        }
    }

    private lateinit var mMypacksackAdapter:MypacksackAdapter
    /**
     * Category key sent with each list request and checked in onItemClick; initView overwrites
     * this default with the argument.
     */
    private var Type="recommend"
    /**
     * Names the gesture the pending list request answers: "Refresh", "LoadMore", or empty for the
     * initial load and for reloads after a selection. An empty value means no indicator needs
     * finishing.
     */
    private var Model=""
    /**
     * 1-based page index sent to the server; it is reset to 1 whenever the list is cleared.
     */
    private var PageNum=1
    override fun getLayoutId(): Int {
        return R.layout.fragment_me_packsack
    }

    override fun initView() {
        Type=arguments?.getString("type").toString()
        mMypacksackAdapter= MypacksackAdapter(getContext(),Type)
        mMypacksackAdapter.setOnItemClickListener(this)
        var list: WrapRecyclerView = view!!.findViewById(R.id.rv_me_packsack_list)
        list.setAdapter(mMypacksackAdapter)
        var refresh= view!!.findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
        refresh.setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {
        // getMyPacksack appends rows rather than replacing them, so the adapter must be cleared
        // and PageNum reset before page 1 is requested.
        mMypacksackAdapter.clearData()
        PageNum=1
        Model=""
        getMyPacksack()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Only these three types react to taps; any other type, such as "gift", ignores them.
        when(Type){
            "bubble","car","head"->{
                // The cast relies on every adapter row being a MypacksackData, and getMyPacksack
                // only ever adds that type.
                var mypacksackData = mMypacksackAdapter.getItem(position) as MypacksackData
                getPropstoreUser(mypacksackData)
            }
        }
    }

    private fun getPropstoreUser(mypacksackData: MypacksackData) {
        // Posts the tapped item's id. On success the whole list is reloaded from page 1 so the
        // rows reflect the server's new state.
        EasyHttp.post(this)
            .api(PropstoreRequest.PropstoreUserApi()
                .setId(mypacksackData.id.toString()))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(data: HttpData<*>) {
                    mMypacksackAdapter.clearData()
                    PageNum=1
                    Model=""
                    // Head and bubble changes post an empty string on "update_user_info" so that
                    // listeners elsewhere can refresh; a car change posts nothing.
                    when(Type){
                        "head"->LiveEventBus.get<String>("update_user_info").post("")
                        "bubble"->LiveEventBus.get<String>("update_user_info").post("")
                    }
                    getMyPacksack()
                }
            })
    }

    /**
     * Saves the user's profile into SpConfigUtils and then pushes a compact form of it to the
     * voice room. The lines below read the just-saved values back to format them.
     */
    fun getUserInfo() {
        EasyHttp.post(this)
            .api(
                DynamicRequest.GetUserInfoApi()
                    .setUserId(SpConfigUtils.getUserId())
            )
            .request(object : HttpCallback<HttpData<UserInfoEntity?>?>(this) {
                override fun onSucceed(result: HttpData<UserInfoEntity?>?) {
                    if (result != null) {
                        var data: UserInfoEntity = result.data!!
                        if (data.header_prop != null){
                            SpConfigUtils.setHeadwear(data.header_prop.prop_image)
                        }else{
                            SpConfigUtils.setHeadwear("")
                        }
                        if (data.bubble_prop != null){
                            SpConfigUtils.setBubble(data.bubble_prop.id)
                        }else{
                            SpConfigUtils.setBubble(0)
                        }
                        SpConfigUtils.setGender(data.gender)
                        SpConfigUtils.setLevelWealth(data.wealth_level)
                        SpConfigUtils.setLevelCharm(data.charm_level)
                        SpConfigUtils.setIsrealname(data.verifystatus)
                        SpConfigUtils.setIsVIP(data.vip_level)
                        SpConfigUtils.setGuildId(data.guild_id)
                        SpConfigUtils.setMyVoice(data.my_voice)
                        SpConfigUtils.setAvatar(data.avatar)
                        // Single-digit levels get a leading zero: wealth level 7 becomes "07",
                        // while 12 stays "12".
                        var wealth_level = if (SpConfigUtils.getLevelWealth().toString().length == 1) "0" + SpConfigUtils.getLevelWealth() else SpConfigUtils.getLevelWealth()
                        var cherm_level = if (SpConfigUtils.getLevelCharm().toString().length == 1) "0" + SpConfigUtils.getLevelCharm() else SpConfigUtils.getLevelCharm()
                        // A bubble id of 0 is sent as "00"; any other id is sent as its plain
                        // digits.
                        var bubble_id = if (SpConfigUtils.getBubble().toString().equals("0")) "00" else SpConfigUtils.getBubble().toString()
                        // The fields are comma-joined in a fixed order: gender, wealth, charm,
                        // verify status, VIP level, bubble, nickname. For example, the result
                        // could be "1,07,12,1,0,00,Name".
                        var userinfos = "${data.gender},$wealth_level,$cherm_level," +
                                "${data.verifystatus},${data.vip_level},$bubble_id,${data.nickname}"
                        // With no headwear stored, the picture is just the avatar; otherwise the
                        // avatar and the headwear image are joined with a comma.
                        var userpic = if (SpConfigUtils.getHeadwear().length == 0) data.avatar else {
                            data.avatar + "," + SpConfigUtils.getHeadwear()
                        }
                        MyApplication.getTRTCVoiceRoom().setSelfProfile(userinfos, userpic, null)
                    }
                }
            })
    }

    override fun getHintLayout(): HintLayout {
        var HintLayout: HintLayout = view!!.findViewById(R.id.hl_me_packsack_hint)
        return HintLayout
    }

    /**
     * Pull-to-refresh drops the current rows and starts again at page 1, and Model tells the
     * response to close the refresh indicator.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mMypacksackAdapter.clearData()
        PageNum=1
        Model="Refresh"
        getMyPacksack()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A count that is a multiple of the page size is taken to mean more rows may exist. With
        // 40 items PageNum becomes 3; with 37 the last page was short, so loading stops. A count
        // of 0 also passes this test.
        if (mMypacksackAdapter.itemCount % 20 == 0) {
            PageNum++
            Model="LoadMore"
            getMyPacksack()
        } else {
            var refresh= view!!.findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
            refresh.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    private fun getMyPacksack() {
        EasyHttp.post(this)
            .api(MeResquest.MyPacksackApi()
                .setListRows("20")
                .setPage(PageNum.toString())
                .setType(Type))
            .request(object : HttpCallback<HttpData<MypacksackEntity>>(this) {
                override fun onSucceed(data: HttpData<MypacksackEntity>) {
                    var list= ArrayList<MypacksackData>()
                    // With no data, user info is not re-synced.
                    if (data.data == null) {
                        toast("暂无数据")
                        // The empty view appears only for page 1; a null response on a later page
                        // just ends the load.
                        if (PageNum == 1) {
                            showEmpty()
                        }
                        when(Model) {
                            "Refresh" -> view!!.findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh).finishRefresh()
                            "LoadMore" -> view!!.findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh).finishLoadMore()
                        }
                        return
                    }
                    // data.data.data is the row list inside the paged payload, and it is appended
                    // after the rows the adapter already holds.
                    list!!.addAll(data.data.data)
                    mMypacksackAdapter.addData(list)
                    if (PageNum == 1 && list.size == 0) {
                        // 显示空提示
                        showEmpty()
                    }
                    // Only the refresh and load-more gestures have an indicator to close. An empty
                    // Model, from the initial load or a reload after selection, skips this block.
                    when(Model) {
                        "Refresh" -> {
                            var refresh= view!!.findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
                            refresh.finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> {
                            var refresh= view!!.findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
                            refresh.finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                    // This runs after every page that returned data, including load-more pages.
                    getUserInfo()
                }
            })
    }

}

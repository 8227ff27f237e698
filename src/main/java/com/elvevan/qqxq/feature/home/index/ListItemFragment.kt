/*
 * Shows a leaderboard in one of three modes chosen by the "type" argument: "wealth" and "charm"
 * rank users, and "room" ranks rooms. initData picks the mode, sets the header background and the
 * matching adapter, then starts one POST request. Its success callback fills three fixed header
 * slots from the first three entries and hands every later entry to the RecyclerView adapter. In
 * the user modes the first three entries are also kept in mPopularListData, so header taps in
 * onClick can open that user's personal center, while taps on list avatars go through onChildClick
 * and the adapter's own items. The arguments must be set through newInstance before initData runs,
 * because type, typeChild and roomId are read only there.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.index.adapter.ListItemAdapter
import com.elvevan.qqxq.feature.home.index.entity.PopularListData
import com.elvevan.qqxq.feature.home.index.entity.PopularListEntity
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.ui.adapter.RoomListAdapter
import com.elvevan.qqxq.ui.bean.RoomItemData
import com.elvevan.qqxq.ui.bean.RoomListBean
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * Acts as the child-click receiver for the ListItemAdapter avatar views; taps on the three header
 * slots arrive through onClick instead.
 */
class ListItemFragment : MyFragment<MyActivity>(), BaseAdapter.OnChildClickListener {
    companion object {
        /**
         * The Bundle keys must match the ones read in initData: type picks the mode ("wealth",
         * "room" or "charm"), typeChild is sent as the time filter of either request, and RoomId
         * is sent only with the popularity request.
         */
        fun newInstance(type: String, typeChild: String,id: String): ListItemFragment {

            val fragment = ListItemFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("typeChild", typeChild)
            bundle.putString("RoomId", id)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Assigned only in the wealth and charm modes and stays null in room mode, so the safe calls
     * in onChildClick and getUserRelation do nothing there.
     */
    var mListItemAdapter: ListItemAdapter? = null

    /**
     * Assigned only in room mode; getRoomList fills it with the rooms after the top three.
     */
    var mRoomListAdapter: RoomListAdapter? = null
    /**
     * Read by onClick and by the getUserRelation callback to choose the level image, so initData
     * must assign it before either of them runs.
     */
    var type = ""
    private var typeChild = ""
    /**
     * Only the popularity request uses this; getRoomList does not send it.
     */
    private var roomId = ""
    //  排行榜的数据

    var mPopularListData: MutableList<PopularListData> = mutableListOf();


    /**
     * Header slots map to mPopularListData by position: slot one is index 0, slot two is index 1
     * and slot three is index 2, the same order in which getUserRelation adds them. Room mode
     * returns at once because that list is never filled in room mode.
     */
    @SingleClick
    override fun onClick(v: View?) {

        if (type == "room") return
        when (v?.id) {
//                第一个

            R.id.ll_list_item_one -> PersonalCenterActivity.start(mPopularListData?.get(0)?.userId.toString())
//                第二个

            R.id.ll_list_item_two -> PersonalCenterActivity.start(mPopularListData?.get(1)?.userId.toString())
//                第三个

            R.id.ll_list_item_three -> PersonalCenterActivity.start(mPopularListData?.get(2)?.userId.toString())


        }

    }

    /**
     * Only the three header containers are wired here; list avatars are wired in initData, since
     * the adapter is created there.
     */
    override fun initView() {

        setOnClickListener(R.id.ll_list_item_one, R.id.ll_list_item_two, R.id.ll_list_item_three)

    }

    override fun initData() {
        // Calling toString on a null String? gives the text "null", so a missing argument matches
        // none of the when branches below and no adapter or request is set up.
        type = arguments?.getString("type").toString()
        typeChild = arguments?.getString("typeChild").toString()
        roomId = arguments?.getString("RoomId").toString()

        // Every branch needs the inflated layout because requireView() throws without it. Wealth
        // and charm differ only in the background drawable and in the type string passed to the
        // adapter and the request.
        when (type) {
            "wealth" -> {

                requireView().findViewById<LinearLayout>(R.id.ll_list_item_top)
                    .setBackgroundResource(R.mipmap.list_top_wealth_bg)
                mListItemAdapter = ListItemAdapter(attachActivity, type)
                mListItemAdapter?.setOnChildClickListener(
                    R.id.iv_list_item_avatar,
                    this@ListItemFragment
                )
                requireView().findViewById<RecyclerView>(R.id.rv_list_item).adapter =
                    mListItemAdapter
                // The request starts after the adapter is attached, so the callback's setData
                // reaches the adapter the RecyclerView shows.
                getUserRelation();
            }
            "room" -> {
                requireView().findViewById<LinearLayout>(R.id.ll_list_item_top)
                    .setBackgroundResource(R.mipmap.list_top_room_bg)
                mRoomListAdapter = RoomListAdapter(attachActivity)
                requireView().findViewById<RecyclerView>(R.id.rv_list_item).adapter =
                    mRoomListAdapter
                // Same order as the user modes: the adapter is attached first, then the room
                // request fills it.
                getRoomList();
            }
            "charm" -> {
                requireView().findViewById<LinearLayout>(R.id.ll_list_item_top)
                    .setBackgroundResource(R.mipmap.list_top_charm_bg)

                mListItemAdapter = ListItemAdapter(attachActivity, type)
                mListItemAdapter?.setOnChildClickListener(
                    R.id.iv_list_item_avatar,
                    this@ListItemFragment
                )
                requireView().findViewById<RecyclerView>(R.id.rv_list_item).adapter =
                    mListItemAdapter
                getUserRelation();
            }

        }
    }


    //    点击头像
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        // position comes from the RecyclerView, so it indexes the adapter's items, which begin at
        // the fourth ranked entry, not mPopularListData. A missing item gives a null userId, and
        // toString then passes the text "null" to PersonalCenterActivity.start.
        when (childView?.id) {
            R.id.iv_list_item_avatar -> {
                val integer = mListItemAdapter?.getItem(position)?.userId
                PersonalCenterActivity.start(integer.toString())
            }
        }
    }


    //    排行榜列表信息
    private fun getUserRelation() {
        // Sends the mode, typeChild as the time filter, and roomId in one POST; only onSucceed is
        // overridden in the callback.
        EasyHttp.post(this)
            .api(
                IndexRequest.PopularityApi()
                    .setType(type)
                    .setTime(typeChild)
                    .setRoomId(roomId)
            )
            .request(object : HttpCallback<HttpData<PopularListEntity>>(this) {
                override fun onSucceed(result: HttpData<PopularListEntity>?) {
                    if (result != null) {
                        // Cleared first so the header indexes refer only to this response; the
                        // entries are added back below in rank order.
                        mPopularListData.clear()
                        val loctionBeans: MutableList<PopularListData> = ArrayList()
                        loctionBeans.addAll(result.data.data)

                        // All three slots are hidden first so slots left over from an earlier,
                        // longer response do not stay on screen; INVISIBLE keeps their space in
                        // the layout.
                        requireView().findViewById<LinearLayout>(R.id.ll_list_item_one)
                            .visibility = View.INVISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_list_item_two)
                            .visibility = View.INVISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_list_item_three)
                            .visibility = View.INVISIBLE
                        if (loctionBeans.isEmpty()) {
                            toast("暂无数据")
                            return
                        }
                        // After the empty check this always holds, so slot one is always filled
                        // here and its entry becomes index 0 of mPopularListData.
                        if (loctionBeans.size >= 1) {
                            requireView().findViewById<LinearLayout>(R.id.ll_list_item_one)
                                .visibility = View.VISIBLE
                            // total is expected to be a whole number with a ".00" suffix. For
                            // example, "12345.00" becomes 12345, which is then passed to toW. Any
                            // other fraction, like "12.50", is dropped.
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_number)
                                .text =
                                ConstantUtils.toW(totalToInt(loctionBeans.get(0).total))
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_name)
                                .text = loctionBeans.get(0).nickname
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                getAttachActivity(),
                                loctionBeans.get(0).avatar,
                                requireView().findViewById(R.id.iv_list_item_one_avatar)
                            )
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_age)
                                .text = loctionBeans.get(0).age.toString()
                            // The level image follows the mode: wealthImage for wealth, charmImage
                            // for charm. getUserRelation is started only from these two modes.
                            when (type) {
                                "wealth" -> {
                                    ImageLoadHelper.glideShowImageWithUrl(
                                        getAttachActivity(),
                                        loctionBeans.get(0).wealthImage,
                                        requireView().findViewById(R.id.iv_list_item_one_level)
                                    )
                                }
                                "charm" -> {
                                    ImageLoadHelper.glideShowImageWithUrl(
                                        getAttachActivity(),
                                        loctionBeans.get(0).charmImage,
                                        requireView().findViewById(R.id.iv_list_item_one_level)
                                    )
                                }
                            }
                            // Gender 0 gets the men background; any other value gets the women
                            // background.
                            if (loctionBeans.get(0).gender == 0) {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_age)
                                    .setBackgroundResource(R.mipmap.arrow_men_ic)
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_age)
                                    .setBackgroundResource(R.mipmap.arrow_women_ic)
                            }
                            mPopularListData.add(loctionBeans.get(0))
                        }

                        if (loctionBeans.size >= 2) {
                            requireView().findViewById<LinearLayout>(R.id.ll_list_item_two)
                                .visibility = View.VISIBLE
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_number)
                                .text =
                                ConstantUtils.toW(totalToInt(loctionBeans.get(1).total))
                            // Slots two and three pass the nickname through
                            // ConstantUtils.getContent, while slot one shows it unchanged.
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_name)
                                .text = ConstantUtils.getContent(loctionBeans.get(1).nickname)
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                getAttachActivity(),
                                loctionBeans.get(1).avatar,
                                requireView().findViewById(R.id.iv_list_item_two_avatar)
                            )
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_age)
                                .text = loctionBeans.get(1).age.toString()
                            when (type) {
                                "wealth" -> {
                                    ImageLoadHelper.glideShowImageWithUrl(
                                        getAttachActivity(),
                                        loctionBeans.get(1).wealthImage,
                                        requireView().findViewById(R.id.iv_list_item_two_level)
                                    )
                                }
                                "charm" -> {
                                    ImageLoadHelper.glideShowImageWithUrl(
                                        getAttachActivity(),
                                        loctionBeans.get(1).charmImage,
                                        requireView().findViewById(R.id.iv_list_item_two_level)
                                    )
                                }
                            }
                            if (loctionBeans.get(1).gender == 0) {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_age)
                                    .setBackgroundResource(R.mipmap.arrow_men_ic)
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_age)
                                    .setBackgroundResource(R.mipmap.arrow_women_ic)
                            }

                            mPopularListData.add(loctionBeans.get(1))
                        } else {
                            // Reached only when exactly one entry came back. Removing it leaves
                            // the list empty, so the method returns before setData and the adapter
                            // is not given a new list.
                            loctionBeans.removeAt(0)
                            if (loctionBeans.isEmpty()) {
                                return
                            }
                        }
                        // The list holds at least two entries here. For example, with 10 entries
                        // all three slots are filled, the three removals drop them, and the
                        // adapter gets the other 7 in rank order.
                        if (loctionBeans.size >= 3) {
                            requireView().findViewById<LinearLayout>(R.id.ll_list_item_three)
                                .visibility = View.VISIBLE
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_number)
                                .text =
                                ConstantUtils.toW(totalToInt(loctionBeans.get(2).total))
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_name)
                                .text = ConstantUtils.getContent(loctionBeans.get(2).nickname)
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                getAttachActivity(),
                                loctionBeans.get(2).avatar,
                                requireView().findViewById(R.id.iv_list_item_three_avatar)
                            )
                            requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_age)
                                .text = loctionBeans.get(2).age.toString()
                            when (type) {
                                "wealth" -> {
                                    ImageLoadHelper.glideShowImageWithUrl(
                                        getAttachActivity(),
                                        loctionBeans.get(2).wealthImage,
                                        requireView().findViewById(R.id.iv_list_item_three_level)
                                    )
                                }
                                "charm" -> {
                                    ImageLoadHelper.glideShowImageWithUrl(
                                        getAttachActivity(),
                                        loctionBeans.get(2).charmImage,
                                        requireView().findViewById(R.id.iv_list_item_three_level)
                                    )
                                }
                            }
                            if (loctionBeans.get(2).gender == 0) {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_age)
                                    .setBackgroundResource(R.mipmap.arrow_men_ic)
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_age)
                                    .setBackgroundResource(R.mipmap.arrow_women_ic)
                            }

                            mPopularListData.add(loctionBeans.get(2))
                            // Each removeAt(0) shifts the rest of the list down, so three calls at
                            // index 0 drop the original indexes 0, 1 and 2.
                            loctionBeans.removeAt(0)
                            loctionBeans.removeAt(0)
                            loctionBeans.removeAt(0)
                        } else {
                            // Exactly two entries: both are already shown in slots one and two, so
                            // removing them hands the adapter an empty list.
                            loctionBeans.removeAt(0)
                            loctionBeans.removeAt(0)
                        }
                        // The adapter only ever receives entries ranked fourth or lower.
                        mListItemAdapter?.setData(loctionBeans)
                    }

                }
            })


    }


    //    房间的
    private fun getRoomList() {

        // Always asks for page 1 with 50 rows and typeChild as the time filter; roomId and type
        // are not sent.
        EasyHttp.post(this)
            .api(
                IndexRequest.RoomListApi()
                    .setListRows("50")
                    .setPage("1")
                    .setTime(typeChild)
            )
            .request(object : HttpCallback<HttpData<RoomListBean>>(this) {

                // Unlike getUserRelation, result is declared non-null, and mPopularListData is
                // left alone because room mode never reads it.
                override fun onSucceed(result: HttpData<RoomListBean>) {
                    val loctionBeans: MutableList<RoomItemData> = ArrayList()

                    loctionBeans.addAll(
                        result.data.data
                    )
                    requireView().findViewById<LinearLayout>(R.id.ll_list_item_one)
                        .visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_list_item_two)
                        .visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_list_item_three)
                        .visibility = View.INVISIBLE
                    if (loctionBeans.isEmpty()) {
                        toast("暂无数据")
                        return
                    }
                    if (loctionBeans.size >= 1) {
                        requireView().findViewById<LinearLayout>(R.id.ll_list_item_one)
                            .visibility = View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_number)
                            .text =
                            ConstantUtils.toW(totalToInt(loctionBeans.get(0).totalflow))
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_name)
                            .text = loctionBeans.get(0).roomName
                        ImageLoadHelper.glideShowCircleImageWithUrl(
                            getAttachActivity(),
                            loctionBeans.get(0).roomImage,
                            requireView().findViewById(R.id.iv_list_item_one_avatar)
                        )
                        // Room slots have no age or level, so those views are set GONE. Nothing in
                        // this fragment makes them visible again, and one instance never switches
                        // mode.
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_age)
                            .visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.iv_list_item_one_level)
                            .visibility = View.GONE
                        // The label is the fixed prefix text followed by roomUniqueId.
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_one_id)
                            .text = "房间ID：" + loctionBeans.get(0).roomUniqueId

                    }

                    if (loctionBeans.size >= 2) {
                        requireView().findViewById<LinearLayout>(R.id.ll_list_item_two)
                            .visibility = View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_number)
                            .text =
                            ConstantUtils.toW(totalToInt(loctionBeans.get(1).totalflow))
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_name)
                            .text = loctionBeans.get(1).roomName
                        ImageLoadHelper.glideShowCircleImageWithUrl(
                            getAttachActivity(),
                            loctionBeans.get(1).roomImage,
                            requireView().findViewById(R.id.iv_list_item_two_avatar)
                        )
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_age)
                            .visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.iv_list_item_two_level)
                            .visibility = View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_two_id)
                            .text = "房间ID：" + loctionBeans.get(1).roomUniqueId
                    } else {
                        // Exactly one room came back. After it is removed the list is empty, so
                        // the method returns without calling setData.
                        loctionBeans.removeAt(0)
                        if (loctionBeans.isEmpty()) {
                            return
                        }
                    }
                    if (loctionBeans.size >= 3) {
                        requireView().findViewById<LinearLayout>(R.id.ll_list_item_three)
                            .visibility = View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_number)
                            .text =
                            ConstantUtils.toW(totalToInt(loctionBeans.get(2).totalflow))
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_name)
                            .text = loctionBeans.get(2).roomName
                        ImageLoadHelper.glideShowCircleImageWithUrl(
                            getAttachActivity(),
                            loctionBeans.get(2).roomImage,
                            requireView().findViewById(R.id.iv_list_item_three_avatar)
                        )
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_age)
                            .visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.iv_list_item_three_level)
                            .visibility = View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.tv_list_item_three_id)
                            .text = "房间ID：" + loctionBeans.get(2).roomUniqueId

                        // The three rooms shown in the header are removed by three calls at index
                        // 0, since every removal shifts the rest down.
                        loctionBeans.removeAt(0)
                        loctionBeans.removeAt(0)
                        loctionBeans.removeAt(0)
                    } else {
                        // Exactly two rooms: both are already in the header, so the adapter gets
                        // an empty list.
                        loctionBeans.removeAt(0)
                        loctionBeans.removeAt(0)
                    }
                    // Receives rooms ranked fourth or lower, or an empty list when exactly two
                    // rooms came back.
                    mRoomListAdapter?.setData(loctionBeans)
                }
            })


    }

    /**
     * Parses through Double so decimal text is accepted: "12345.00" gives 12345 and "12.99" gives
     * 12, because toInt truncates toward zero. Text that is not a number throws
     * NumberFormatException inside the success callback, and values beyond the Int range clamp to
     * Int.MAX_VALUE or Int.MIN_VALUE.
     */
    private fun totalToInt(total: String): Int = total.toDouble().toInt()

    /**
     * The layout must contain every view id looked up here, including the three header slots and
     * the rv_list_item RecyclerView.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_list_item
    }
}

/*
 * Shows one user's profile tab: the user's info, the gifts they have received, and their newest
 * dynamic post. initData sends the gift and newest-post requests, and every onResume fetches the
 * user info again. The gift list loads 20 rows per page. onRefresh and onLoadMore set mPageNum and
 * mModel before each request, and the shared callback reads mModel to decide which refresh
 * indicator to stop. Network callbacks write onRoomId and mDynaicId, and onClick reads them, so
 * clicks use whatever the latest response stored.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ClipboardUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.dynamic.adapter.PersonalCenterGiftAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListData
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordData
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordEntity
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.GiftRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.elvevan.qqxq.widget.SudokuImageLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

/**
 * Implements OnRefreshLoadMoreListener and registers itself on the gift list's refresh layout in
 * initView, so pull-to-refresh and load-more both arrive at onRefresh and onLoadMore below.
 */
class PersonalDataFragment : MyFragment<MyActivity>(), OnRefreshLoadMoreListener {
    /**
     * Created in initView. Because it is lateinit, getGiftReceiveRecord, onRefresh and onLoadMore
     * must not run before initView.
     */
    lateinit var mPersonalCenterGiftAdapter: PersonalCenterGiftAdapter

    /**
     * Filled from the fragment arguments in initData. Until then it is empty, and every request
     * sends it as the user id.
     */
    private var mUserId = ""
    /**
     * 0 means the user is in no room. getUserInfo sets it, and a room click returns early while it
     * is 0.
     */
    var onRoomId = 0
    /**
     * Holds "Refresh", "LoadMore" or the initial empty string. Any other value makes the gift
     * callbacks skip finishing an indicator.
     */
    var mModel = ""
    /**
     * One-based page index for the gift list. onRefresh resets it, onLoadMore raises it, and a
     * failed load-more lowers it again.
     */
    private var mPageNum = 1
    /**
     * Id of the newest post, set by getMyDynamicData. It stays 0 until a response contains at
     * least one post.
     */
    var mDynaicId = 0

    companion object {
        /**
         * Stores the id under the "userid" key, the same key initData reads back.
         */
        fun newInstance(UserId: String): PersonalDataFragment {
            val fragment = PersonalDataFragment()
            val bundle = Bundle()
            bundle.putString("userid", UserId)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Every id passed to setOnClickListener is handled by onClick. The id label and the copy icon
     * share one branch there.
     */
    override fun initView() {
        mPersonalCenterGiftAdapter = PersonalCenterGiftAdapter(context)
        findViewById<WrapRecyclerView>(R.id.rv_personal_center_gift_list)!!.setAdapter(
            mPersonalCenterGiftAdapter
        )
        findViewById<SmartRefreshLayout?>(R.id.rl_personal_center_gift_refresh)!!.setOnRefreshLoadMoreListener(
            this
        )
        setOnClickListener(
            R.id.tv_personal_center_room,
            R.id.tv_personal_center_id,
            R.id.iv_personal_center_copy,
            R.id.tv_see_more,
            R.id.cd_personal_center_dynamic,
        )
    }

    /**
     * The user id must be read before either request, because both send mUserId. With no argument,
     * toString() on the null result gives the text "null".
     */
    override fun initData() {
        mUserId = arguments?.getString("userid").toString()
        // mModel is still empty here, so this first gift load finishes no indicator and shows no
        // toast.
        getGiftReceiveRecord()
        getMyDynamicData()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_personal_center_room -> {
                // Ignores the click until getUserInfo has reported a room.
                if (onRoomId == 0) return
                // When xToast is false, it enters the room directly. Otherwise it posts an event:
                // a close/open event if this is the same room as xToastRoomID, or, after the user
                // confirms a dialog, an enter-room event carrying onRoomId.
                if (AppConfig.xToast == false) {
                    attachActivity.setBeForeEnterRoom(onRoomId)
                } else {
                    if (AppConfig.xToastRoomID == onRoomId.toString()) {
                        LiveEventBus.get<Any>("XTaost_close_Open").post("")
                    } else {
                        MessageDialog.Builder(activity)
                            .setMessage("进入该房间，并退出当前房间")
                            .setConfirm("确定") // 确定按钮文本
                            .setListener { dialog ->
                                showDialog()
                                // The listener shows a loading dialog before posting the room id,
                                // and it does not use the dialog argument.
                                LiveEventBus.get<Any>("XTaost_close_enter_room").post(onRoomId)
                            }
                            .show()
                    }
                }
            }

            R.id.tv_personal_center_id, R.id.iv_personal_center_copy -> {
                // Copies the id label's current text. getUserInfo sets that text to unique_id, so
                // before the response arrives it copies whatever the layout holds.
                ClipboardUtils.copyText(findViewById<AppCompatTextView?>(R.id.tv_personal_center_id)!!.getText().toString())
                toast("复制成功")
            }

            R.id.tv_see_more -> {
                PersonalDynamicActivity.start(mUserId)
            }

            R.id.cd_personal_center_dynamic -> {
                // Opens the post whose id the latest getMyDynamicData response stored, which is 0
                // if none was stored.
                DynamicDetailsActivity.start(mDynaicId)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The bottom bar and edit button appear only when the shown user is the logged-in user.
        // The cast means this fragment must be hosted by PersonalCenterActivity.
        if (SpConfigUtils.getUserId() == mUserId) {
            (activity as PersonalCenterActivity).findViewById<LinearLayout>(R.id.ll_personal_center_bottom)!!
                .visibility = View.VISIBLE
            (activity as PersonalCenterActivity).findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_edit)!!
                .visibility = View.VISIBLE
        }
        // Runs on every resume, so the labels and room row pick up changes made while the fragment
        // was paused.
        getUserInfo()
    }

    private fun getUserInfo() {
        EasyHttp.post(this)
            .api(DynamicRequest.GetUserInfoApi().setUserId(mUserId))
            .request(object : HttpCallback<HttpData<UserInfoEntity>>(this) {
                override fun onSucceed(result: HttpData<UserInfoEntity>?) {
                    if (result != null) {
                        // A response with null data leaves every label and onRoomId as they were.
                        if(result.data!=null){
                            findViewById<AppCompatTextView?>(R.id.tv_personal_center_id)!!.setText(result.data.unique_id.toString())
                            // An on_address of 1 shows a fixed placeholder text instead of the
                            // city. Any other value shows the city.
                            if (result.data.on_address == 1) {
                                findViewById<AppCompatTextView?>(R.id.tv_personal_center_city)!!.setText("隐藏")
                            } else {
                                findViewById<AppCompatTextView?>(R.id.tv_personal_center_city)!!.setText(result.data.city)
                            }
                            findViewById<AppCompatTextView?>(R.id.tv_personal_center_age)!!.setText(result.data.age)
                            // A null work field shows a placeholder text instead of an empty
                            // label.
                            if (result.data.work == null) {
                                findViewById<AppCompatTextView?>(R.id.tv_personal_center_work)!!.setText("未设置")
                            } else {
                                findViewById<AppCompatTextView?>(R.id.tv_personal_center_work)!!.setText(
                                    result.data.work
                                )
                            }
                            findViewById<AppCompatTextView?>(R.id.tv_personal_center_constellation)!!.setText(
                                result.data.constellation
                            )
                            findViewById<AppCompatTextView?>(R.id.tv_personal_center_signature)!!.setText(result.data.bio)
                            // With a room, the row is shown and onRoomId is stored. Without one,
                            // the row is hidden and onRoomId is reset to 0, so later room clicks
                            // do nothing.
                            if (result.data.on_room != null) {
                                findViewById<LinearLayout?>(R.id.ll_personal_center_room)!!.visibility =
                                    View.VISIBLE
                                onRoomId = result.data.on_room.id
                                Glide.with(context!!).load(result.data.on_room.room_image)
                                    .into(findViewById<AppCompatImageView?>(R.id.iv_personal_center_room_img)!!)
                                findViewById<AppCompatTextView?>(R.id.tv_personal_center_room_name)!!.setText(
                                    result.data.on_room.room_name
                                )
                            } else {
                                findViewById<LinearLayout?>(R.id.ll_personal_center_room)!!.visibility =
                                    View.GONE
                                onRoomId = 0
                            }
                        }

                    }
                }
            })
    }

    private fun getGiftReceiveRecord() {
        // Asks for page mPageNum with 20 rows. The 20 must match the divisor in onLoadMore, which
        // guesses whether another page exists.
        EasyHttp.post(this)
            .api(GiftRequest.GiftReceiveRecordApi().setListRows(20).setPage(mPageNum).setUserId(mUserId))
            .request(object : HttpCallback<HttpData<GiftGiveRecordEntity>>(this) {
                override fun onSucceed(result: HttpData<GiftGiveRecordEntity>?) {
                    if (result != null) {
                        val dataList = ArrayList<GiftGiveRecordData>()
                        dataList.addAll(result.getData().data)
                        // Appends the page to the adapter's data. A refresh shows fresh data only
                        // because onRefresh clears the adapter before this request.
                        mPersonalCenterGiftAdapter.addData(dataList)
                        when (mModel) {
                            "Refresh" -> {
                                findViewById<SmartRefreshLayout?>(R.id.rl_personal_center_gift_refresh)!!.finishRefresh()
                                toast(getString(R.string.common_refresh_complete))
                            }

                            "LoadMore" -> {
                                findViewById<SmartRefreshLayout?>(R.id.rl_personal_center_gift_refresh)!!.finishLoadMore()
                                toast(getString(R.string.common_load_complete))
                            }
                        }
                    } else {
                        // A null result is handled like a network failure, so the indicator still
                        // stops and a failed load-more rolls back its page.
                        finishGiftListOnFail()
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    finishGiftListOnFail()
                }
            })
    }

    /**
     * Stops whichever indicator mModel names. After a failed load-more, it lowers mPageNum so the
     * next load-more asks for the same page again: page 2 fails, mPageNum goes back to 1, and the
     * next onLoadMore requests 2 again.
     */
    private fun finishGiftListOnFail() {
        when (mModel) {
            "Refresh" -> findViewById<SmartRefreshLayout?>(R.id.rl_personal_center_gift_refresh)!!.finishRefresh()
            "LoadMore" -> {
                mPageNum--
                findViewById<SmartRefreshLayout?>(R.id.rl_personal_center_gift_refresh)!!.finishLoadMore()
            }
        }
    }

    //获取动态列表，这里取最新的一条，需要一些条件判断，否则无数据的时候会出现view加载问题
    private fun getMyDynamicData() {
        // One row from page 1 gives only the newest post.
        val api = DynamicRequest.MyDynamicListApi().setListRows("1").setPage("1").setUserId(mUserId)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpData<DynamicListEntity>>(this) {
                override fun onSucceed(data: HttpData<DynamicListEntity>) {

                    val mList = ArrayList<DynamicListData>()
                    mList.addAll(data.getData().data)

                    // An empty list hides both the card and its section, so no empty card is left
                    // on screen.
                    if (mList.isNotEmpty()) {
                        findViewById<CardView>(R.id.cd_personal_center_dynamic)!!.visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_personal_center_dynamic)!!.visibility =
                            View.VISIBLE
                        mDynaicId = mList[0].id
                        Glide.with(this@PersonalDataFragment).load(mList[0].avatar).circleCrop()
                            .into(findViewById<AppCompatImageView>(R.id.iv_personal_center_dynamic_avatar)!!)
                        findViewById<AppCompatTextView>(R.id.tv_personal_center_dynamic_name)!!.text =
                            mList[0].nickname
                        findViewById<AppCompatTextView>(R.id.tv_personal_center_dynamic_time)!!.text =
                            ConstantUtils.getTimeStr(mList[0].time_str)
                        findViewById<AppCompatTextView>(R.id.tv_personal_center_dynamic_content)!!.text =
                            mList[0].content
                        // Picks the media view. With no URLs, both views are hidden. With one URL
                        // ending in "mp4" (a case-sensitive check), the video cover is shown. With
                        // one other URL, or with several URLs, the grid is shown. For example,
                        // ["a.jpg","b.mp4"] has size 2, so it goes to the grid.
                        if (mList[0].images_url.isEmpty()) {
                            //无图
                            findViewById<SudokuImageLayout>(R.id.si_personal_center_dynamic_image)!!.visibility =
                                View.GONE
                            findViewById<RelativeLayout>(R.id.rl_personal_center_dynamic)!!.visibility =
                                View.GONE
                        } else {
                            if (mList[0].images_url.size == 1) {
                                if (mList[0].images_url[0].endsWith("mp4")) {
                                    //视频
                                    findViewById<SudokuImageLayout>(R.id.si_personal_center_dynamic_image)!!.visibility =
                                        View.GONE
                                    findViewById<RelativeLayout>(R.id.rl_personal_center_dynamic)!!.visibility =
                                        View.VISIBLE
                                    ImageLoadHelper.glideShowCornerImageWithUrl(
                                        context,
                                        mList[0].images_url[0],
                                        findViewById<AppCompatImageView>(R.id.iv_personal_center_dynamic_video_pic)
                                    )
                                } else {
                                    //单图
                                    findViewById<SudokuImageLayout>(R.id.si_personal_center_dynamic_image)!!.visibility =
                                        View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rl_personal_center_dynamic)!!.visibility =
                                        View.GONE
                                    // The cast works only if images_url is an ArrayList at
                                    // runtime.
                                    findViewById<SudokuImageLayout>(R.id.si_personal_center_dynamic_image)!!.setImageUrls(
                                        mList[0].images_url as ArrayList<String>
                                    )
                                }
                            } else {
                                //多图
                                findViewById<SudokuImageLayout>(R.id.si_personal_center_dynamic_image)!!.visibility =
                                    View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_personal_center_dynamic)!!.visibility =
                                    View.GONE
                                findViewById<SudokuImageLayout>(R.id.si_personal_center_dynamic_image)!!.setImageUrls(
                                    mList[0].images_url as ArrayList<String>
                                )
                            }
                        }

                        // Appending "" turns the counts into text. The like count label also gets
                        // a drawable below.
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_list_message)!!.text =
                            mList[0].comments.toString() + ""
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_list_like)!!.text =
                            mList[0].likes.toString() + ""
                        // An is_like of 0 picks dynamic_like_ic, and any other value picks
                        // dynamic_unlike_ic. The !! throws if the fragment has no context when the
                        // response arrives.
                        val drawableLeft = context?.let {
                            ContextCompat.getDrawable(
                                it,
                                if (mList[0].is_like == 0) R.mipmap.dynamic_like_ic else R.mipmap.dynamic_unlike_ic
                            )
                        }!!
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_list_like)!!
                            .setCompoundDrawablesWithIntrinsicBounds(
                                drawableLeft,
                                null,
                                null,
                                null
                            )
                    } else {
                        findViewById<CardView>(R.id.cd_personal_center_dynamic)!!.visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.ll_personal_center_dynamic)!!.visibility =
                            View.GONE
                    }
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_data
    }

    /**
     * Clears the adapter and resets to page 1 before requesting, so the callback's append rebuilds
     * the list from empty.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPersonalCenterGiftAdapter.clearData()
        mPageNum = 1
        mModel = "Refresh"
        getGiftReceiveRecord()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A multiple of 20 means the last page was full. For example, 40 items requests page 3,
        // while 35 stops with a no-more-data toast. A count of 0 also passes this test, so an
        // empty list still asks for the next page.
        if (mPersonalCenterGiftAdapter.getItemCount() % 20 == 0) {//说明可能还有下一页
            mPageNum++
            mModel = "LoadMore"
            getGiftReceiveRecord()
        } else {
            // Stops the load-more indicator here because no request is sent, so no callback will
            // stop it.
            findViewById<SmartRefreshLayout?>(R.id.rl_personal_center_gift_refresh)!!.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }
}

/*
 * Shows one post ("dynamic") by its id: its author, text, images or video, likes and comments, and
 * lets the user like it, follow the author, comment, report it or delete it. initData reads the id
 * from the launch Bundle and fires three independent requests (detail, likers, comments), whose
 * callbacks fill the views and the two adapters. Every successful write (like, follow, comment,
 * delete) shows the server message, re-requests the affected data and, except for comment
 * deletion, posts "update_dynamic" on LiveEventBus so other screens can refresh. The last known
 * device location is read once in initView and kept in fields that only the comment request sends.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.DynamicCommentsAdapter
import com.elvevan.qqxq.feature.home.dynamic.adapter.DynamicDetailsLikeAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicCommentsData
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicCommentsEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicDetail
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicInfo
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicLikesData
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicLikesEntity
import com.elvevan.qqxq.feature.home.room.dialog.InputTextMsgDialog
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest.DelConApi
import com.elvevan.qqxq.http.request.DynamicRequest.DynamicCommentApi
import com.elvevan.qqxq.http.request.DynamicRequest.DynamicCommentsApi
import com.elvevan.qqxq.http.request.DynamicRequest.DynamicDetailApi
import com.elvevan.qqxq.http.request.DynamicRequest.DynamicLikeApi
import com.elvevan.qqxq.http.request.DynamicRequest.DynamicLikesApi
import com.elvevan.qqxq.http.request.UserOperationRequest.UserFollowApi
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.other.LocationUtils
import com.elvevan.qqxq.other.OtherUtil
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.VideoPlayActivity
import com.elvevan.qqxq.ui.dialog.MenuDialog
import com.elvevan.qqxq.widget.HintLayout
import com.elvevan.qqxq.widget.SudokuImageLayout
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.layout.WrapRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 *    Desc : 动态详情
 */
 class DynamicDetailsActivity : MyActivity(), StatusAction, BaseAdapter.OnItemClickListener {
     /**
      * Set only by the detail callback; until then it is uninitialized, so only setFollow, which
      * checks first, may read it before that response arrives.
      */
     lateinit var mDynamicInfo: DynamicInfo
    /**
     * Author's user id copied from the loaded detail; it stays 0 until the detail response
     * arrives, so ownership checks fail until then.
     */
    @JvmField
    var UserId = 0
    /**
     * Post id taken from the "id" extra; it stays 0 when the Intent has no extras, and every
     * request then sends "0".
     */
    private var id_2 = 0
     lateinit var mDynamicDetailsLikeAdapter: DynamicDetailsLikeAdapter
     lateinit var mDynamicCommentsAdapter: DynamicCommentsAdapter
    /**
     * Recreated on each open of the input box, because dismissInputDialog clears it first.
     */
    private var mInputTextMsgDialog: InputTextMsgDialog? = null

    /**
     * Coordinates and city are filled by getAddress and sent with each new comment; with no
     * permission or no fix they stay 0.0, 0.0 and the fixed placeholder "保密".
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Comment page requested; it starts at 1 and this class never changes it, so each load fetches
     * the first 20 comments.
     */
    private var PageNum = 1
    private var Model = ""
    private var city = "保密"
    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_details
    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_dynamiccomments_hint)
    }

    @SingleClick
    override fun onClick(view: View?) {
        // A null view is ignored; each id maps to one action, and both the comment bar and its
        // send button open the input dialog.
        if (view != null) {
            when (view.id) {
                R.id.tv_dynamic_details_follow ->
                    setFollow()
                R.id.tv_dynamic_details_like ->
                    setDynamicLike()
                R.id.ll_dynamic_details_like ->

                        DynamicLikesActivity.start(id_2)

                R.id.ll_dynamic_details,
                R.id.ll_dynamic_details_send ->
                    initInputTextMsgDialog()
                // videoPath is "" unless the loaded post has a single item ending in "mp4".
                R.id.video_play ->
                    VideoPlayActivity.start(this, videoPath, "视频")

            }
        }
    }

    override fun initView() {
        // Reading the location before any request means a comment sent later already carries the
        // resolved city, provided a cached fix exists.
        getLastKnownLocation()
        mDynamicDetailsLikeAdapter = DynamicDetailsLikeAdapter(getContext())
        // Orientation 0 is horizontal; scrolling is disabled, so the likers row shows only the
        // avatars that fit across the width.
        val linearLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(getContext(), 0, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
        findViewById<WrapRecyclerView>(R.id.rl_dynamic_details_like_list).layoutManager =
            linearLayoutManager
        findViewById<WrapRecyclerView>(R.id.rl_dynamic_details_like_list).adapter =
            mDynamicDetailsLikeAdapter
        mDynamicCommentsAdapter = DynamicCommentsAdapter(getContext())
        // Comment taps reach onItemClick, which tells the two lists apart by comparing the
        // RecyclerView.
        mDynamicCommentsAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rl_dynamic_details_comments_list).adapter =
            mDynamicCommentsAdapter
        setOnClickListener(
            R.id.video_play,
            R.id.tv_dynamic_details_like,
            R.id.ll_dynamic_details_like,
            R.id.ll_dynamic_details,
            R.id.ll_dynamic_details_send,
            R.id.tv_dynamic_details_follow
        )
    }

    override fun initData() {
        // The id is written into a Bundle by start(), so getInt("id") reads the same key.
        if (getIntent().getExtras() != null) {
            id_2 = getIntent().getExtras()!!.getInt("id")
        }
        Model = ""
        // The three requests are independent and their callbacks may arrive in any order.
        getDynamicDetail()
        getDynamicLikes()

        getDynamicComments()
    }

    override fun onRightClick(view: View) {
        // Compares the stored user id string with the author id; e.g. "15" equals 15.toString()
        // and shows the delete menu, while any other value shows the report menu.
        if (SpConfigUtils.getUserId() == UserId.toString()) {
            showDelDialog("bbs", id_2)
        } else {
            showMoreDialog()
        }
    }

    /**
     * 获取当前位置
     */
    private fun getLastKnownLocation() {
        val LocationManager: LocationManager
        // 检查是否持有定位权限
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else {
            LocationManager = getApplicationContext().getSystemService(LOCATION_SERVICE) as LocationManager
            val providers = LocationManager.getProviders(true)
            var location: Location? = null
            // Picks the cached fix with the smallest accuracy radius across enabled providers;
            // e.g. gps at 20 m beats network at 100 m, and providers with no cached fix are
            // skipped.
            for (provider in providers) {
                @SuppressLint("MissingPermission") val l = LocationManager.getLastKnownLocation(provider) ?: continue
                if (location == null || l.accuracy < location.accuracy) {
                    location = l
                }
            }
            // Only when no enabled provider has a cached fix does it ask for a low-power coarse
            // provider, and it still reads that provider's cached fix, not a new one.
            if (location == null) {
                val criteria = Criteria()
                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isAltitudeRequired = false // 要求海拔
                criteria.isBearingRequired = false // 要求方位
                criteria.isCostAllowed = true // 允许产生资费
                criteria.powerRequirement = Criteria.POWER_LOW // 要求低耗电
                val provider = LocationManager.getBestProvider(criteria, true)
                if (!TextUtils.isEmpty(provider)) {
                    location = provider?.let { LocationManager.getLastKnownLocation(it) }
                }
            }

            // 根据location获取具体格式化的位置信息
            location?.let { getAddress(it.latitude, it.longitude) }
        }
    }

    private fun getAddress(lat: Double, lng: Double) {
        val weatherAddress = LocationUtils.getAddress(lat, lng)
        // Local city shadows the field until it is assigned below; it starts as the placeholder
        // used when no address resolves.
        var city = "保密"
        if (weatherAddress != null) {
            // A locality containing "市" is used as is; otherwise the sub-admin area is used, and
            // if that is null the placeholder stays.
            if (weatherAddress.getLocality()?.contains("市") == true) {
                city = weatherAddress.getLocality()
            } else {
                city = weatherAddress.getSubAdminArea() ?: city
            }
        }
        this.latitude = lat
        this.longitude = lng
        this.city = city

        // The row is updated only when this layout contains it; findViewById returns null
        // otherwise.
        if (findViewById<SettingBar>(R.id.sb_dynamic_add_location) != null) {
            findViewById<SettingBar>(R.id.sb_dynamic_add_location).setRightText(this.city)
        }
    }

    fun getDynamicDetail() {
        EasyHttp.post(this).api(DynamicDetailApi().setId(id_2.toString())).request(object : HttpCallback<HttpData<DynamicDetail>?>(this) {
            override fun onSucceed(data: HttpData<DynamicDetail>?) {
                if (data != null) {
                    // Replaces the cached post each time the detail is reloaded, so the like,
                    // follow and delete flows all see fresh counts and flags through this one
                    // method.
                    mDynamicInfo = data.getData().info
                    UserId = mDynamicInfo.user_id
                    Glide.with(getContext()).load(mDynamicInfo.user.avatar).circleCrop()
                        .into(findViewById<AppCompatImageView>(R.id.iv_dynamic_details_img))
                    findViewById<AppCompatTextView>(R.id.tv_dynamic_details_name).setText(mDynamicInfo.user.nickname)
                    // Only openswitch == 1 reveals the stored address; any other value shows the
                    // placeholder, followed in both cases by the formatted time.
                    if (mDynamicInfo.openswitch == 1) {
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_details_address).setText(
                            mDynamicInfo.address + "" + " • " + "" + ConstantUtils.getTimeStr(mDynamicInfo.time_str)
                        )
                    } else {
                        findViewById<AppCompatTextView>(R.id.tv_dynamic_details_address).setText(
                            "保密 • " + ConstantUtils.getTimeStr(mDynamicInfo.time_str)
                        )
                    }


                    findViewById<AppCompatTextView>(R.id.tv_dynamic_details_content).setText(mDynamicInfo.content)
                    val urlList = mDynamicInfo.images_url
                    // Media choice: no urls hides both the grid and the video; exactly one url
                    // ending in "mp4" shows the video cover; anything else goes to the grid, e.g.
                    // ["a.mp4", "b.jpg"] shows two grid cells.
                    if (urlList.isEmpty()) {
                        findViewById<SudokuImageLayout>(R.id.si_dynamic_details_image).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.video_rl).setVisibility(View.GONE)

                    } else {
                        if (urlList.size == 1) {
                            if (urlList.get(0).endsWith("mp4")) {
                                findViewById<SudokuImageLayout>(R.id.si_dynamic_details_image).setVisibility(View.GONE)
                                findViewById<RelativeLayout>(R.id.video_rl).setVisibility(View.VISIBLE)
                                ImageLoadHelper.glideShowCornerImageWithUrl(
                                    this@DynamicDetailsActivity,
                                    urlList.get(0),
                                    findViewById(R.id.video_pic)
                                )
                                videoPath = urlList.get(0)
                            } else {
                                findViewById<SudokuImageLayout>(R.id.si_dynamic_details_image).setVisibility(View.VISIBLE)
                                findViewById<RelativeLayout>(R.id.video_rl).setVisibility(View.GONE)
                                findViewById<SudokuImageLayout>(R.id.si_dynamic_details_image).setImageUrls(
                                    urlList as ArrayList<String>
                                )
                            }
                        } else {
                            findViewById<SudokuImageLayout>(R.id.si_dynamic_details_image).setVisibility(View.VISIBLE)
                            findViewById<RelativeLayout>(R.id.video_rl).setVisibility(View.GONE)
                            findViewById<SudokuImageLayout>(R.id.si_dynamic_details_image).setImageUrls(
                                urlList as ArrayList<String>
                            )
                        }

                    }

                    findViewById<AppCompatTextView>(R.id.tv_dynamic_details_like).setText(
                        mDynamicInfo.likes.toString()
                    )
                    findViewById<AppCompatTextView>(R.id.tv_dynamic_details_message).setText(
                        mDynamicInfo.comments.toString()
                    )


                    // is_like == 0 selects dynamic_like_ic and any other value selects
                    // dynamic_unlike_ic.
                    val drawable = if (mDynamicInfo.is_like == 0) {
                        ContextCompat.getDrawable(
                            this@DynamicDetailsActivity,
                            R.mipmap.dynamic_like_ic
                        )
                    } else {
                        ContextCompat.getDrawable(
                            this@DynamicDetailsActivity,
                            R.mipmap.dynamic_unlike_ic
                        )
                    }
                    findViewById<AppCompatTextView>(R.id.tv_dynamic_details_like).setCompoundDrawablesWithIntrinsicBounds(
                        drawable, null, null, null
                    )

                    // is_follow == 0 selects the not-followed background; any other value selects
                    // the followed one.
                    if (mDynamicInfo.is_follow == 0) {
                        findViewById<AppCompatImageButton>(R.id.tv_dynamic_details_follow).setBackgroundResource(
                            R.mipmap.dynamic_follow_not_ic
                        );
                    } else {
                        findViewById<AppCompatImageButton>(R.id.tv_dynamic_details_follow).setBackgroundResource(
                            R.mipmap.dynamic_follow_ic
                        );
                    }

                }
            }
        })
    }

    /**
     * Kept as a field so the video_play click can open the path chosen by the last detail load.
     */
    var videoPath = ""


    private fun getDynamicLikes() {
        EasyHttp.post(this).api(DynamicLikesApi().setId(id_2.toString())).request(object : HttpCallback<HttpData<DynamicLikesEntity>?>(this) {
            override fun onSucceed(data: HttpData<DynamicLikesEntity>?) {
                if (data != null) {
                    // The response list is copied into a fresh list before it replaces the adapter
                    // data.
                    val list: MutableList<DynamicLikesData> = ArrayList()
                    list.addAll(data.getData().data)
                    mDynamicDetailsLikeAdapter.setData(list)
                }
            }
        })
    }

    private fun setDynamicLike() {
        // The "bbs" type marks the target as a post; the toggle's result is read back by reloading
        // the detail rather than changing counts locally.
        EasyHttp.post(this).api(
            DynamicLikeApi()
                .setId(id_2.toString())
                .setType("bbs")
        ).request(object : HttpCallback<HttpData<*>?>(this) {
            override fun onSucceed(data: HttpData<*>?) {
                if (data != null) {
                    toast(data.msg)
                    getDynamicDetail()
                    LiveEventBus.get<String>("update_dynamic").post("")
                }
            }
        })
    }

    fun getDynamicComments() {
        EasyHttp.post(this)
            .api(
                DynamicCommentsApi()
                    .setId(id_2.toString())
                    .setListRows("20")
                    .setPage(PageNum.toString())
                    .setType("bbs")
            )
            .request(object : HttpCallback<HttpData<DynamicCommentsEntity>?>(this) {
                override fun onSucceed(data: HttpData<DynamicCommentsEntity>?) {
                    if (data != null) {
                        val list: MutableList<DynamicCommentsData> = ArrayList()
                        list.addAll(data.getData().data)
                        // An empty page sets the header to 0 and shows the empty hint; a non-empty
                        // page shows the server's total, not the page size, and replaces the
                        // adapter data.
                        if (list.size == 0) {
                            findViewById<AppCompatTextView>(R.id.tv_dynamic_details_comments).setText(
                                String.format(getString(R.string.dynamic_new_comment), 0)
                            )
                            showLayout(R.drawable.hint_empty_ic, R.string.hint_layout_no_data, null)
                        } else {
                            findViewById<AppCompatTextView>(R.id.tv_dynamic_details_comments).setText(
                                String.format(getString(R.string.dynamic_new_comment), data.getData().total)
                            )
                            mDynamicCommentsAdapter.setData(list)
                            showComplete()
                        }
                    }
                }
            })

    }

    private fun setDynamicComment(content: String) {
        EasyHttp.post(this).api(
            DynamicCommentApi()
                .setId(id_2.toString())
                .setContent(OtherUtil.removeSpace(content))
                .setLatitude(latitude.toString())
                .setLongitude(longitude.toString())
                .setAddress(city)
                .setType("bbs")
        ).request(object : HttpCallback<HttpData<*>?>(this) {
            override fun onSucceed(data: HttpData<*>?) {
                if (data != null) {
                    toast(data.msg)
                    // Reloads page 1 so the new comment and the updated total appear.
                    getDynamicComments()
                    LiveEventBus.get<String>("update_dynamic").post("")
                }
            }
        })
    }

    private fun setFollow() {
        // mDynamicInfo is lateinit, so tapping follow does nothing until the detail has loaded.
        if (!::mDynamicInfo.isInitialized) {
            return
        }
        // The id sent is the author's id from the loaded detail, not the post id.
        EasyHttp.post(this).api(
            UserFollowApi()
                .setId(mDynamicInfo.user_id.toString())
        ).request(object : HttpCallback<HttpData<*>?>(this) {
            override fun onSucceed(data: HttpData<*>?) {
                if (data != null) {
                    toast(data.msg)
                    getDynamicDetail()
                    LiveEventBus.get<String>("update_dynamic").post("")
                }
            }
        })
    }


    /**
     * The type decides the follow-up: "bbs" closes this screen after deleting the post, "comment"
     * reloads the comment list; the detail is re-requested in both cases.
     */
    private fun setDelCon(type: String, id: Int) {
        EasyHttp.post(this).api(
            DelConApi()
                .setId(id.toString())
                .setType(type)
        ).request(object : HttpCallback<HttpData<*>?>(this) {
            override fun onSucceed(data: HttpData<*>?) {
                if (data != null) {
                    toast(data.msg)
                    getDynamicDetail()
                    if (type == "bbs") {
                        finish()
                        LiveEventBus.get<String>("update_dynamic").post("")
                    } else if (type == "comment") {
                        getDynamicComments()
                    }
                }
            }
        })
    }


    /**
     * 显示条目弹窗
     */
    private fun showMoreDialog() {
        // The menu holds one entry, so position 0 is the only choice and opens the report screen
        // for this post.
        val data: MutableList<String> = ArrayList()
        data.add(getString(R.string.dynamic_report))
        MenuDialog.Builder(this)
            .setList(data)
            .setListener(object : MenuDialog.OnListener<String?> {
                override fun onSelected(dialog: BaseDialog?, position: Int, str: String?) {
                    if (position == 0) {
                        ReportActivity.start("bbs", id_2.toString())
                    }
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    /**
     * 显示条目弹窗
     */
    private fun showDelDialog(type: String, id: Int) {
        // The list holds at most one entry, and any selection deletes without checking position; a
        // type other than "bbs" or "comment" leaves the menu empty.
        val data: MutableList<String> = ArrayList()
        if (type == "bbs") {
            data.add("删除动态")
        } else if (type == "comment") {
            data.add("删除评论")
        }
        MenuDialog.Builder(this)
            .setList(data)
            .setListener(object : MenuDialog.OnListener<String?> {
                override fun onSelected(dialog: BaseDialog?, position: Int, str: String?) {
                    setDelCon(type, id)
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }


    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Only the comment list is handled; the post author gets a delete menu for the tapped
        // comment, everyone else opens that comment's details.
        if (recyclerView == findViewById<WrapRecyclerView>(R.id.rl_dynamic_details_comments_list)) {
            val bool = SpConfigUtils.getUserId() == UserId.toString()
            if (bool) {
                showDelDialog("comment", mDynamicCommentsAdapter.getItem(position).id)
            } else {
                DynamicCommentDetailsActivity.start(mDynamicCommentsAdapter.getItem(position).id)
            }
        }
    }

    /**
     * 初始化底部输入框
     */
    private fun initInputTextMsgDialog() {
        // Dismissing first clears the field, so the null check below always passes and each open
        // builds a new dialog with a new listener.
        dismissInputDialog()
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog =
                InputTextMsgDialog(this, R.style.dialog_center)
            mInputTextMsgDialog!!.setmOnTextSendListener(object :
                InputTextMsgDialog.OnTextSendListener {
                // A null message is ignored; otherwise the text is posted as a new comment.
                override fun onTextSend(msg: String?) {
                    if (msg != null) {
                        setDynamicComment(msg)
                    }
                }

                override fun dismiss() {}
            })
        }
        showInputTextMsgDialog()
    }


    /**
     * 取消输入框
     */
    private fun dismissInputDialog() {
        // Dismisses a showing dialog, then cancels it and drops the reference so it is not reused.
        if (mInputTextMsgDialog != null) {
            if (mInputTextMsgDialog!!.isShowing()) {
                mInputTextMsgDialog!!.dismiss()
            }
            mInputTextMsgDialog!!.cancel()
            mInputTextMsgDialog = null
        }
    }

    /**
     * 显示输入框
     */
    private fun showInputTextMsgDialog() {
        if (mInputTextMsgDialog != null) {
            mInputTextMsgDialog!!.show()
        }
    }

    companion object {
        /**
         * Stores the id under "id", the key initData reads, and starts the screen through
         * ActivityUtils, so no Context is passed in.
         */
        fun start(id: Int) {
            val intent = Bundle()
            intent.putInt("id", id)
            ActivityUtils.startActivity(intent, DynamicDetailsActivity::class.java)
        }
    }
}

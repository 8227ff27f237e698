/*
 * Shows one person's skill listing with its details, the owner's other skills, a row of
 * recommended skills and paged comments, and lets a visitor follow, chat, order and pay. initData
 * reads the skill id, owner id and serialized skill from the start extras, then fires independent
 * requests that each fill their own views. Picking another skill from a dialog or from the
 * recommend row reassigns mId, userSkillsEntity and sometimes mUserId, then repeats those
 * requests. Ordering runs placeOrder, then PayOrderDialog, then payOrder, and each success sends
 * an order message to the owner over the IM SDK. PageNum and Model carry comment paging state
 * between onRefresh, onLoadMore and getSkillComments, while one MediaPlayer plays the voice intro,
 * with isPlay tracking whether it is active.
 */
package com.elvevan.qqxq.feature.home.order

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.dialog.PayOrderDialog
import com.elvevan.qqxq.dialog.PlaceOrderDialog
import com.elvevan.qqxq.dialog.SkillsDialog
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.DynamicDetailsLikeAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicLikesData
import com.elvevan.qqxq.feature.home.order.adapter.SkillCommentsAdapter
import com.elvevan.qqxq.feature.home.order.adapter.SkillRecommendAdapter
import com.elvevan.qqxq.feature.home.order.entity.SkillCommentData
import com.elvevan.qqxq.feature.home.order.entity.SkillCommentEntity
import com.elvevan.qqxq.feature.home.order.entity.SkillRecommendEntity
import com.elvevan.qqxq.feature.home.order.entity.UserSkillinfoEntity
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity
import com.elvevan.qqxq.feature.home.room.entity.UserFollowStatusEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.OrderRequest
import com.elvevan.qqxq.http.request.UserOperationRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ChatImActivity
import com.elvevan.qqxq.ui.activity.ImagePreviewActivity
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil
import com.elvevan.qqxq.ui.bean.CouponInfoBean
import com.elvevan.qqxq.ui.bean.CustomMsgBean
import com.elvevan.qqxq.ui.bean.PlaceOrderResultBean
import com.elvevan.qqxq.ui.dialog.CouponListDialog
import com.elvevan.qqxq.ui.dialog.PaySuccessDialog
import com.elvevan.qqxq.widget.HintLayout
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Acts as the refresh and load-more listener for its own comments list, and supplies the
 * HintLayout that StatusAction's showEmpty and showComplete use.
 */
class SkillsDetailsActivity : MyActivity(), StatusAction, OnRefreshLoadMoreListener{
    lateinit var mSkillRecommendAdapter: SkillRecommendAdapter
    lateinit var mSkillCommentsAdapter: SkillCommentsAdapter
    lateinit var mDynamicDetailsLikeAdapter: DynamicDetailsLikeAdapter
    /**
     * Set to true by playAudio and back to false by completion, error or stopPlay; the voice
     * button reads it to decide between starting and stopping.
     */
    private var isPlay = false
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Copied from the skill details; 0 selects the male wave and background resources, and any
     * other value selects the female ones.
     */
    var mGender= 0
    /**
     * Owner of the skill on screen. It is compared with SpConfigUtils.getUserId() to hide ordering
     * and follow on one's own skills, and it is the target of follow, chat, the skills list and
     * order messages.
     */
    var mUserId = ""
    var mUserName = ""
    var mImageUrl = ""
    var mVoiceUrl = ""
    /**
     * Holds "Refresh" or "LoadMore" so that a finished comments page knows which refresh-layout
     * call and toast to make; the initial empty string triggers neither.
     */
    var Model = ""
    /**
     * One-based comments page sent to the API. Each page holds 20 rows, which onLoadMore relies
     * on.
     */
    var PageNum = 1
    /**
     * An empty value means pay with diamonds. It is cleared for each new order and set by the
     * coupon picker, and payOrder reads it when paying.
     */
    var coupon_id = ""
    /**
     * Personal skill id used by the details, comments and place-order requests.
     */
    private var mId = 0
    private var mSkill = 0
    /**
     * The skill currently shown. Its skill_id drives the recommend request, its skill_name goes
     * into order messages, and the order button does nothing while it is null.
     */
    private var userSkillsEntity: UserSkillsEntity?= null
    /**
     * The owner's skills, in the same order as the icon strip; SkillsDialog positions index into
     * it.
     */
    val mSkillsData: MutableList<UserSkillsEntity> = ArrayList()
    /**
     * Stays null until getCoupon receives a non-empty list; both the pay dialog and the coupon
     * dialog receive it.
     */
    var coupons: List<CouponInfoBean.DataBean>? = null

    companion object {
        /**
         * Packs the extras that initData reads back under the same keys; skillJson is parsed there
         * as a Gson UserSkillsEntity.
         */
        fun start(id: Int, userId: String, skillJson: String?) {
            ActivityUtils.startActivity(Bundle().apply {
                putInt("id", id)
                putString("user_id", userId)
                putString("userSkill", skillJson)
            }, SkillsDetailsActivity::class.java)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_skills_details
    }

    override fun initView() {
        setOnClickListener(R.id.iv_skills_details_img, R.id.iv_skills_details_follow, R.id.tv_skills_details_chat,
            R.id.tv_skills_details_order, R.id.iv_skills_details_voice_content, R.id.ll_skills_details_user, R.id.ll_skills, R.id.tv_skills_details_size)
        // A horizontal layout whose canScrollHorizontally returns false, so the user cannot scroll
        // the strip of the owner's skill icons.
        val linearSnapHelper = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        findViewById<WrapRecyclerView>(R.id.rl_skills_details_list).setLayoutManager(linearSnapHelper)
        mDynamicDetailsLikeAdapter = DynamicDetailsLikeAdapter(context)
        // Tapping any icon opens the skill picker for visitors only, and the picked position
        // indexes mSkillsData. The owner tapping their own icons gets no reaction.
        mDynamicDetailsLikeAdapter.setOnItemClickListener { _, _, _ ->
            if (SpConfigUtils.getUserId() != mUserId) {
                SkillsDialog.Builder(this).setList(mSkillsData).setListener { position ->
                    mId = mSkillsData[position].id
                    // mId is reassigned before getUserSkillinfo and getSkillComments are called,
                    // because both read it when building their requests.
                    getUserSkillinfo()
                    getSkillComments(true)
                    // Assigned before getSkillRecommend, which reads skill_id from this field.
                    userSkillsEntity = mSkillsData[position]
                    getSkillRecommend()
                }.show()
            }
        }
        findViewById<WrapRecyclerView>(R.id.rl_skills_details_list).setAdapter(mDynamicDetailsLikeAdapter)
        mSkillRecommendAdapter = SkillRecommendAdapter(context)
        // Switches the page to the tapped recommended skill, whose owner may be another user. That
        // is why getUserSkills also reruns and the bottom bar and follow button are shown or
        // hidden again.
        mSkillRecommendAdapter.setOnItemClickListener { _, _, position ->
            mId = mSkillRecommendAdapter.getItem(position).id
            mUserId = mSkillRecommendAdapter.getItem(position).user_id.toString()
            userSkillsEntity = mSkillRecommendAdapter.getItem(position)
            getUserSkillinfo()
            getSkillComments(true)
            getUserSkills()
            getSkillRecommend()
            if (SpConfigUtils.getUserId() == mUserId) {
                findViewById<LinearLayout>(R.id.ll_skills_details_bottom).visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_skills_details_bottom).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).visibility = View.VISIBLE
            }
        }
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<WrapRecyclerView>(R.id.rl_skills_details_recommend).setLayoutManager(linearLayoutManager)
        findViewById<WrapRecyclerView>(R.id.rl_skills_details_recommend).setAdapter(mSkillRecommendAdapter)

    }
    /**
     * Without extras, no request is made; only the comments adapter and the refresh listener get
     * set up.
     */
    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            mId = bundle.getInt("id")
            // If the key is missing, getString gives null, and toString turns it into the text
            // "null".
            mUserId = bundle.getString("user_id").toString()

            // Gson returns null for a null JSON string, which leaves userSkillsEntity null; the
            // order button then returns early.
            userSkillsEntity = Gson().fromJson(bundle.getString("userSkill"), UserSkillsEntity::class.java)
            if (SpConfigUtils.getUserId() == mUserId) {
                findViewById<LinearLayout>(R.id.ll_skills_details_bottom).visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_skills_details_bottom).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).visibility = View.VISIBLE
            }
            // These five requests are independent, and their callbacks may land in any order.
            getUserSkillinfo()
            getSkillComments()
            getUserSkills()
            // Coupons are only fetched here, so they are loaded once for the life of the activity.
            getCoupon()
            getSkillRecommend()
        }
        // getSkillComments without again touches the adapter only in its success callback, so the
        // adapter has to be assigned here before that callback runs.
        mSkillCommentsAdapter = SkillCommentsAdapter(this)
        findViewById<WrapRecyclerView>(R.id.rl_skills_details_comments).setAdapter(mSkillCommentsAdapter)
        findViewById<SmartRefreshLayout>(R.id.rl_skills_details_refresh).setOnRefreshLoadMoreListener(this)
    }

    /**
     * Formats the current moment as year-month-day hour:minute:second in the default time zone,
     * for the placeOrderTime of order messages.
     */
    fun getTime(): String {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return df.format(Date())
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            // This picker and the one on the size label update details and comments but, unlike
            // the icon-strip picker, they do not request new recommendations.
            R.id.ll_skills -> if (SpConfigUtils.getUserId() != mUserId) {
                SkillsDialog.Builder(this).setList(mSkillsData).setListener { position ->
                    mId = mSkillsData[position].id
                    getUserSkillinfo()
                    getSkillComments(true)
                    userSkillsEntity = mSkillsData[position]
                }.show()
            }
            R.id.tv_skills_details_size -> if (SpConfigUtils.getUserId() != mUserId) {
                SkillsDialog.Builder(this).setList(mSkillsData).setListener { position ->
                    mId = mSkillsData[position].id
                    getUserSkillinfo()
                    getSkillComments(true)
                    userSkillsEntity = mSkillsData[position]
                }.show()
            }
            R.id.ll_skills_details_user -> PersonalCenterActivity.start(mUserId)
            R.id.iv_skills_details_img -> ImagePreviewActivity.start(this@SkillsDetailsActivity, mImageUrl)
            R.id.iv_skills_details_follow -> setFollow()
            // mUserName stays empty until getUserSkillinfo has succeeded, so an early tap passes
            // an empty chat name.
            R.id.tv_skills_details_chat -> {
                ActivityUtils.startActivity(Bundle().apply {
                    putString("chat_user_id", mUserId)
                    putString("chat_user_name", mUserName)
                }, ChatImActivity::class.java)
            }
            R.id.tv_skills_details_order -> {
                // PlaceOrderDialog receives a one-element list holding the current skill; the
                // elvis return leaves onClick when no skill is known.
                val data: MutableList<UserSkillsEntity> = ArrayList<UserSkillsEntity>()
                data.add(userSkillsEntity ?: return)
                val placeOrderDialog = PlaceOrderDialog(this@SkillsDetailsActivity, R.style.home_vip_dialog, data)
                placeOrderDialog.show()
                placeOrderDialog.setOnPlaceOrderListener { userSkillsEntity: UserSkillsEntity?, num: Int, remarks: String? ->
                    coupon_id = ""
                    placeOrder(userSkillsEntity, num.toString(), remarks, mUserId)
                    placeOrderDialog.dismiss()
                }
            }
            // When idle, this starts playback and shows the gender-specific wave; while playing,
            // it stops and releases the player.
            R.id.iv_skills_details_voice_content -> {
                if (!isPlay) {
                    playAudio(mVoiceUrl)
                    if (mGender == 0) Glide.with(context).load(R.drawable.voice_sound_wave_man_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_image)) else Glide.with(
                        context
                    ).load(R.drawable.voice_sound_wave_woman_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_image))
                } else
                    stopPlay()
            }
        }
    }

    /**
     * Asks for the first 20 coupons of type "1". Only a non-empty list replaces coupons, and
     * failures are ignored, so coupons may stay null.
     */
    private fun getCoupon() {
        EasyHttp.post(this).api(MeResquest.CouponListApi()
            .setListRows("20")
            .setPage("1")
            .setType("1"))
            .request(object : OnHttpListener<HttpData<CouponInfoBean>> {
                override fun onSucceed(result: HttpData<CouponInfoBean>?) {
                    result?.data?.let {
                        if (it.data != null){
                            if (it.data.size>0)
                                coupons = it.data
                        }
                    }
                }

                override fun onFail(e: Exception) {
                }
            })
    }

    /**
     * Creates an order for mId with num and remarks. On success it tells the owner through an
     * orderType 1 message, then opens the pay dialog with the returned order id and number. The
     * userSkillsEntity parameter shadows the field and is used only for its name.
     */
    private fun placeOrder(userSkillsEntity: UserSkillsEntity?, num: String, remarks: String?, userId: String) {
        EasyHttp.post(this).api(OrderRequest.PlaceOrderApi()
            .setPersonalSkillId(mId.toString())
            .setNum(num)
            .setRemark(remarks))
            .request(object : HttpCallback<HttpData<PlaceOrderResultBean>>(this) {
                override fun onSucceed(result: HttpData<PlaceOrderResultBean>?) {
                    val customMsgBean = CustomMsgBean()
                    customMsgBean.orderName=userSkillsEntity!!.skill_name
                    customMsgBean.orderNo=result!!.data.order_num
                    customMsgBean.orderRemark=remarks
                    customMsgBean.orderType=1
                    customMsgBean.placeOrderTime=getTime()
                    customMsgBean.orderId=result.data.order_id
                    customMsgBean.msgType=8
                    sendCustomMsg(Gson().toJson(customMsgBean),userId)

                    // The coupons list is handed over as it stands at this moment, which is null
                    // if getCoupon has not yet delivered a non-empty list.
                    val payOrderDialog = PayOrderDialog(this@SkillsDetailsActivity, R.style.home_vip_dialog, result.data.order_id, result.data.order_num,coupons)
                    payOrderDialog.show()
                    payOrderDialog.setPayOrderListener(object : PayOrderDialog.PayOrderListener{
                        override fun pay(orderNo: String?) {
                            // payOrder reads coupon_id when it runs, so only a coupon picked
                            // before this pay tap affects the payment.
                            payOrder(result.data.order_id,userSkillsEntity,remarks,orderNo,userId)
                            payOrderDialog.dismiss()
                        }
                    })
                    // The coupon picker opens with the current coupon_id so that it can show the
                    // present choice.
                    payOrderDialog.setOnPlaceOrderCouponListener {
                        val couponListDialog = CouponListDialog(
                            this@SkillsDetailsActivity, R.style.home_vip_dialog,coupons,coupon_id)
                        couponListDialog.show()
                        couponListDialog.setOnSelectCouponListener(object : CouponListDialog.OnSelectCouponListener {
                            override fun selectCoupon(coupon_id_: String?,coupon_money:String?) {
                                // A null id keeps the previous choice. An empty id means no coupon
                                // and shows price "0"; for example, picking id "15" worth "5"
                                // calls setCouponPrice("5", coupons.size).
                                coupon_id_?.let { coupon_id = it }
                                if (!TextUtils.isEmpty(coupon_id)) {
                                    payOrderDialog.setCouponPrice(coupon_money,coupons!!.size)
                                } else {
                                    payOrderDialog.setCouponPrice("0",coupons!!.size)
                                }
                            }
                        })
                    }
                }
            })
    }


    /**
     * The pay type follows coupon_id: empty sends "diamond" with an empty coupon id, and anything
     * else sends "coupon" with that id. On success it sends an orderType 2 message carrying the
     * same order id and number, then shows the success dialog.
     */
    fun payOrder(orderId: String?,userSkillsEntity: UserSkillsEntity?,remarks: String?,orderNo: String?,userId: String?){
        EasyHttp.post(this).api(
            OrderRequest.OrderPayApi()
                .setPayType(if (TextUtils.isEmpty(coupon_id)) "diamond" else "coupon")
                .setUserCouponId(coupon_id).setOrderNum(orderNo)
        ).request(object : HttpCallback<HttpData<*>?>(this) {
            override fun onSucceed(result: HttpData<*>?) {
                toast("成功")
                val customMsgBean = CustomMsgBean()
                customMsgBean.orderName=userSkillsEntity!!.skill_name
                customMsgBean.orderNo=orderNo
                customMsgBean.orderRemark=remarks
                customMsgBean.orderType=2
                customMsgBean.orderId=orderId
                customMsgBean.placeOrderTime=getTime()
                customMsgBean.msgType=8
                sendCustomMsg(Gson().toJson(customMsgBean),userId)
                // The success dialog is posted through runOnUiThread, so it is shown on the main
                // thread.
                runOnUiThread { PaySuccessDialog(this@SkillsDetailsActivity, R.style.home_vip_dialog).show() }
            }
        })
    }

    /*
      发送自定义消息
     */
    fun sendCustomMsg(content: String?, id: String?) {
        // The JSON is built by the callers from CustomMsgBean, and here it is parsed back only to
        // read msgType for the push text.
        Log.e("发送自定义消息",content)
        // MessageInfoUtil wraps the JSON string as a custom IM message, and its timMessage is what
        // gets sent.
        val customMessageInfo = MessageInfoUtil.buildCustomMessage(content)
        val message = customMessageInfo.timMessage
        var customContent: String? = null
        // Each msgType maps to a fixed description; order messages use 8, and any unlisted type
        // gives an empty description.
        when (Gson().fromJson(content, CustomMsgBean::class.java).msgType) {
            2 -> customContent = "[普通礼物]"
            3 -> customContent = "对方请求添加你为好友"
            4 -> customContent = "[CP礼物]"
            5 -> customContent = "[掷骰子]"
            6 -> customContent = "发起了掷骰子邀请"
            7 -> customContent = "快来和我一起去这个房间玩啊"
            8 -> customContent = "[订单信息]"
            9 -> customContent = "[陪伴卡片]"
            else -> customContent = ""
        }
        // The offline push shows the current user's nickname as its title and the label chosen
        // above as its text.
        val offlinePush = V2TIMOfflinePushInfo()
        offlinePush.title = SpConfigUtils.getNickName()
        offlinePush.desc = customContent
        offlinePush.androidOPPOChannelID = "wow"

        // Sends one-to-one to id, with no group id, priority 0 and not limited to online users;
        // the empty callbacks leave send errors unreported.
        V2TIMManager.getMessageManager().sendMessage(message, id, null, 0,
            false, offlinePush, object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onProgress(i: Int) {}
                override fun onError(i: Int, s: String?) {}
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {}
            })
    }

    /**
     * 技能详情
     */
    private fun getUserSkillinfo() {
        // Fills the header, price, stats, follow icon and voice row from the details of mId; a
        // null body leaves the previous skill's views as they were.
        EasyHttp.post(this).api(OrderRequest.UserSkillinfoApi().setUserSkillId(mId.toString())).request(object : HttpCallback<HttpData<UserSkillinfoEntity?>>(this) {
            override fun onSucceed(data: HttpData<UserSkillinfoEntity?>) {
                if (data.data != null) {
                    Glide.with(context).load(data.data!!.avatar).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_skills_details_avatar))
                    mUserName = data.data!!.nickname
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_name).text = data.data!!.nickname

                    // on_address 0 shows the city, and any other value shows the nationwide label.
                    if (data.data!!.on_address == 0) {
                        findViewById<AppCompatTextView>(R.id.tv_skills_details_address).text = data.data!!.city
                    } else
                        findViewById<AppCompatTextView>(R.id.tv_skills_details_address).text = "全国"

                    // is_online 0 shows the response-time label, and any other value shows the
                    // online label.
                    if (data.data!!.is_online == 0) {
                        findViewById<AppCompatTextView>(R.id.tv_skills_details_online).text = " · 5分钟响应"
                    } else
                        findViewById<AppCompatTextView>(R.id.tv_skills_details_online).text = " · 在线"
                    mImageUrl = data.data!!.img
                    Glide.with(context).load(data.data!!.img).centerCrop().into(findViewById(R.id.iv_skills_details_img))
                    // Sets the activity title and the in-page title both to the skill name.
                    title = data.data!!.skill_name
                    findViewById<AppCompatTextView>(R.id.iv_skills_details_title).text = data.data!!.skill_name
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_price).text = data.data!!.price
                    // The price unit is prefixed with the diamond label, for example "钻石/" + unit.
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_price_unit).text =
                        "钻石/" + data.data!!.price_unit
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_num).text =
                        "接单" + data.data!!.order_count + "次" + "   " + "好评率" + data.data!!.praise_rate
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_age).text = data.data!!.age.toString()
                    mGender = data.data!!.gender
                    if (data.data!!.gender == 0) {
                        findViewById<AppCompatTextView>(R.id.tv_skills_details_age).setBackgroundResource(R.mipmap.arrow_men_ic)
                        findViewById<LinearLayout>(R.id.ll_skills_details_voice).setBackgroundResource(R.mipmap.arrow_voice_men)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tv_skills_details_age).setBackgroundResource(R.mipmap.arrow_women_ic)
                        findViewById<LinearLayout>(R.id.ll_skills_details_voice).setBackgroundResource(R.mipmap.arrow_voice_women)
                    }
                    // The follow icon is only updated for visitors, since it is hidden for the
                    // owner.
                    if (SpConfigUtils.getUserId() != mUserId) {
                        if (data.data!!.is_follow == 0)
                            findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).setBackgroundResource(R.mipmap.dynamic_follow_not_ic)
                        else
                            findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).setBackgroundResource(R.mipmap.dynamic_follow_ic)
                    }
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_word).text = "技能介绍：" + data.data!!.word

                    // When voice is null, the row is hidden and mVoiceUrl keeps its earlier value,
                    // but the play button inside the row can then not be reached.
                    if (data.data!!.voice != null) {
                        findViewById<LinearLayout>(R.id.ll_skills_details_voice).visibility = View.VISIBLE
                        mVoiceUrl = data.data!!.voice
                    } else
                        findViewById<LinearLayout>(R.id.ll_skills_details_voice).visibility = View.GONE

                    // Seconds followed by a closing quote mark, so 12 is shown as 12”.
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_voice_time).text =
                        data.data!!.voice_second.toString() + "”"

                }
            }
        })
    }

    /**
     * 设置关注用户
     */
    private fun setFollow() {
        // Posts the follow request for mUserId. On a non-null response it shows the server message
        // and reloads the follow state, so the icon matches the server rather than being flipped
        // here.
        EasyHttp.post(this).api(UserOperationRequest.UserFollowApi().setId(mUserId)).request(object : HttpCallback<HttpData<*>?>(this) {
            override fun onSucceed(result: HttpData<*>?) {
                result?.let {
                    toast(result.msg)
                    setUserStatus()
                }
            }
        })
    }

    /**
     * 请求用户状态
     */
    fun setUserStatus() {
        // An is_follow of 0 shows the not-followed icon, and any other value shows the followed
        // one.
        EasyHttp.post(this).api(UserOperationRequest.UserFollowStatusApi().setId(mUserId)).request(object : HttpCallback<HttpData<UserFollowStatusEntity?>>(this) {
            override fun onSucceed(result: HttpData<UserFollowStatusEntity?>?) {
                result?.let {
                    if (it.data!!.is_follow == 0)
                        findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).setBackgroundResource(R.mipmap.dynamic_follow_not_ic)
                    else
                        findViewById<AppCompatImageButton>(R.id.iv_skills_details_follow).setBackgroundResource(R.mipmap.dynamic_follow_ic)
                }
            }
        })
    }

    /**
     * 推荐技能
     */
    private fun getSkillRecommend() {
        // A null userSkillsEntity sends the text "null" as skill id. The response replaces the
        // whole recommend list.
        EasyHttp.post(this).api(OrderRequest.SkillRecommendApi().setSkillId(userSkillsEntity?.skill_id.toString()).setUserId(mUserId)).request(object : HttpCallback<HttpData<SkillRecommendEntity>>(this) {
            override fun onSucceed(data: HttpData<SkillRecommendEntity>) {
                val listData: MutableList<UserSkillsEntity> = ArrayList()
                listData.addAll(data.data.data)
                mSkillRecommendAdapter.setData(listData)
            }
        })
    }

    /**
     * 技能评论. With again (another skill picked) the comments are cleared and start at page 1.
     */
    private fun getSkillComments(again: Boolean = false) {
        // A true value clears the comments and restarts at page 1 before the request, which a
        // newly picked skill needs.
        if (again) {
            mSkillCommentsAdapter.clearData()
            PageNum = 1
        }
        EasyHttp.post(this).api(OrderRequest.SkillCommentsApi().setUserSkillId(mId.toString()).setListRows("20").setPage(PageNum.toString())).request(object : HttpCallback<HttpData<SkillCommentEntity?>>(this) {
            override fun onSucceed(data: HttpData<SkillCommentEntity?>) {
                // The empty state only appears when page 1 is empty; an empty later page keeps the
                // rows already shown.
                if (PageNum == 1 && data.data!!.data.isEmpty()) {
                    showEmpty()
                } else {
                    showComplete()
                }
                val listData: MutableList<SkillCommentData> = ArrayList()
                listData.addAll(data.data!!.data)
                // Rows are appended, never replaced. Refresh and a new skill chosen from the dialogs
                // or the recommend list clear the adapter before asking for page 1.
                mSkillCommentsAdapter.addData(listData)
                // Model is not reset here, so later pages of the same kind repeat its finish call
                // and toast.
                when (Model) {
                    "Refresh" -> {
                        findViewById<SmartRefreshLayout>(R.id.rl_skills_details_refresh).finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                    }
                    "LoadMore" -> {
                        findViewById<SmartRefreshLayout>(R.id.rl_skills_details_refresh).finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }
            }
        })
    }

    /**
     * 技能 列表
     */
    private fun getUserSkills() {
        // Replaces the owner's skills in place and rebuilds the icon strip in the same order, so
        // strip and picker positions match. With three skills, the label reads "技能橱窗（3)".
        EasyHttp.post(this).api(OrderRequest.UserSkillsApi().setUserId(mUserId)).request(object : HttpCallback<HttpData<MutableList<UserSkillsEntity>?>>(this) {
            override fun onSucceed(data: HttpData<MutableList<UserSkillsEntity>?>) {
                if (data.data != null) {
                    mSkillsData.clear()
                    mSkillsData.addAll(data.data!!)
                    findViewById<AppCompatTextView>(R.id.tv_skills_details_size).text ="技能橱窗（" + mSkillsData.size + ")"
                    val like: MutableList<DynamicLikesData> = ArrayList()
                    for (mSkillsDatum in mSkillsData) {
                        like.add(DynamicLikesData(mSkillsDatum.skill_ico))
                    }
                    mDynamicDetailsLikeAdapter.setData(like)
                }
            }
        })
    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_skills_details_comments)
    }


    /**
     * Clears the rows and returns to page 1 before fetching, because getSkillComments only
     * appends.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mSkillCommentsAdapter!!.clearData()
        PageNum = 1
        Model = "Refresh"
        getSkillComments()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only a non-empty count that is a multiple of 20 suggests another page. For example, 40
        // rows requests page 3, while 35 or 0 rows ends loading with the no-more-data toast.
        if (mSkillCommentsAdapter!!.itemCount % 20 == 0&&mSkillCommentsAdapter!!.itemCount != 0) {
            PageNum++
            Model = "LoadMore"
            getSkillComments()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_skills_details_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }


    /// ----------停止播放--------
    private fun stopPlay() {
        // Releasing and nulling the player makes the next playAudio build a new one.
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
            isPlay = false
            findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_content).setImageResource(R.drawable.video_play_start_ic)
            Glide.with(context).load(R.mipmap.voice_sound_wave_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_image))
        }
    }

    /**
     * 播放
     *
     * @param musicPath 音乐路径
     */
    private fun playAudio(musicPath: String) {
        // An existing player is reused; reset returns it to the idle state so that setDataSource
        // is allowed whatever state it was in.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(this, Uri.parse(musicPath))
            // prepareAsync() buffers in the background, and playback starts once the player is prepared.
            mediaPlayer!!.setOnPreparedListener { it.start() }
            mediaPlayer!!.prepareAsync()
            // isPlay turns true before preparation ends, so a second tap while buffering stops the
            // player.
            isPlay = true
            findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_content).setImageResource(R.drawable.video_play_pause_ic)
            mediaPlayer!!.setOnCompletionListener {
                findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_content).setImageResource(R.drawable.video_play_start_ic)
                Glide.with(context).load(R.mipmap.voice_sound_wave_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_image))
                isPlay = false
            }
            // Returning false marks the error as unhandled, which makes MediaPlayer also call the
            // completion listener.
            mediaPlayer!!.setOnErrorListener { _, _, _ ->
                toast( "播放出错")
                findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_content).setImageResource(R.drawable.video_play_start_ic)
                Glide.with(context).load(R.mipmap.voice_sound_wave_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_image))
                isPlay = false
                false
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses and resets the icons, but isPlay stays true, so the next voice tap goes to stopPlay
     * instead of resuming.
     */
    override fun onPause() {
        super.onPause()
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_content).setImageResource(R.drawable.video_play_start_ic)
            Glide.with(context).load(R.mipmap.voice_sound_wave_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_skills_details_voice_image))
        }
    }


    /**
     * Stops and releases the player as the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
    }
}

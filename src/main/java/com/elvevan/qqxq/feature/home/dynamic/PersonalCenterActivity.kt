/*
 * Shows one user's profile page, with controls that change depending on whether the shown user id
 * matches the signed-in id from SpConfigUtils. initData reads the id and sets the bottom bar, then
 * fires independent requests for the profile, the CP/intimacy data and the coupon list; the
 * profile response builds the tab pager once and fills the banner, badges and voice-signature area
 * on every load. The voice signature plays through a single MediaPlayer field paired with the
 * isPlay flag, and lifecycle callbacks pause or release it. Ordering runs skills, then
 * PlaceOrderDialog, placeOrder, PayOrderDialog and payOrder, and each successful step sends an
 * order message over Tencent IM to the profile user. The coupon_id field carries the chosen coupon
 * through that chain and is cleared whenever a new order starts.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.dialog.GiftDialog
import com.elvevan.qqxq.dialog.PayOrderDialog
import com.elvevan.qqxq.dialog.PlaceOrderDialog
import com.elvevan.qqxq.feature.home.dynamic.entity.PhotoData
import com.elvevan.qqxq.feature.home.dynamic.entity.PhotoEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.feature.home.index.RecordingVoiceActivity
import com.elvevan.qqxq.feature.home.me.FansActivity
import com.elvevan.qqxq.feature.home.me.PersonalDataActivity
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity
import com.elvevan.qqxq.feature.home.room.entity.GiftDialogListenerEntity
import com.elvevan.qqxq.feature.home.room.entity.RoomGiftData
import com.elvevan.qqxq.feature.home.room.entity.RoomGiftEntity
import com.elvevan.qqxq.feature.home.room.entity.UserFollowStatusEntity
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.GiftRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.OrderRequest
import com.elvevan.qqxq.http.request.UserOperationRequest
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ChatImActivity
import com.elvevan.qqxq.ui.activity.CpInfoActivity
import com.elvevan.qqxq.ui.activity.ImagePreviewActivity
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil
import com.elvevan.qqxq.ui.bean.CouponInfoBean
import com.elvevan.qqxq.ui.bean.CpInfoBean
import com.elvevan.qqxq.ui.bean.CustomMsgBean
import com.elvevan.qqxq.ui.bean.PlaceOrderResultBean
import com.elvevan.qqxq.ui.dialog.AddFriendDialog
import com.elvevan.qqxq.ui.dialog.ChatGiftDialog
import com.elvevan.qqxq.ui.dialog.ChatVoiceFeeDialog
import com.elvevan.qqxq.ui.dialog.CouponListDialog
import com.elvevan.qqxq.ui.dialog.MenuDialog
import com.elvevan.qqxq.ui.dialog.PaySuccessDialog
import com.elvevan.qqxq.widget.XCollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback

import cn.bingoogolapple.bgabanner.BGABanner

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Also serves as the collapsing toolbar's scrim listener and the tab layout's selection listener,
 * so the title bar tint and the bold tab label are both handled in this class.
 */
@Suppress("DEPRECATION")
class PersonalCenterActivity : MyActivity(), XCollapsingToolbarLayout.OnScrimsListener, TabLayout.OnTabSelectedListener {

    // 性别图标
    private var mMan: Drawable? = null
    private var mWoMan: Drawable? = null
    /**
     * Created lazily by playAudio and set back to null by stopPlay, so null means no player is
     * held; onDestroy releases whatever is still held.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Chooses between play and stop in the voice click handlers. It turns true as soon as
     * preparation is requested, before any sound starts, and turns false on completion, on error
     * or in stopPlay.
     */
    private var isPlay = false
    /**
     * Stays false until the first onResume finishes. This lets that first resume skip a profile
     * refresh, because initData has already requested one.
     */
    private var isBack = false

    /**
     * Created empty in initView and filled only in getUserInfo while its count is 0. Later profile
     * refreshes therefore never add tabs twice.
     */
    lateinit var mPersonalCenterPagerAdapter: BaseFragmentAdapter<MyFragment<*>>
    /**
     * Assigned by the first successful getUserInfo. Reading a lateinit property before that
     * throws, so the voice click handlers depend on the profile having loaded.
     */
    lateinit var mUserInfoEntity: UserInfoEntity
    /**
     * Comes from the "user_id" extra. Every request on this page targets it, and comparing it with
     * SpConfigUtils.getUserId() decides between the own-profile layout and the other-user layout.
     */
    private var mUserId: String = ""
    /**
     * Empty until the profile loads; the chat button passes it along as the chat partner's name.
     */
    private var mUserName: String = ""

    private var mUser: VoiceRoomActivity.VoiceRoomGiftUser? = null
    private var mUserList: ArrayList<VoiceRoomActivity.VoiceRoomGiftUser>? = null

    /**
     * initData replaces null with an empty list before getCoupon runs, and getCoupon only swaps in
     * a non-empty server list. The pay and coupon dialogs therefore receive a non-null list.
     */
    private var coupons: List<CouponInfoBean.DataBean>? = null
    private var room_id: String = ""

    private var otherUserIcon: String = ""

    private var voice_price: String = ""
    private var video_price: String = ""

    private var chatVoiceFeeDialog: ChatVoiceFeeDialog? = null
    private var chatGiftDialog: ChatGiftDialog? = null

    /**
     * Holds the chosen user coupon id, and an empty value means pay with diamonds. It is cleared
     * when a new order is placed from the skills dialog and set from the coupon list dialog.
     */
    private var coupon_id: String = ""

    private var call_Type: String = "voice"

    /**
     * Set by getOtherIntimacy; toCp ignores taps until it is non-null.
     */
    private var mCpInfoBean: CpInfoBean? = null

    /**
     * Holds the offline push description picked in sendCustomMsg. An unknown msgType leaves the
     * previous value in place.
     */
    var messageType: String = ""

    companion object {
        /**
         * Puts the id under the "user_id" key that initData reads back.
         */
        fun start(id: String) {
            val bundle = Bundle()
            bundle.putString("user_id", id)
            ActivityUtils.startActivity(bundle, PersonalCenterActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initView() {
        // Pads the toolbar by the status bar height, so the immersive status bar does not cover
        // the title row.
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.tb_personal_center_title))
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_personal_center_bar).setOnScrimsListener(this)
        setOnClickListener(
            R.id.iv_personal_center_more,
            R.id.ll_personal_center_fans,
            R.id.iv_personal_center_cp_avatar,
            R.id.ib_personal_center_bottom_atteatation,
            R.id.tv_personal_center_bottom_chat,
            R.id.tv_personal_center_bottom_order,
            R.id.tv_personal_center_bottom_edit,
            R.id.tv_personal_center_voice_content,
            R.id.iv_personal_center_voice_image,
            R.id.ll_personal_center_voice
        )
        // Built here because getUserInfo checks its count before adding fragments; it is attached
        // to the ViewPager only after fragments exist.
        mPersonalCenterPagerAdapter = BaseFragmentAdapter(this)
    }

    @SingleClick
    override fun onClick(view: View?) {
        // A null view matches no branch, so nothing happens.
        when (view?.id) {
            R.id.iv_personal_center_more -> {
                showMoreDialog()
            }
            R.id.ll_personal_center_fans -> {
                startActivity(FansActivity::class.java)
            }
            R.id.iv_personal_center_cp_avatar -> {
                toCp()
            }
            R.id.ib_personal_center_bottom_atteatation -> {
                setFollowData()
            }
            // Opens the chat with the profile user; the name is still empty if the profile has not
            // loaded yet.
            R.id.tv_personal_center_bottom_chat -> {
                val bundle = Bundle()
                bundle.putString("chat_user_id", mUserId)
                bundle.putString("chat_user_name", mUserName)
                ActivityUtils.startActivity(bundle, ChatImActivity::class.java)
            }
            R.id.tv_personal_center_bottom_order -> {
                // Ordering starts by loading the user's skills, because PlaceOrderDialog needs
                // that list.
                getUserSkills()
            }
            R.id.tv_personal_center_bottom_edit -> {
                startActivity(PersonalDataActivity::class.java)
            }
            R.id.iv_personal_center_voice_image -> {
                // The label text doubles as state. getUserInfo writes "录一段话" only on one's own
                // profile when there is no recording, so that case opens the recorder instead of
                // playing.
                if (findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_content).text.toString() == "录一段话") {
                    startActivity(RecordingVoiceActivity::class.java)
                } else {
                    // Toggles playback: when idle it plays the saved voice and swaps in a wave
                    // image chosen by gender, where 0 selects the man variant and any other value
                    // the woman variant.
                    if (!isPlay) {
                        playAudio(mUserInfoEntity.my_voice)
                        if (mUserInfoEntity.gender == 0){
                            Glide.with(context).load(R.drawable.voice_sound_wave_man_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image))
                        }else{
                            Glide.with(context).load(R.drawable.voice_sound_wave_woman_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image))
                        }
                    } else {
                        stopPlay()
                    }
                }
            }
            R.id.tv_personal_center_voice_content -> {
                startActivity(RecordingVoiceActivity::class.java)
            }
            R.id.ll_personal_center_voice -> {
                // Same decision as the voice image above, applied to the whole voice container so
                // a tap anywhere on it behaves alike.
                if (findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_content).text.toString() == "录一段话") {
                    startActivity(RecordingVoiceActivity::class.java)
                } else {
                    if (!isPlay) {
                        playAudio(mUserInfoEntity.my_voice)
                        if (mUserInfoEntity.gender == 0){
                            Glide.with(context).load(R.drawable.voice_sound_wave_man_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image))
                        }else{
                            Glide.with(context).load(R.drawable.voice_sound_wave_woman_ic).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image))
                        }
                    } else {
                        stopPlay()
                    }
                }
            }
        }
    }


    /**
     * The player is reused when it exists, so reset() must come first to bring it back to the idle
     * state. setDataSource is not allowed in any other state. prepareAsync() buffers in the
     * background and playback starts from the prepared listener.
     */
    private fun playAudio(musicPath: String) {
        try {
            // A new player is made on the first play and again after stopPlay has released and
            // cleared the old one.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(this, Uri.parse(musicPath))
            mediaPlayer!!.setOnPreparedListener { mp ->
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    mp.start()
                }
            }
            mediaPlayer!!.prepareAsync()
            // Set before buffering ends, so a second tap during buffering goes to stopPlay instead
            // of starting a second preparation.
            isPlay = true
            findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_content).setImageResource(R.drawable.video_play_pause_ic)
            // Restores the idle icons and clears the flag, so the next tap plays the clip again on
            // the same reused player.
            mediaPlayer!!.setOnCompletionListener { mp ->
                findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image).setImageResource(R.mipmap.voice_sound_wave_ic)
                findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_content).setImageResource(R.drawable.video_play_start_ic)
                isPlay = false
            }
            mediaPlayer!!.setOnErrorListener { mp, what, extra ->
                toast("播放出错")
                findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image).setImageResource(R.mipmap.voice_sound_wave_ic)
                findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_content).setImageResource(R.drawable.video_play_start_ic)
                isPlay = false
                // Returning false marks the error as unhandled, and MediaPlayer then also calls
                // the completion listener, which resets the same icons and flag.
                false
            }
        } catch (e: IOException) {
            // An IOException from setDataSource lands here before isPlay is set, so the flag stays
            // false and the next tap tries again.
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only one's own profile refreshes on return, for example after editing data or recording
        // a voice; other users' profiles are not reloaded.
        if (mUserId == SpConfigUtils.getUserId()){
            if (isBack) {
                getUserInfo()
            }
        }
        // Set after the check, so the check sees false only on the very first resume.
        isBack = true

    }
    override fun onPause() {
        super.onPause()
        // Pauses rather than releases, keeping the player for later reuse, and puts both icons
        // back to their idle look.
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_content).setImageResource(R.drawable.video_play_start_ic)
            findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image).setImageResource(R.mipmap.voice_sound_wave_ic)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopPlay nulls the field after releasing, so this branch never releases the same player
        // twice.
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
    }

    private fun stopPlay() {
        // Releases the player and clears the field, so the next playAudio builds a fresh one
        // instead of resetting a released one.
        if (mediaPlayer != null) {
            findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_image).setImageResource(R.mipmap.voice_sound_wave_ic)
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
            isPlay = false
            findViewById<AppCompatImageView>(R.id.iv_personal_center_voice_content).setImageResource(R.drawable.video_play_start_ic)
        }
    }


    override fun initData() {
        val bundle: Bundle? = intent.extras
        bundle?.apply {
            // If the key is missing, getString returns null and toString() turns it into the text
            // "null", which then goes into every request.
            mUserId = getString("user_id").toString()
            // On one's own profile the more menu, follow, chat and order controls are hidden and
            // only the edit button shows.
            if (mUserId == SpConfigUtils.getUserId()) {
                findViewById<AppCompatImageView>(R.id.iv_personal_center_more).visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.ib_personal_center_bottom_atteatation).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_chat).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_order).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_edit).visibility = View.VISIBLE
            } else {
                findViewById<AppCompatImageView>(R.id.iv_personal_center_more).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.ib_personal_center_bottom_atteatation).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_chat).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_order).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_edit).visibility = View.GONE
                // Only for another user: setUserStatus may hide the follow button again once the
                // status arrives, and addGuests records this visit.
                setUserStatus()
                addGuests()
            }
        }
        // These requests run for both cases and are not chained, so their responses can arrive in
        // any order.
        getUserInfo()
        getOtherIntimacy()
        // An empty list is set before the request, so a failed or empty coupon response still
        // leaves the dialogs a non-null list.
        coupons = ArrayList()
        getCoupon()
    }

    private fun getTime(): String {
        // Formats the current moment with the pattern yyyy-MM-dd HH:mm:ss in the device's default
        // time zone; the result is stored as the order time in the IM message.
        val timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        return timeStamp
    }

    /**
     * 下单
     */
    private fun placeOrder(user: UserSkillsEntity?, num: String, remarks: String?, userId: String) {
        // Creates the order for the chosen skill, count and remark. The skill must be non-null,
        // because user!! throws otherwise. On success it tells the other user first and then opens
        // payment.
        EasyHttp.post(this)
            .api(
                OrderRequest.PlaceOrderApi().setPersonalSkillId(user!!.id.toString()).setNum(num).setRemark(remarks)
            )
            .request(object : HttpCallback<HttpData<PlaceOrderResultBean>>(this) {
                override fun onSucceed(result: HttpData<PlaceOrderResultBean>?) {
                    //发送订单信息
                    val bean = CustomMsgBean()
                    bean.orderName = user!!.skill_name
                    bean.orderNo = result!!.data.order_num
                    bean.orderRemark = remarks
                    bean.orderType = 1
                    bean.placeOrderTime = getTime()
                    bean.orderId = result.data.order_id
                    bean.msgType = 8
                    val json = Gson().toJson(bean)

                    sendCustomMsg(json,userId)

                    // The pay dialog gets the new order id and number plus the coupon list, which
                    // it uses when showing and choosing a coupon.
                    val dialog = PayOrderDialog(
                        this@PersonalCenterActivity,
                        R.style.home_vip_dialog,
                        result.data.order_id,
                        result.data.order_num,
                        coupons
                    )
                    dialog.show()
                    // The dialog hands back the order number, and payment is then charged with
                    // whatever coupon_id holds at that moment.
                    dialog.setPayOrderListener { orderNo ->
                        payOrder(result.data.order_id, user, remarks,orderNo,userId)
                        dialog.dismiss()

                    }
                    dialog.setOnPlaceOrderCouponListener {
                        // The current coupon_id is passed in, so the list can show the coupon
                        // already chosen for this order.
                        val couponListDialog = CouponListDialog(
                            this@PersonalCenterActivity,
                            R.style.home_vip_dialog, coupons,
                            coupon_id
                        )
                        couponListDialog.show()

                        couponListDialog.setOnSelectCouponListener { userCouponId, couponPrice ->
                            if (userCouponId != null) {
                                coupon_id = userCouponId
                            }
                            if (coupon_id.isNotEmpty()) {
                                dialog.setCouponPrice(couponPrice, coupons!!.size)
                            } else {
                                dialog.setCouponPrice("0", coupons!!.size)
                            }
                        }

                    }
                }
            })


    }

    /**
     * 下单信息支付
     */
    private fun payOrder(orderId: String, userSkill: UserSkillsEntity?, remark: String?, orderNo: String, userId: String) {
        // The pay type follows coupon_id: an empty value sends "diamond", and for example a
        // coupon_id of "12" sends "coupon" with that id. On success it sends an orderType 2
        // message and shows the success dialog.
        EasyHttp.post(this)
            .api(
                OrderRequest.OrderPayApi().setPayType(if (coupon_id.isEmpty()) "diamond" else "coupon").setUserCouponId(
                    coupon_id
                ).setOrderNum(orderNo)
            )
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>?) {
                    toast("成功")
                    val bean = CustomMsgBean()
                    bean.orderName = userSkill!!.skill_name
                    bean.orderNo = orderNo
                    bean.orderRemark = remark
                    bean.orderType = 2
                    bean.orderId = orderId
                    bean.placeOrderTime = getTime()
                    bean.msgType = 8
                    val json = Gson().toJson(bean)

                    sendCustomMsg(json,userId)
                    // Showing the dialog is posted to the main thread, so it runs on the UI thread
                    // even if the callback does not.
                    runOnUiThread {
                        val dialog = PaySuccessDialog(this@PersonalCenterActivity, R.style.home_vip_dialog)
                        dialog.show()
                    }


                }
            })

    }

    private fun sendCustomMsg(data: String,chatImId:String) {
        Log.e("发送自定义消息", data)
        // Wraps the JSON as an IM custom message. The same JSON is parsed again below only to
        // choose the push text.
        val message = MessageInfoUtil.buildCustomMessage(data)

        val v2TIMMessage = message.timMessage


        val bean = Gson().fromJson(data, CustomMsgBean::class.java)
        // Maps msgType to the text shown in the receiver's notification; for example, the order
        // messages built here use 8 and get "[订单信息]".
        when (bean.msgType) {
            2 -> {
                messageType = "[普通礼物]"
            }
            3 -> {
                messageType = "对方请求添加你为好友"
            }
            4 -> {
                messageType = "[CP礼物]"
            }
            5 -> {
                messageType = "[掷骰子]"
            }
            6 -> {
                messageType = "发起了掷骰子邀请"
            }
            7 -> {
                messageType = "快来和我一起去这个房间玩啊"
            }
            8 -> {
                messageType = "[订单信息]"
            }
            9 -> {
                messageType = "[陪伴卡片]"
            }
        }
        val v2TIMOfflinePushInfo = V2TIMOfflinePushInfo()
        // The sender's own nickname becomes the notification title on the receiver's device.
        v2TIMOfflinePushInfo.title = SpConfigUtils.getNickName()
        v2TIMOfflinePushInfo.desc =  messageType // 离线推送展示消息（离线推送的消息内容会显示在手机的系统通知栏上）
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("wow") // OPPO 手机的推送通道 ID
        // Sends to the single receiver chatImId, with a null group id, priority 0 and
        // onlineUserOnly false, so offline receivers get it through push. Success and failure are
        // not acted on.
        V2TIMManager.getMessageManager()
            .sendMessage(v2TIMMessage, chatImId, null, 0, false, v2TIMOfflinePushInfo, object : V2TIMSendCallback<V2TIMMessage?>{
                override fun onProgress(progress: Int) {

                }

                override fun onError(code: Int, desc: String?) {

                }

                override fun onSuccess(t: V2TIMMessage?) {

                }
            })
    }

    private fun getCoupon() {
        // Loads the first page of at most 20 coupons of type "1". Only that page is ever fetched,
        // and an empty or failed response keeps the current list.
        EasyHttp.post(this)
            .api(MeResquest.CouponListApi().setListRows("20").setPage("1").setType("1"))
            .request(object : OnHttpListener<HttpData<CouponInfoBean>> {
                override fun onSucceed(result: HttpData<CouponInfoBean>?) {
                    if (result != null && result.data != null) {
                        val data = result.data
                        if (data.data != null) {
                            if (data.data.size > 0) {
                                coupons = data.data
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {

                }
            })
    }

    fun getUserSkills() {
        // Loads the profile user's skills and opens PlaceOrderDialog with them. Confirming clears
        // coupon_id, so a coupon from an earlier order does not carry over.
        EasyHttp.post(this)
            .api(OrderRequest.UserSkillsApi().setUserId(mUserId))
            .request(object : HttpCallback<HttpData<MutableList<UserSkillsEntity>>>(this) {
                override fun onSucceed(data: HttpData<MutableList<UserSkillsEntity>>) {
                    if (data.data != null) {
                        val listData = ArrayList<UserSkillsEntity>()
                        listData.addAll(data.data)
                        val dialog = PlaceOrderDialog(this@PersonalCenterActivity,
                            R.style.home_vip_dialog, data.data)
                        dialog.show()
                        dialog.setOnPlaceOrderListener { t, num, remarks ->
                            coupon_id = ""
                            placeOrder(t, num.toString(), remarks,mUserId)
                            dialog.dismiss()

                        }
                    }
                }
            })
    }

    private fun toCp() {
        // Does nothing until intimacy data has loaded. The label "守护TA" is set only for another
        // user who has no CP, which leads to the CP gift flow; otherwise the CP details page
        // opens.
        if (mCpInfoBean != null) {
            if (findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_name).text.toString() == "守护TA") {
                getRoomGiftList()
            } else {
                val intent = Intent(context, CpInfoActivity::class.java)
                intent.putExtra("chat_user_id", mUserId)
                startActivity(intent)
            }
        }

    }

    private fun getRoomGiftList() {
        //房间礼物列表
        EasyHttp.post(this)
            .api(
                GiftRequest.GiftListApi().setListRows(50).setPage(1)
                    .setType("cp")
            )
            .request(object : HttpCallback<HttpData<RoomGiftEntity>>(this) {
                override fun onSucceed(result: HttpData<RoomGiftEntity>?) {
                    if (result != null) {
                        val listData: ArrayList<RoomGiftData> = ArrayList<RoomGiftData>()
                        listData.addAll(result.data.data)
                        listData[0].isCheck = true
                        mUserList = java.util.ArrayList<VoiceRoomActivity.VoiceRoomGiftUser>()
                        GiftDialog.Builder(this@PersonalCenterActivity)
                            .setGiftList(listData)
                            .setGiftCP()
                            .setListener(object : GiftDialog.OnListener {
                                override fun onReCharge() {

                                }

                                override fun onConfirm(
                                    dialog: BaseDialog?,
                                    mGiftDialogListenerEntity: GiftDialogListenerEntity?
                                ) {
                                    // The dialog only returns a selection; the actual gift is sent
                                    // by getRoomGiftGive.
                                    if (mGiftDialogListenerEntity != null) {
                                        getRoomGiftGive(mGiftDialogListenerEntity)
                                    }

                                }

                                override fun onClearBack(
                                    dialog: BaseDialog?,
                                    userid: String?,
                                    mData: MutableList<RoomGiftData>?
                                ) {

                                }
                            })
                            .show()
                    }
                }
            })
    }

    private fun getRoomGiftGive(mGiftDialogListenerEntity: GiftDialogListenerEntity) {
        // Gives the chosen gift and amount to the profile user. On success it reloads intimacy, so
        // the CP area reflects the new state.
        EasyHttp.post(this)
            .api(
                GiftRequest.GiftGiveApi()
                    .setGiftId(mGiftDialogListenerEntity.gift_id)
                    .setGifeNum(mGiftDialogListenerEntity.gift_num)
                    .setReceiveUserid(mUserId)
                    .setRoomKind(mGiftDialogListenerEntity.gift_kind)
            )
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>?) {
                    if (result != null) {
                        getOtherIntimacy()
                    }
                }
            })

    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // Loads the profile and fills the page. Only the first successful load builds tabs; every
        // load refreshes the text, badges, voice area and banner, and a failure closes the page.
        EasyHttp.post(this)
            .api(DynamicRequest.GetUserInfoApi().setUserId(mUserId))
            .request(object : HttpCallback<HttpData<UserInfoEntity>>(this) {
                override fun onSucceed(result: HttpData<UserInfoEntity>?) {
                    if (result != null) {
                        // From here on the lateinit profile field is usable by the click handlers.
                        mUserInfoEntity = result.data
                        //加载Viewpager
                        if (mPersonalCenterPagerAdapter.count == 0) {
                            // Runs only while the pager is empty. For another user with skills it
                            // adds "关于TA", and adds the skills tab plus the order button unless
                            // SpConfigUtils reports review mode.
                            if (SpConfigUtils.getUserId() != mUserId && mUserInfoEntity.is_skill != 0) {
                                mPersonalCenterPagerAdapter.addFragment(
                                    PersonalDataFragment.newInstance(mUserId),
                                    "关于TA"
                                )
                                if (!SpConfigUtils.isReview()) {
                                    findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_order).visibility =
                                        View.VISIBLE
                                    mPersonalCenterPagerAdapter.addFragment(
                                        PersonalSkillFragment.newInstance(mUserId),
                                        "技能"
                                    )

                                } else {
                                    findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_order).visibility =
                                        View.GONE

                                }
                            } else if (SpConfigUtils.getUserId() == mUserId) {
                                // One's own profile gets "关于我", plus the skills tab outside review
                                // mode.
                                mPersonalCenterPagerAdapter.addFragment(
                                    PersonalDataFragment.newInstance(mUserId),
                                    "关于我"
                                )
                                if (!SpConfigUtils.isReview()) {
                                    mPersonalCenterPagerAdapter.addFragment(
                                        PersonalSkillFragment.newInstance(mUserId),
                                        "技能"
                                    )
                                }
                            } else {

                                // Another user without skills gets only the about tab, and the
                                // order button stays hidden.
                                mPersonalCenterPagerAdapter.addFragment(
                                    PersonalDataFragment.newInstance(mUserId),
                                    "关于TA"
                                )
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_bottom_order).visibility =
                                    View.GONE


                            }
                            // The adapter is attached only after fragments are added; the tab
                            // layout is then bound to the pager and this activity listens for tab
                            // selection.
                            findViewById<ViewPager>(R.id.vp_personal_center_pager).adapter =
                                mPersonalCenterPagerAdapter
                            findViewById<TabLayout>(R.id.tl_personal_center_tab).getTabAt(0)?.select()
                            findViewById<TabLayout>(R.id.tl_personal_center_tab).setOnTabSelectedListener(this@PersonalCenterActivity)
                            findViewById<TabLayout>(R.id.tl_personal_center_tab).setupWithViewPager(
                                findViewById<ViewPager>(
                                    R.id.vp_personal_center_pager
                                )
                            )
                        }


                        //获取相册照片,添加到banner
                        getPhotoData()
                        //设置昵称
                        mUserName = mUserInfoEntity.nickname
                        // The nickname is also copied into mUserName for the chat button.
                        findViewById<AppCompatTextView>(R.id.tv_personal_center_name).text =
                            mUserInfoEntity.nickname
                        //是否在线

                        if (mUserInfoEntity.room_online_status.is_online == 0) {
                            // When not online, the status stays hidden if group_id is 0 or the
                            // user has no skills. For example, is_online 0 with group_id 3 and
                            // is_skill 1 shows " · 5分钟响应", and any other is_online value shows " ·
                            // 在线".
                            if (mUserInfoEntity.group_id == 0 || mUserInfoEntity.is_skill == 0) {
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_is_online).visibility =
                                    View.GONE
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_is_online).text =
                                    " · 离线"
                            } else {
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_is_online).visibility =
                                    View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_is_online).text =
                                    " · 5分钟响应"
                            }
                        } else {
                            findViewById<AppCompatTextView>(R.id.tv_personal_center_is_online).visibility =
                                View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.tv_personal_center_is_online).text =
                                " · 在线"
                        }

                        //是否显示靓号图标
                        if (mUserInfoEntity.is_good_unique == 1) {
                            // is_good_unique 1 shows this icon; any other value hides it.
                            findViewById<AppCompatImageView>(R.id.iv_personal_center_liang).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<AppCompatImageView>(R.id.iv_personal_center_liang).visibility =
                                View.GONE
                        }

                        //设置用户性别和年龄
                        if (mUserInfoEntity.age != null) {
                            // A null age leaves whatever text the label already has.
                            findViewById<AppCompatTextView>(R.id.tv_personal_center_age_sex).text =
                                mUserInfoEntity.age
                        }
                        // Gender 0 picks the men's artwork and any other value the women's. One's
                        // own profile uses the larger voice background.
                        if (mUserInfoEntity.gender == 0) {
                            findViewById<AppCompatTextView>(R.id.tv_personal_center_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic)
                            if (mUserId == SpConfigUtils.getUserId()){
                                findViewById<LinearLayout>(R.id.ll_personal_center_voice).setBackgroundResource(R.mipmap.arrow_voice_men_big)
                            }else{
                                findViewById<LinearLayout>(R.id.ll_personal_center_voice).setBackgroundResource(R.mipmap.arrow_voice_men)
                            }

                        } else {
                            findViewById<AppCompatTextView>(R.id.tv_personal_center_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic)
                            if (mUserId == SpConfigUtils.getUserId()){
                                findViewById<LinearLayout>(R.id.ll_personal_center_voice).setBackgroundResource(R.mipmap.arrow_voice_women_big)
                            }else{
                                findViewById<LinearLayout>(R.id.ll_personal_center_voice).setBackgroundResource(R.mipmap.arrow_voice_women)
                            }

                        }

                        // Made visible first, then hidden again for any level other than 1, 2 or
                        // 3, for example 0.
                        findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility = View.VISIBLE
                        when (mUserInfoEntity.vip_level) {
                            1 -> {
                                Glide.with(context).load(R.mipmap.ic_vip_class_month).centerInside()
                                    .into(findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                            }
                            2 -> {
                                Glide.with(context).load(R.mipmap.ic_vip_class_quarter).centerInside()
                                    .into(findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                            }
                            3 -> {
                                Glide.with(context).load(R.mipmap.ic_vip_class_year).centerInside()
                                    .into(findViewById<AppCompatImageView>(R.id.iv_personal_center_vip))
                            }
                            else -> {
                                findViewById<AppCompatImageView>(R.id.iv_personal_center_vip).visibility = View.GONE
                            }
                        }
                        // ConstantUtils maps the wealth and charm levels, passed as strings, to
                        // the icons loaded here.
                        Glide.with(context)
                            .load(ConstantUtils.getWealth(mUserInfoEntity.wealth_level.toString()))
                            .centerCrop()
                            .into(findViewById<AppCompatImageView>(R.id.iv_personal_center_wealth))
                        Glide.with(context)
                            .load(ConstantUtils.getCharm(mUserInfoEntity.charm_level.toString()))
                            .centerCrop()
                            .into(findViewById<AppCompatImageView>(R.id.iv_personal_center_charm))
                        // A verifystatus of 0 hides the real-name badge; any other value shows it.
                        if (mUserInfoEntity.verifystatus == 0) {
                            findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name).visibility = View.GONE
                        } else {
                            findViewById<AppCompatImageView>(R.id.iv_personal_center_real_name).visibility =
                                View.VISIBLE
                        }
                        // The raw fan count goes through ConstantUtils.toNumber before it is
                        // shown.
                        findViewById<AppCompatTextView>(R.id.tv_personal_center_fans).text =
                            ConstantUtils.toNumber(mUserInfoEntity.fans_num).toString()

                        //语音签名
                        if (mUserId == SpConfigUtils.getUserId()) {
                            // On one's own profile the record label stays visible, reading "录一段话"
                            // without a recording or "重录" with one, and the onClick handlers use
                            // this text.
                            findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_content).visibility =
                                View.VISIBLE
                            if (mUserInfoEntity.my_voice == null) {
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_content).text = "录一段话"

                            } else {
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_content).text = "重录"
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_time).text =
                                    mUserInfoEntity.voice_second.toString()
                            }
                        } else {
                            findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_content).visibility =
                                View.GONE
                            // For another user the record label is hidden, and the whole voice
                            // block is hidden when there is no recording.
                            if (mUserInfoEntity.my_voice == null) {
                                findViewById<LinearLayout>(R.id.ll_personal_center_voice).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_personal_center_voice).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_voice_time).text =
                                    mUserInfoEntity.voice_second.toString()
                            }
                        }

                        otherUserIcon = mUserInfoEntity.avatar
                        voice_price = mUserInfoEntity.voice_price
                        video_price = mUserInfoEntity.video_price

                    }
                }

                // Any failure closes the page, including a refresh triggered from onResume.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    finish()
                }
            })
    }

    @SuppressLint("ResourceAsColor")
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // While the scrim is shown the title bar gets the black15 color; otherwise it is
        // transparent, so the banner shows through.
        if (shown) {
            titleBar?.setBackgroundColor(ContextCompat.getColor(this, R.color.black15))
        } else {
            titleBar?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        }
    }

    override fun isStatusBarDarkFont(): Boolean {
        // Returns the current scrim state, so dark status-bar icons are used only while the tinted
        // bar is shown.
        return findViewById<XCollapsingToolbarLayout>(R.id.ctl_personal_center_bar).isScrimsShown
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Removing the custom view puts the tab back to its default, non-bold label.
        tab?.customView = null
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        //tab加粗
        val tabView = TextView(activity).apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 18F, resources.displayMetrics
                )
            )
            setTextColor(ContextCompat.getColor(this@PersonalCenterActivity, R.color.black))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            text = tab!!.text
            gravity = Gravity.CENTER
        }
        tab!!.customView = tabView
    }

    //显示拉黑与举报Dialog
    private fun showMoreDialog() {
        // The action is chosen by list position, so reordering these entries also changes which
        // action runs.
        val list: ArrayList<String> = ArrayList()
        list.add("加好友")
        list.add("举报")
        list.add("拉黑")

        // Position 0 asks for a message and then sends a friend request, 1 opens a report on this
        // user, and 2 adds them to the blacklist.
        MenuDialog.Builder(this)
            .setList(list)
            .setListener { dialog, position, data ->
                if (position == 0) {
                    //添加好友
                    val dialog = AddFriendDialog(this, R.style.home_vip_dialog)
                    dialog.show()
                    dialog.setAddFriendLinstener { desc ->
                        addFriend(mUserId, desc)
                        dialog.dismiss()

                    }

                } else if (position == 1) {
                    //举报
                    ReportActivity.start(type = "user", id = mUserId)
                } else if (position == 2) {
                    //拉黑
                    addBlacklist()
                }

            }
            .show()
    }

    /**
     * 添加好友
     */
    private fun addFriend(userId: String, remark: String) {
        // Sends a friend request with the event "friend"; the remark parameter is not part of the
        // request.
        EasyHttp.post(this)
            .api(MeResquest.AddFriendApi().setId(userId).setEvent("friend"))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>?) {
                    if (result != null) {
                        toast("添加成功")
                    }
                }
            })

    }

    /**
     * 添加黑名单
     */
    private fun addBlacklist() {
        // Uses the same endpoint as addFriend but with the event "blacklist".
        EasyHttp.post(this)
            .api(MeResquest.AddFriendApi().setId(mUserId).setEvent("blacklist"))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>?) {
                    if (result != null) {
                        toast("添加成功")
                    }
                }
            })
    }

    /**
     * 获取他人与用户亲密度
     */
    private fun getOtherIntimacy() {
        // Loads the CP relation for the profile user and stores it for toCp. The label text and
        // the day count are derived from it.
        EasyHttp.post(this)
            .api(MeResquest.CpInfoApi().setBeUserId(mUserId))
            .request(object : HttpCallback<HttpData<CpInfoBean>>(this) {
                override fun onSucceed(result: HttpData<CpInfoBean>?) {
                    if (result != null) {
                        mCpInfoBean = result.data

                        // With a CP partner both cases show the partner's name, avatar and day
                        // count, for example build_days 30 becomes "30天".
                        if (SpConfigUtils.getUserId() == mUserId) {
                            if (result.data.becp_user_info != null) {
                                findViewById<LinearLayout>(R.id.ll_personal_center_cp_name).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_name).text = result.data.becp_user_info.nickname
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_day).text = result.data.couple_info.build_days.toString() + "天"
                                Glide.with(context).load(result.data.becp_user_info.avatar).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_personal_center_cp_avatar))
                            } else {
                                // On one's own profile without a CP, the name row and the day
                                // count are hidden.
                                findViewById<LinearLayout>(R.id.ll_personal_center_cp_name).visibility = View.GONE
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_day).visibility = View.GONE
                            }
                        } else {
                            if (result.data.becp_user_info != null) {
                                findViewById<LinearLayout>(R.id.ll_personal_center_cp_name).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_name).text = result.data.becp_user_info.nickname
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_day).text = result.data.couple_info.build_days.toString() + "天"
                                Glide.with(context).load(result.data.becp_user_info.avatar).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_personal_center_cp_avatar))
                            } else {
                                // For another user without a CP, this label text is what toCp
                                // checks to offer the CP gift flow.
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_name).text = "守护TA"
                                findViewById<AppCompatTextView>(R.id.tv_personal_center_cp_day).visibility = View.GONE
                            }
                        }

                    }
                }
            })

    }

    /**加载轮播图
     */
    private fun getPhotoData() {
        // Loads the first page of up to 8 images of type "image" with security "1", reloaded on
        // every profile load.
        val userId: String = mUserId

        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImageApi().setBeUserId(userId).setFlieType("image")
                    .setSecurity("1")
                    .setListRows("8").setPage("1")
            )
            .request(object : HttpCallback<HttpData<PhotoEntity>>(this) {
                override fun onSucceed(data: HttpData<PhotoEntity>) {
                    val listData: ArrayList<PhotoData> = ArrayList<PhotoData>()
                    listData.addAll(data.data.data)
                    //轮播图地址集合，也用于预览
                    val webs = java.util.ArrayList<String>()
                    // The avatar always comes first, so 8 photos give 9 banner items. The preview
                    // receives this same list, so the banner position matches the preview index.
                    webs.add(mUserInfoEntity.avatar)
                    for (img in listData) {
                        //添加轮播图
                        webs.add(img.file_path_image)
                    }

                    // The second argument, null, means no per-item captions are passed to the
                    // banner.
                    findViewById<BGABanner>(R.id.bb_personal_center_banner).setData(
                        webs,
                        null
                    )
                    findViewById<BGABanner>(R.id.bb_personal_center_banner).setAdapter { banner, itemView, model, position ->
                        val img: ImageView = itemView as ImageView
                        img.scaleType = ImageView.ScaleType.FIT_CENTER
                        Glide.with(this@PersonalCenterActivity)
                            .load(model)
                            .centerCrop()
                            .into(img)
                    }
                    // Tapping an item opens the preview at the same position in the same list.
                    findViewById<BGABanner>(R.id.bb_personal_center_banner).setDelegate(BGABanner.Delegate { banner, itemView, model, position -> //点击后预览图片
                        ImagePreviewActivity.start(this@PersonalCenterActivity, webs, position)
                    })


                }
            })

    }



    /**
     * 增加添加访客数量
     */
    private fun addGuests() {
        // Records a visit to another user's profile; it is called only from initData's other-user
        // branch, and the response is ignored.
        EasyHttp.post(this)
            .api(MeResquest.AddGuestsApi().setID(mUserId))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>?) {
                }
            })
    }

    /**
     * 获取用户关注状态并设置关注按钮
     */
    private fun setUserStatus() {
        // is_follow 1 hides the follow button; any other value shows it.
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowStatusApi().setId(mUserId))
            .request(object : HttpCallback<HttpData<UserFollowStatusEntity>>(this) {
                override fun onSucceed(result: HttpData<UserFollowStatusEntity>?) {
                    if (result != null) {
                        if (result.data.is_follow == 1) { // 已关注
                            findViewById<AppCompatImageButton>(R.id.ib_personal_center_bottom_atteatation).visibility =
                                View.GONE
                        } else {
                            findViewById<AppCompatImageButton>(R.id.ib_personal_center_bottom_atteatation).visibility =
                                View.VISIBLE
                        }

                    }
                }
            })
    }

    /**
     * 设置用户关注
     */
    private fun setFollowData() {
        // Follows the user, shows the server's message, then asks for the follow status again so
        // the button hides once the follow has taken effect.
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi().setId(mUserId))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(data: HttpData<Any>) {
                    toast(data.msg)
                    setUserStatus()
                }
            })
    }
}

/*
 * Lets the user send a red packet with a count of one to a single other user, whose ID and avatar
 * arrive in the Bundle built by start. initData reads those extras and loads the avatar, and
 * onResume fetches the wallet so the balance label and cached values stay current. Pressing send
 * first posts the amount to the server through RedPacketSendApi. Only after that request succeeds
 * does sendRedPacketIM send a custom IM message carrying the amount, with offline push text chosen
 * from the message type. The screen finishes once the IM send succeeds.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.os.Bundle
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.dialog.RedPacketExplainDialog
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil
import com.elvevan.qqxq.ui.bean.CustomMsgBean
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import kotlinx.android.synthetic.main.activity_red_packet_send.*

//红包发送页

class RedPacketSendActivity : MyActivity() {

    // Recipient ID from the user_id extra. It stays 0 if the Activity opens without extras, and it
    // is sent as a string both to the server and as the IM receiver.
    private var mUserId = 0
    // Recipient avatar URL from the user_avatar extra, shown as a circle-cropped image.
    private var mAvatar = ""

    companion object {
        /**
         * Entry point for other screens; the keys written here must match the ones initData reads.
         */
        fun start(userId: Int, avatar: String) {

            val bundle = Bundle()
            bundle.putInt("user_id", userId)
            bundle.putString("user_avatar", avatar)
            ActivityUtils.startActivity(bundle, RedPacketSendActivity::class.java)
        }
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_red_packet_what -> {
                RedPacketExplainDialog.Builder(this).show()
            }
            R.id.tv_red_packet_recharge -> {//去充值
                // Only posts an empty payload on the recharge_pay bus key; whatever observes that
                // key runs the recharge flow.
                LiveEventBus.get<Any>("recharge_pay").post("")
            }
            R.id.tv_red_packet_send -> sendRedPacket()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_red_packet_send
    }

    override fun initView() {
        // Routes the three buttons to onClick; no other view in the layout gets click handling
        // here.
        setOnClickListener(
            R.id.tv_red_packet_recharge, R.id.iv_red_packet_what,
            R.id.tv_red_packet_send
        )
    }

    override fun initData() {
        val extras = intent.extras
        if (extras != null) {
            mUserId = extras.getInt("user_id")
            mAvatar = extras.getString("user_avatar") + ""
            Glide.with(this).load(mAvatar).circleCrop().into(iv_red_packet_avatar)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the balance refreshes after the user leaves
        // to recharge.
        getUserProperty()
    }

    /** 发送红包 **/
    private fun sendRedPacket() {
        // The amount is the raw text of red_packet_et with no local check; the name, type and
        // count of 1 are fixed values.
        EasyHttp.post(this)
            .api(
                RoomRequest.RedPacketSendApi()
                    .setMoneyName("恭喜发财，大吉大利！")
                    .setMoneyType("1")
                    .setMoney(red_packet_et.text.toString())
                    .setNumber("1")
                    .setToUserId(mUserId.toString() + "")
            )
            .request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(result: HttpData<Void>) {

                    val bean = CustomMsgBean()
                    // The amount is read from the field again here, so the IM payload carries
                    // whatever the field holds when the response arrives.
                    bean.redNumber = red_packet_et.text.toString()
                    bean.redType = "0"
                    sendRedPacketIM((Gson().toJson(bean)))
                }
            })
    }


    fun sendRedPacketIM(data: String) {

        Log.e("发送自定义消息", data)
        val timMessage = MessageInfoUtil.buildCustomMessage(data).timMessage
        // The JSON just built is parsed back into CustomMsgBean only to read msgType for the push
        // description.
        val pushInfoGson = Gson().fromJson(data, CustomMsgBean::class.java)
        val msgType = pushInfoGson.msgType
        var msgContent = ""
        // A type not listed here leaves msgContent empty, so the push shows the nickname title
        // with an empty description.
        when (msgType) {
            -1 -> msgContent = "[钻石红包]"
            4 -> msgContent = "[CP礼物]"
            2 -> msgContent = "[普通礼物]"
            8 -> msgContent = "[订单信息]"
            7 -> msgContent = "快来和我一起去这个房间玩啊"
            3 -> msgContent = "对方请求添加你为好友"
            6 -> msgContent = "发起了掷骰子邀请"
            9 -> msgContent = "[陪伴卡片]"
            5 -> msgContent = "[掷骰子]"
        }

        val v2TIMOfflinePushInfo = V2TIMOfflinePushInfo()
        // The push title is the sender's locally stored nickname.
        v2TIMOfflinePushInfo.title = SpConfigUtils.getNickName()
        v2TIMOfflinePushInfo.desc = msgContent

        v2TIMOfflinePushInfo.androidOPPOChannelID = "wow"

        // Sends a one-to-one message to mUserId with no group ID and priority 0; the Activity
        // closes only on success, and errors are shown as a toast.
        V2TIMManager.getMessageManager().sendMessage(timMessage, mUserId.toString() , null, 0,
            false, v2TIMOfflinePushInfo, object : V2TIMSendCallback<V2TIMMessage?> {

                override fun onProgress(progress: Int) {

                }

                override fun onError(code: Int, desc: String) {
                    // The screen stays open on failure; when reached from sendRedPacket, the
                    // server request has already succeeded by this point.
                    toast("红包消息发送失败：$desc")
                }

                override fun onSuccess(message: V2TIMMessage?) {
                    toast("发送红包成功")
                    finish()
                }

            })
    }

    //获取用户属性
    private fun getUserProperty() {
        EasyHttp.post(this)
            .api(
                MeResquest.UserPropertyApi()
            )
            .request(object : HttpCallback<HttpData<WalletEntity>>(this) {
                override fun onSucceed(result: HttpData<WalletEntity>) {
                    if (result != null) {
                        // The money value is cached as a string and also shown in
                        // tv_red_packet_price, while score is cached as received.
                        SpConfigUtils.setUserDiamond(result.data.money.toString() + "")
                        SpConfigUtils.setUserInte(result.data.score)
                        tv_red_packet_price.text = result.data.money.toString() + ""
                    }
                }
            })
    }
}

/*
 * Shows a swipeable stack of member cards loaded from one server page, and turns each swipe,
 * button tap or room tap into server and IM actions. Cards flow from getCommunicationMemberl into
 * the TinderStackLayout. Swipes reach the stack listener and button taps reach onClick, and both
 * report the choice through getCommunicationSlide. A like also sends a type 9 custom IM card and
 * opens a CardDialog, whose text goes out through sendImMsg. The shared cardDialog field is
 * replaced on each like, and mType and mMaterialType must be set before a load because the request
 * reads them.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.index.entity.IndexExtendData
import com.elvevan.qqxq.feature.home.index.entity.IndexExtendEntity
import com.elvevan.qqxq.feature.home.index.widget.TinderCardView
import com.elvevan.qqxq.feature.home.index.widget.TinderStackLayout
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ChatImActivity
import com.elvevan.qqxq.ui.activity.chatim.MessageInfo
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil
import com.elvevan.qqxq.ui.bean.CustomMsgBean
import com.elvevan.qqxq.ui.dialog.CardDialog
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback

class ExtendFragment  : MyFragment<MyActivity>(){

    /**
     * Sent as the type (gender) filter of the member list request; set by filterByType.
     */
    private var mType: String = "0"

    /**
     * Set in initData from the "index" argument as text: with no arguments bundle it becomes the
     * string "null", and with a bundle lacking the key it becomes "0".
     */
    private var mMaterialType: String = ""

    //推送的消息名
    private var messageType: String = ""

    //自定义消息窗
    private var cardDialog: CardDialog? = null

    companion object {
        /**
         * Stores the index under "index" in the arguments bundle, which survives fragment
         * recreation; initData reads it back into mMaterialType.
         */
        fun newInstance(index: Int): ExtendFragment {
            val fragment = ExtendFragment()
            val bundle = Bundle()
            bundle.putInt("index",index)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Routes the three buttons to onClick and installs the stack listener, so swipes are handled
     * here and button taps in onClick.
     */
    override fun initView() {
        setOnClickListener(
            R.id.iv_index_cardview_nolike,
            R.id.iv_index_cardview_chat,
            R.id.iv_index_cardview_like)
        findViewById<TinderStackLayout>(R.id.tc_index_cardview)
        .setOnListener(object : TinderStackLayout.OnListener {
            // A right swipe reports a like with "1", opens the card dialog for this member, and
            // sends the member a msgType 9 custom message.
            override fun onRightClik(indexExtendData: IndexExtendData) {
                getCommunicationSlide("1",indexExtendData.id.toString())
                //弹窗
                this@ExtendFragment.cardDialog = context?.let {  CardDialog(
                    it,
                    R.style.home_vip_dialog,
                    indexExtendData
                ) }
                // The send listener is attached only after show, and it works on the same dialog
                // instance stored in the field.
                this@ExtendFragment.cardDialog!!.show()
                // Sends the typed text to the id the dialog supplies and then clears the dialog;
                // dismissal waits for the IM result in sendImMsg.
                this@ExtendFragment.cardDialog!!.setOnCardSendMsgListener{msg ,chatImId ->
                    //发送粉饰消息
                    sendImMsg(chatImId,msg)
                    this@ExtendFragment.cardDialog!!.clear()
                }

                //给对方发送自定义消息
                val customMsgBean = CustomMsgBean()
                // The custom card carries the member's voice path, text, title, name, background
                // image and voice length, with the length sent as text.
                customMsgBean.msgType = 9
                customMsgBean.soundPath = indexExtendData.my_voice
                customMsgBean.soundContent = indexExtendData.content
                customMsgBean.soundName = indexExtendData.title
                customMsgBean.soundUser = indexExtendData.name
                customMsgBean.soundBackground = indexExtendData.background_img
                customMsgBean.voice_second = indexExtendData.voice_second.toString()

                val toJson = Gson().toJson(customMsgBean)
                sendCustomMsg(toJson,indexExtendData.id.toString())

            }
            // A left swipe only reports a dislike with "2"; no dialog or message follows.
            override fun onLeftClik(indexExtendData: IndexExtendData) {
                getCommunicationSlide("2",indexExtendData.id.toString())
            }
            // Uses the same "chat_user_id" and "chat_user_name" keys as the chat button in
            // onClick.
            override fun toChatClik(indexExtendData: IndexExtendData) {
                //聊天界面
                val bundle = Bundle()
                bundle.putString("chat_user_id", indexExtendData.id.toString())
                bundle.putString("chat_user_name",indexExtendData.nickname)
                ActivityUtils.startActivity(bundle, ChatImActivity::class.java)
            }

            // A null card does nothing. With AppConfig.xToast off, the activity enters the room
            // directly. Otherwise, tapping the room already recorded posts to "XTaost_close_Open",
            // and any other room asks for confirmation before posting its id to
            // "XTaost_close_enter_room".
            override fun toRoomClik(indexExtendData: IndexExtendData?) {
                indexExtendData?.let {
                    if(!AppConfig.xToast){
                        attachActivity.setBeForeEnterRoom(it.room_online_status.room_id)
                    }else{
                        // Compared as text, so a room_id of 42 matches an xToastRoomID of "42".
                        if(AppConfig.xToastRoomID == it.room_online_status.room_id.toString()){
                            LiveEventBus.get<String>("XTaost_close_Open").post("")
                        }else{
                            MessageDialog.Builder(context)
                                .setMessage("进入该房间，并退出当前房间")
                                .setConfirm("确定")
                                .setListener { dialog ->
                                    LiveEventBus.get<Any>("XTaost_close_enter_room").post(it.room_online_status.room_id)
                                }
                                .show()
                        }
                    }
                }
            }
        })
    }

    /**
     * The stack is brought to the front so it draws over its siblings. The argument is read before
     * the load because the request sends mMaterialType.
     */
    override fun initData() {
        //把手势控件置前
        findViewById<TinderStackLayout>(R.id.tc_index_cardview).bringToFront()
        mMaterialType = arguments?.getInt("index").toString()
        //加载卡片数据
        getCommunicationMemberl()
    }

    override fun onPause() {
        // Guards against a missing stack view before the player pause is forwarded.
        if(findViewById<TinderStackLayout>(R.id.tc_index_cardview)!=null){
            findViewById<TinderStackLayout>(R.id.tc_index_cardview).playerPause()
        }
       super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_extend
    }

    /**
     * Each button acts on the top card, which is the stack's last child (childCount - 1). Dislike
     * flings it left and like flings it right by twice the screen width; on a 1080 px screen that
     * is -2160 or 2160.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when(v.id){
                R.id.iv_index_cardview_nolike -> {
                    if(findViewById<TinderStackLayout>(R.id.tc_index_cardview).getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1)!=null){
                        findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        removeCard(findViewById<TinderStackLayout>(R.id.tc_index_cardview).getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1), -(ScreenUtils.getScreenWidth()*2))
                        // Reports the dislike for the member taken from the stack's last child.
                        getCommunicationSlide("2", findViewById<TinderStackLayout>(R.id.tc_index_cardview).getDataExtra(findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1) as TinderCardView).id.toString())
                    }

                }
                R.id.iv_index_cardview_like -> {
                    if(findViewById<TinderStackLayout>(R.id.tc_index_cardview).getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1)!=null){
                        findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        removeCard(findViewById<TinderStackLayout>(R.id.tc_index_cardview).getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1), ScreenUtils.getScreenWidth()*2)
                        getCommunicationSlide("1", findViewById<TinderStackLayout>(R.id.tc_index_cardview).getDataExtra(findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1) as TinderCardView).id.toString())

                        // Like repeats the right-swipe path from the buttons: it sends the same
                        // msgType 9 card and opens the dialog for the card read here.
                        val dataExtra =
                            findViewById<TinderStackLayout>(R.id.tc_index_cardview)
                                .getDataExtra(findViewById<TinderStackLayout>(R.id.tc_index_cardview).getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1) as TinderCardView)
                        //给对方发送自定义消息
                        val customMsgBean = CustomMsgBean()
                        customMsgBean.msgType = 9
                        customMsgBean.soundPath = dataExtra.my_voice
                        customMsgBean.soundContent = dataExtra.content
                        customMsgBean.soundName = dataExtra.title
                        customMsgBean.soundUser = dataExtra.name
                        customMsgBean.soundBackground = dataExtra.background_img
                        customMsgBean.voice_second = dataExtra.voice_second.toString()

                        val toJson = Gson().toJson(customMsgBean)
                        sendCustomMsg(toJson,dataExtra.id.toString())

                        //弹窗
                        this@ExtendFragment.cardDialog = context?.let {  CardDialog(it, R.style.home_vip_dialog,findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        getDataExtra(findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1) as TinderCardView) ) }
                        this@ExtendFragment.cardDialog!!.show()
                        this@ExtendFragment.cardDialog!!.setOnCardSendMsgListener{msg ,chatImId ->
                            //发送粉饰消息
                            sendImMsg(chatImId,msg)
                            this@ExtendFragment.cardDialog!!.clear()
                        }

                    }
                }
                // Opens the chat for the top card's member without removing the card.
                R.id.iv_index_cardview_chat -> {
                    if(findViewById<TinderStackLayout>(R.id.tc_index_cardview).getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1)!=null){
                        val bundle = Bundle()
                        bundle.putString("chat_user_id", findViewById<TinderStackLayout>(R.id.tc_index_cardview).getDataExtra(findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1) as TinderCardView).id.toString())
                        bundle.putString("chat_user_name",findViewById<TinderStackLayout>(R.id.tc_index_cardview).getDataExtra(findViewById<TinderStackLayout>(R.id.tc_index_cardview).
                        getChildAt(findViewById<TinderStackLayout>(R.id.tc_index_cardview).childCount - 1) as TinderCardView).nickname)
                        ActivityUtils.startActivity(bundle, ChatImActivity::class.java)
                    }
                }

            }

        }
    }

    /** Shows the cards again from the first page, filtered by gender type: 1 male, 2 female, 0 all. */
    fun filterByType(type: String) {
        // mType is set before the reload because the request reads it. The old card views are
        // cleared first, so only the new list is shown.
        mType = type
        findViewById<TinderStackLayout>(R.id.tc_index_cardview).removeAllViews()
        getCommunicationMemberl()
    }

    //获取匹配列表 keep滑动卡片
    private fun getCommunicationMemberl() {
        // Always asks for page 1 with 30 rows, filtered by the current mType and mMaterialType.
        EasyHttp.post(this)
            .api(
                IndexRequest.CommunicationMemberApi()
                .setListRows("30")
                .setPage("1")
                .setType(mType)
                .setMaterialType(mMaterialType))
            .request(object : HttpCallback<HttpData<IndexExtendEntity>>(this) {
                override fun onSucceed(data: HttpData<IndexExtendEntity>) {
                    // data.data.data is the member list; a non-empty one is copied into a fresh
                    // MutableList for setDatas. An empty list only shows a toast and leaves the
                    // stack as it is.
                    if(data.data.data.isNotEmpty()){
                        val mutableListOf = mutableListOf<IndexExtendData>()
                        mutableListOf.addAll(data.data.data)
                        findViewById<TinderStackLayout>(R.id.tc_index_cardview).setDatas(mutableListOf)
                    }else{
                        toast("没有更多了")
                    }
                }
            })
    }

    //滑动卡片
    private fun getCommunicationSlide(isLike: String, userid: String) {
        // isLike is "1" for a like and "2" for a dislike, as the callers pass it; the response is
        // ignored.
        EasyHttp.post(this)
            .api(
                IndexRequest.CommunicationSlideApi()
                .setIsLike(isLike)
                .setUserId(userid))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(data: HttpData<Any>) {

                }
            })
    }

    /**
     * 发送自定义消息
     * @param data
     */
    fun sendCustomMsg(data: String, chatImId: String) {
        // Builds the IM message from the JSON, then parses the same JSON back only to read msgType
        // for the push description. For example, a msgType of 9 picks the card label, and the push
        // title is the user's own nickname.
        Log.e("发送自定义消息", data)
        val messageInfo: MessageInfo = MessageInfoUtil.buildCustomMessage(data)
        val v2TIMMessage: V2TIMMessage = messageInfo.getTimMessage()
        val customMsgBean: CustomMsgBean = Gson().fromJson(
            data,
            CustomMsgBean::class.java
        )
        when (customMsgBean.msgType) {
            2 -> messageType = "[普通礼物]"
            3 -> messageType = "对方请求添加你为好友"
            4 -> messageType = "[CP礼物]"
            5 -> messageType = "[掷骰子]"
            6 -> messageType = "发起了掷骰子邀请"
            7 -> messageType = "快来和我一起去这个房间玩啊"
            8 -> messageType = "[订单信息]"
            9 -> messageType = "[陪伴卡片]"
        }
        val offlinePushInfo = V2TIMOfflinePushInfo()
        offlinePushInfo.title = SpConfigUtils.getNickName()
        offlinePushInfo.desc = messageType
        offlinePushInfo.androidOPPOChannelID = "wow"
        // The null group ID sends a one-to-one message to chatImId. The false online-only flag
        // lets the offline push info apply when the receiver is away.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, chatImId ,
            null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, offlinePushInfo, object :
                V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(p0: V2TIMMessage?) {
                }

                override fun onError(code: Int, desc: String) {
                    Log.e("IM发送：", "失败：" + code + "--" + desc)
                    // Only error code 20007 gets a user-facing toast; every other failure is just
                    // logged.
                    if (code == 20007) {
                        toast("已拉黑，不能发送消息")
                    }
                }

                override fun onProgress(progress: Int) {
                    Log.e("IM发送：", "" + progress)
                }

            })
    }

    //发送文字推送信息
    private fun sendImMsg(chatImId: String ,msg: String) {
        // Sends plain text whose push description is the text itself.
        val messageInfo: MessageInfo = MessageInfoUtil.buildTextMessage(msg)
        Log.e("IM发送：", Gson().toJson(messageInfo))
        val v2TIMMessage: V2TIMMessage = messageInfo.getTimMessage()
        val offlinePushInfo = V2TIMOfflinePushInfo()
        offlinePushInfo.title = SpConfigUtils.getNickName()
        offlinePushInfo.desc = msg
        offlinePushInfo.androidOPPOChannelID = "wow"
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, chatImId ,
            null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, offlinePushInfo, object : V2TIMSendCallback<V2TIMMessage> {
                // Success and failure both dismiss the dialog held in cardDialog at the moment the
                // callback runs.
                override fun onSuccess(p0: V2TIMMessage?) {
                    this@ExtendFragment.cardDialog!!.dismiss()
                }

                override fun onError(code: Int, desc: String?) {
                    this@ExtendFragment.cardDialog!!.dismiss()
                    if (code == 20007) {
                        toast("已拉黑，不能发送消息")
                    }
                }

                override fun onProgress(progress: Int) {
                }
            })
    }

}

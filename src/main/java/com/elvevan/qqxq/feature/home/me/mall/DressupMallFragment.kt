/*
 * Shows a paged list of dress-up props of one type (head, bubble or car) from the prop store API,
 * and lets the user buy an item for themselves or give it to someone else. initData reads the type
 * argument, resets paging and fetches page 1. The refresh and load-more listeners reset or advance
 * PageNum and set Model, and the request callbacks use Model to decide which spinner to finish.
 * Tapping an item opens BuyDressupDialog: buying posts a purchase, then reloads the user's info
 * into SpConfigUtils and the voice-room profile. Giving opens DressGiftActivity with request code
 * 100, and a successful result sends an IM text to the receiving user.
 */
package com.elvevan.qqxq.feature.home.me.mall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.dialog.BuyDressupDialog
import com.elvevan.qqxq.feature.home.me.adapter.DressupMallAdapter
import com.elvevan.qqxq.feature.home.me.entity.DressupMallData
import com.elvevan.qqxq.feature.home.me.entity.DressupMallListEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.PropstoreRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.DressGiftActivity
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * Acts as the list's item-click listener and as the refresh layout's refresh/load-more listener,
 * so all paging and purchase flows enter through this instance.
 */
class DressupMallFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {
    /**
     * Created in initView; initData calls setType and clearData on it, so initView has to have run
     * first or this throws an uninitialized-property error.
     */
    lateinit var mDressupMallAdapter: DressupMallAdapter
    /**
     * Prop category read from the "type" argument; onItemClick only reacts to "head", "bubble" and
     * "car", so any other value makes taps do nothing.
     */
    private var Type: String=""
    /**
     * One-based page index sent to the list API; reset to 1 on init and refresh, raised by
     * load-more and lowered again if that load fails.
     */
    private var PageNum = 1
    /**
     * Either "", "Refresh" or "LoadMore"; the empty value marks the initial load, where neither
     * spinner is finished and no toast is shown.
     */
    var Model: String = ""

    companion object {
        /**
         * Stores the category under the "type" key, which is the key initData reads back.
         */
        fun newInstance(type: String): DressupMallFragment {
            val fragment = DressupMallFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.setArguments(bundle) // 将参数包传递给Fragment的arguments
            return fragment
        }
    }

    override fun initView() {
        mDressupMallAdapter = DressupMallAdapter(getContext())
        mDressupMallAdapter.setOnItemClickListener(this)
        // The non-null assertions throw if the inflated layout lacks these view ids.
        findViewById<WrapRecyclerView>(R.id.rv_dress_up_mall_list)!!.adapter = mDressupMallAdapter

        findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)!!.setOnRefreshLoadMoreListener(
            this
        )
    }

    override fun initData() {
        val bundle = arguments
        // If no "type" argument exists, toString on the null result yields the text "null", which
        // matches no branch in onItemClick.
        Type = bundle?.getString("type").toString() // 使用键来获取参数值
        mDressupMallAdapter.setType(Type)
        // Clearing first means a repeated initData replaces the list instead of appending page 1 a
        // second time.
        mDressupMallAdapter.clearData()
        PageNum = 1
        Model = ""
        getPropstoreData()
    }

    private fun getPropstoreData() {
        // Requests 20 rows per page; onLoadMore depends on this same page size to guess whether
        // more pages exist.
        EasyHttp.post(this)
            .api(
                PropstoreRequest.PropstoreListApi().setListRows("20").setPage(PageNum.toString())
                    .setType(Type).setVipOnly("2")
            )
            .request(object : HttpCallback<HttpData<DressupMallListEntity>>(this) {

                override fun onSucceed(data: HttpData<DressupMallListEntity>) {
                    // The page's items are copied into a new list and appended to the adapter; a
                    // refresh has already cleared the adapter, so page 1 replaces the old
                    // contents.
                    val mDataList: MutableList<DressupMallData> =
                        java.util.ArrayList<DressupMallData>()
                    mDataList.addAll(data.data.data)
                    mDressupMallAdapter.addData(mDataList)

                    // On success the spinners are finished here. On a failed request, onFail
                    // finishes a load-more spinner and lowers PageNum back to the page before it.
                    // A refresh spinner is left running.
                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)!!.finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }

                        "LoadMore" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)!!.finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (Model == "LoadMore") {
                        // Undoes the increment from onLoadMore so the next pull retries the same
                        // page, e.g. a failed page 3 puts PageNum back at 2 and the next load-more
                        // asks for 3 again.
                        PageNum--
                        findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)!!.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Posts a purchase with num as the day count from the dialog and type "self"; on success it
     * shows the server message and reloads the user's info so the cached headwear and bubble match
     * the new state.
     */
    private fun getPropstoreBuy(prop_id: Int, num: String, type: String, img_url: String) {
        EasyHttp.post(this)
            .api(
                PropstoreRequest.PropstoreBuyApi().setId(prop_id.toString()).setDays(num)
                    .setType(type)
            )
            .request(object : HttpCallback<HttpData<*>>(this) {

                override fun onSucceed(data: HttpData<*>) {
                    toast(data.msg)
                    getUserInfo()
                }
            })
    }

    /**
     * Fetches the current user by the stored id, writes the profile fields into SpConfigUtils,
     * then builds the profile and avatar strings pushed to the voice room.
     */
    internal fun getUserInfo() {
        EasyHttp.post(this)
            .api(
                DynamicRequest.GetUserInfoApi()
                    .setUserId(SpConfigUtils.getUserId())
            )
            .request(object : HttpCallback<HttpData<UserInfoEntity>>(this) {
                override fun onSucceed(result: HttpData<UserInfoEntity>?) {
                    if (result == null) return
                    val userInfo = result.data
                    // The headwear image is stored, or an empty string when the user has none;
                    // that empty value later decides the avatar string's format.
                    if (userInfo?.header_prop != null) {
                        SpConfigUtils.setHeadwear(userInfo?.header_prop!!.prop_image)
                    } else {
                        SpConfigUtils.setHeadwear("")
                    }
                    // A bubble id of 0 stands for no bubble prop and becomes "00" in the profile
                    // string below.
                    if (userInfo?.bubble_prop != null) {
                        SpConfigUtils.setBubble(userInfo?.bubble_prop!!.id)
                    } else {
                        SpConfigUtils.setBubble(0)
                    }
                    SpConfigUtils.setGender(userInfo!!.gender)
                    SpConfigUtils.setLevelWealth(userInfo.wealth_level)
                    SpConfigUtils.setLevelCharm(userInfo.charm_level)
                    SpConfigUtils.setIsrealname(userInfo.verifystatus)
                    SpConfigUtils.setIsVIP(userInfo.vip_level)
                    SpConfigUtils.setGuildId(userInfo.guild_id)
                    SpConfigUtils.setMyVoice(userInfo?.my_voice)
                    SpConfigUtils.setAvatar(userInfo.avatar)

                    // Levels are read back from SpConfigUtils just after being written and padded
                    // to two digits, e.g. wealth 7 becomes "07" while 12 stays "12"; charm is
                    // padded the same way.
                    val wealth = if (SpConfigUtils.getLevelWealth().toString().length == 1) {
                        "0" + SpConfigUtils.getLevelWealth().toString()
                    } else {
                        "" + SpConfigUtils.getLevelWealth().toString()
                    }
                    val charm = if (SpConfigUtils.getLevelCharm().toString().length == 1) {
                        "0" + SpConfigUtils.getLevelCharm().toString()
                    } else {
                        "" + SpConfigUtils.getLevelCharm().toString()
                    }
                    // Only a zero bubble id is padded; any other id is used as is, e.g. 5 stays
                    // "5".
                    val bubble = if (SpConfigUtils.getBubble().toString().equals("0")) {
                        "00"
                    } else {
                        "" + SpConfigUtils.getBubble().toString()
                    }
                    //腾讯语音房用户属性
                    val userProfile = userInfo.gender.toString() + "," + wealth + "," + charm +
                            "," + userInfo.verifystatus
                            .toString() + "," + userInfo.vip_level.toString() + "," + bubble +
                            "," + userInfo.nickname
                    // The profile joins gender, wealth, charm, verify status, VIP level, bubble
                    // and nickname with commas, e.g. "1,07,12,1,0,00,name". The avatar is the
                    // plain URL without headwear, or "avatarUrl,headwearUrl" when headwear is set.
                    var avatar = SpConfigUtils.getHeadwear()
                    if (avatar.length == 0) {
                        avatar = userInfo.avatar
                    } else {
                        avatar = userInfo.avatar + "," + avatar
                    }
                    // Pushes both strings to the voice room's own profile with no completion
                    // callback, so a failure here goes unreported.
                    MyApplication.getTRTCVoiceRoom().setSelfProfile(userProfile, avatar, null)
                }
            })
    }

    /**
     * Posts the same purchase API with a receiver id; unlike getPropstoreBuy it only shows the
     * server message and does not reload the user's info.
     */
    private fun getPropstoreBuyGive(prop_id: String, num: String, s: String, giveId: String) {
        EasyHttp.post(this)
            .api(
                PropstoreRequest.PropstoreBuyApi().setId(prop_id).setDays(num)
                    .setType(s).setGiveId(giveId)
            )
            .request(object : HttpCallback<HttpData<*>>(this) {

                override fun onSucceed(data: HttpData<*>) {
                    toast(data.msg)
                }
            })
    }

    /**
     * IM发送
     */
    private fun sendImMsg(msg: String, chatImId: String) {
        val sendMessageEntity = MessageInfoUtil.buildTextMessage(msg)
        // Logs the built message as JSON at error level, together with the progress and failure
        // logs below.
        Log.e("IM发送：", Gson().toJson(sendMessageEntity))
        val message = sendMessageEntity.timMessage

        // Offline push shows the sender's nickname as title and the message text as body.
        val v2TIMOfflinePushInfo = V2TIMOfflinePushInfo()// 离线推送信息

        v2TIMOfflinePushInfo.title = SpConfigUtils.getNickName()
        v2TIMOfflinePushInfo.desc = msg
        v2TIMOfflinePushInfo.androidOPPOChannelID = "wow"
        // One-to-one send to chatImId: no group id, default priority 0, and false so users who are
        // offline still get it, with the push info above.
        V2TIMManager.getMessageManager()
            .sendMessage(
                message,
                chatImId,
                null,
                0,
                false,
                v2TIMOfflinePushInfo,
                object :
                    V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(i: Int) {
                        Log.e("IM发送：", "" + i)
                    }

                    // Failures are only logged; the user is not told and the message is not
                    // resent.
                    override fun onError(code: Int, desc: String) {
                        Log.e("IM发送：", "失败：" + code + "--" + desc)
                    }

                    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the one used by every give branch of onItemClick when it starts
        // DressGiftActivity.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            toast("赠送${data!!.getStringExtra("gift_name")}成功")
            // The IM notice is sent only when the result carries a "user_id" extra; the gift name
            // is read again from the same intent.
            data.getStringExtra("user_id")?.let { sendImMsg("我送给你一个${data.getStringExtra("gift_name")}，快去背包看看吧~", it) }
        }
    }

    /**
     * Each branch builds the same dialog and differs only in the image setter; the price is
     * prop_price parsed as a double and truncated, e.g. "9.9" becomes 9.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        when (Type) {
            ///头像框、座驾、气泡
            "head" -> {
                BuyDressupDialog.Builder(getContext())
                    .setHeadUrl(mDressupMallAdapter.getItem(position).prop_image)
                    .setCanceledOnTouchOutside(true) // 点击屏幕外部 Dialog 消失
                    .setGiftName(mDressupMallAdapter.getItem(position).prop_name)
                    .setGiftPrice(
                        mDressupMallAdapter.getItem(position).get_method,
                        mDressupMallAdapter.getItem(position).prop_price.toDouble().toInt()
                    )
                    .setListener(object : BuyDressupDialog.OnListener {
                        // A null amount from the dialog means nothing is bought.
                        override fun onBuyConfirm(dialog: BaseDialog?, amount: String?) {
                            amount?.let {
                                getPropstoreBuy(
                                    mDressupMallAdapter.getItem(position).id,
                                    it, "self", mDressupMallAdapter.getItem(position).prop_image
                                )
                            }
                        }

                        override fun onGiveConfirm(dialog: BaseDialog?, amount: String?) {
                            val intent = Intent(getAttachActivity(), DressGiftActivity::class.java)
                            intent.putExtra("gift_id", mDressupMallAdapter.getItem(position).id)
                            intent.putExtra("gift_name", mDressupMallAdapter.getItem(position).prop_name)
                            // The dialog's amount is not forwarded; the gift screen always gets
                            // the fixed day value "10".
                            intent.putExtra("gift_day", "10")
                            startActivityForResult(intent,100)
                        }
                    })

                    .show()
            }

            "bubble" -> {
                BuyDressupDialog.Builder(getContext())
                    .setBubbleUrl(mDressupMallAdapter.getItem(position).prop_image)
                    .setCanceledOnTouchOutside(true) // 点击屏幕外部 Dialog 消失
                    .setGiftName(mDressupMallAdapter.getItem(position).prop_name)
                    .setGiftPrice(
                        mDressupMallAdapter.getItem(position).get_method,
                        mDressupMallAdapter.getItem(position).prop_price.toDouble().toInt()
                    )
                    .setListener(object : BuyDressupDialog.OnListener {
                        override fun onBuyConfirm(dialog: BaseDialog?, amount: String?) {
                            amount?.let {
                                // Unlike the head branch, the bubble branch passes an empty image
                                // URL; getPropstoreBuy does not read that argument.
                                getPropstoreBuy(
                                    mDressupMallAdapter.getItem(position).id,
                                    it, "self", ""
                                )
                            }
                        }

                        override fun onGiveConfirm(dialog: BaseDialog?, amount: String?) {
                            val intent = Intent(getAttachActivity(), DressGiftActivity::class.java)
                            intent.putExtra("gift_id", mDressupMallAdapter.getItem(position).id)
                            intent.putExtra("gift_name", mDressupMallAdapter.getItem(position).prop_name)
                            intent.putExtra("gift_day", "10")
                            startActivityForResult(intent,100)
                        }
                    })

                    .show()
            }

            "car" -> {
                // Cars pass both the thumbnail and the full image to the dialog, while heads and
                // bubbles pass only prop_image.
                BuyDressupDialog.Builder(getContext())
                    .setCarUrl(mDressupMallAdapter.getItem(position).prop_thumbimage,mDressupMallAdapter.getItem(position).prop_image)
                    .setCanceledOnTouchOutside(true) // 点击屏幕外部 Dialog 消失
                    .setGiftName(mDressupMallAdapter.getItem(position).prop_name)
                    .setGiftPrice(
                        mDressupMallAdapter.getItem(position).get_method,
                        mDressupMallAdapter.getItem(position).prop_price.toDouble().toInt()
                    )
                    .setListener(object : BuyDressupDialog.OnListener {
                        override fun onBuyConfirm(dialog: BaseDialog?, amount: String?) {
                            amount?.let {
                                getPropstoreBuy(
                                    mDressupMallAdapter.getItem(position).id,
                                    it, "self", ""
                                )
                            }
                        }

                        override fun onGiveConfirm(dialog: BaseDialog?, amount: String?) {
                            val intent = Intent(getAttachActivity(), DressGiftActivity::class.java)
                            intent.putExtra("gift_id", mDressupMallAdapter.getItem(position).id)
                            intent.putExtra("gift_name", mDressupMallAdapter.getItem(position).prop_name)
                            intent.putExtra("gift_day", "10")
                            startActivityForResult(intent,100)
                        }

                    })

                    .show()
            }
        }
    }

    /**
     * Clears the list and restarts at page 1; Model tells onSucceed to finish the refresh spinner.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mDressupMallAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getPropstoreData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A multiple of 20 items means the last page came back full, so another page may exist;
        // e.g. 40 items requests page 3, while 37 stops. An empty list (0 items) also passes and
        // requests page 2.
        if (mDressupMallAdapter.getItemCount() % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getPropstoreData()
        } else {

            // With a short last page, the spinner is closed here, because no request runs whose
            // callback would close it.
            findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)!!.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dress_up_mall
    }
}

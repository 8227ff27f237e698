/*
 * Shows the signed-in user's own profile page in the home screen and routes each of its entries to
 * another screen or a server check. The page is refreshed from the user-center request on every
 * resume, and the response fills the views, the room unique id and the guild-leader flag. It also
 * caches mobile, guild id and gender in SpConfigUtils, which later click handlers read back.
 * Creating or entering a room runs as a chain: floating-window state in AppConfig, then the
 * room-exists request, then the cached real-name flag or the verify-info request. A first-charge
 * check runs at most once per calendar day.
 */
package com.elvevan.qqxq.feature.home.me

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.dialog.FirstChargeDialog
import com.elvevan.qqxq.dialog.RealNameDialog
import com.elvevan.qqxq.feature.home.HomeActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.dynamic.ReportActivity
import com.elvevan.qqxq.feature.home.index.ActivitiesActivity
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity
import com.elvevan.qqxq.feature.home.me.entity.PayAmountEntity
import com.elvevan.qqxq.feature.home.me.entity.UserCenterEntity
import com.elvevan.qqxq.feature.home.me.entity.VerifyInfoEntity
import com.elvevan.qqxq.feature.home.me.grade.MyGradeActivity
import com.elvevan.qqxq.feature.home.me.mall.DressupMallActivty
import com.elvevan.qqxq.feature.home.me.packsack.MypacksackActivity
import com.elvevan.qqxq.feature.home.order.ApplyForManitoActivity
import com.elvevan.qqxq.feature.home.room.RoomCreateActivity
import com.elvevan.qqxq.feature.home.room.entity.RoomInfo
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomEnterEntity
import com.elvevan.qqxq.feature.login.PhoneResetActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest.ArticlesApi
import com.elvevan.qqxq.http.request.CommonRequest.IsRechargeApi
import com.elvevan.qqxq.http.request.MeResquest.UserCenterApi
import com.elvevan.qqxq.http.request.MeResquest.VerifyInfoApi
import com.elvevan.qqxq.http.request.RoomRequest.RoomExistsApi
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.ui.activity.ChatImMineOrderActivity
import com.elvevan.qqxq.ui.activity.CouponActivity
import com.elvevan.qqxq.ui.activity.InviteFriendActivity
import com.elvevan.qqxq.ui.activity.MakeFriendActivity
import com.elvevan.qqxq.ui.activity.MyGuildActivity
import com.elvevan.qqxq.ui.activity.MyTeamActivity
import com.elvevan.qqxq.ui.activity.PlatformBlackActivity
import com.elvevan.qqxq.ui.activity.ShopDrawActivity
import com.elvevan.qqxq.ui.activity.VipPrivilegeActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/**
 * Works as one tab of HomeActivity: the layout is inflated by the MyFragment base, initView wires
 * the clicks, initData runs the daily charge check, and onResume reloads the profile so counts and
 * flags stay current after returning from any sub-screen.
 */
class MeFragment : MyFragment<HomeActivity>() {
    /**
     * Stays null until the first user-center response arrives; the labor-union click treats null
     * like any value other than 1.
     */
    private var is_guild_leader: Int? = null

    companion object {
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * When the app is not in review mode, the order row and manito icon are made visible; in
     * review mode they keep whatever visibility the layout declares.
     */
    override fun initView() {
        if (!SpConfigUtils.isReview()) {
            requireView().findViewById<LinearLayout>(R.id.ll_me_order)?.visibility=View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_me_manito)?.visibility=View.VISIBLE
        }
        // Every id listed here goes to onClick below; an id missing from this list never reaches
        // its branch there, even if onClick handles it.
        setOnClickListener(
            R.id.sb_me_wtfk,
            R.id.tv_me_coupons,
            R.id.tv_me_order,
            R.id.tv_user_id_copy,
            R.id.ll_me_attention,
            R.id.ll_me_fans,
            R.id.ll_me_visitor,
            R.id.ll_me_user,
            R.id.ll_me_wallet,
            R.id.ll_me_chatimorder,
            R.id.tv_me_manito,
            R.id.tv_me_room,
            R.id.tv_me_grade,
            R.id.tv_me_vip,
            R.id.tv_me_knapsack,
            R.id.tv_me_invite,
            R.id.tv_me_store,
            R.id.tv_me_wish,
            R.id.sb_me_real_name,
            R.id.sb_me_labor_union,
            R.id.sb_me_service,
            R.id.sb_me_plat_black,
            R.id.sb_me_setting
        )
    }

    /**
     * Shows the first-charge prompt at most once per day, keyed on the day string from
     * ConstantUtils.getDataForDay.
     */
    override fun initData() {
        // Example: an empty stored value (first run) or yesterday's value leads to a request and
        // to today's value being stored, while a stored value equal to today skips the request.
        if (TextUtils.isEmpty(SpConfigUtils.getChargeTime())) {
            getIsRecharge()

            // The day is stored as soon as the request is sent, not when it succeeds, so a failed
            // check is not retried until the next day.
            SpConfigUtils.setChargeTime(ConstantUtils.getDataForDay())
        } else {
            if (SpConfigUtils.getChargeTime() != ConstantUtils.getDataForDay()) {
                getIsRecharge()
                SpConfigUtils.setChargeTime(ConstantUtils.getDataForDay())
            }
        }


    }

    /**
     * Reloading here rather than in initData lets edits made on other screens (profile, guild,
     * mobile binding) show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        getUserCenter()
    }

    /**
     * Each branch either opens a screen directly or starts a request whose callback chooses the
     * screen.
     */
    override fun onClick(view: View?) {
        // A null view has no id to match, so the click is dropped.
        if (view == null) {
            return
        }
        when (view.id) {
            //优惠券
            R.id.tv_me_coupons -> {
                startActivity(CouponActivity::class.java)
            }

            //我的订单
            R.id.ll_me_chatimorder -> {
                startActivity(ChatImMineOrderActivity::class.java)

            }

            //申请大神
            R.id.tv_me_manito
            -> {
                // Only users with a guild id above 0 may apply. The guild id is read from
                // SpConfigUtils, where the user-center response stores it.
                if (SpConfigUtils.getGuildId() > 0) {
                    startActivity(ApplyForManitoActivity::class.java)
                } else {
                    toast("你还不是主播，暂不能申请")
                }
            }

            //我的等级
            R.id.tv_me_grade -> {
                startActivity(MyGradeActivity::class.java)
            }

            //我的背包
            R.id.tv_me_knapsack -> {
                startActivity(MypacksackActivity::class.java)
            }

            //点击跳转我的关注
            R.id.ll_me_attention -> {
                startActivity(AttentionActivity::class.java)
            }

            //点击跳转我的粉丝
            R.id.ll_me_fans -> {
                startActivity(FansActivity::class.java)
            }

            //点击跳转我的访客
            R.id.ll_me_visitor -> {
                startActivity(VisitorActivity::class.java)
            }

            //点击跳转我的钱包
            R.id.ll_me_wallet -> {
                startActivity(WalletActivity::class.java)
            }

            //复制ID
            R.id.tv_user_id_copy -> {
                // Copies the text currently shown in the id view, which is the unique_id set by
                // getUserCenter; before that response lands, it copies the layout's default text.
                ClipboardUtils.copyText(
                    requireView().findViewById<AppCompatTextView>(R.id.tv_me_id).text.toString()
                )
                toast("复制成功")
            }

            //点击跳转个人中心
            R.id.tv_me_order, R.id.ll_me_user -> {
                // Both the order entry and the user row open the personal center for the stored
                // user id.
                PersonalCenterActivity.start(SpConfigUtils.getUserId())
            }

            //进入房间
            R.id.tv_me_room -> {
                //进入房间
                if (AppConfig.xToast) {
                    //有悬浮窗   开始对比
                    if (AppConfig.xToastRoomUniqueId == mUniqueId) {
                        //悬浮窗口的房间和要进入的房间相同  开启悬浮窗口
                        VoiceRoomActivity.start(
                            VoiceRoomEnterEntity(
                                AppConfig.xToastRoomUserType,
                                AppConfig.xToastRoomID
                            )
                        )
                        // The room is restarted from the saved floating-window state first; only
                        // then is the floating window told to close and the AppConfig fields
                        // cleared, because the start call reads those fields.
                        LiveEventBus.get<Any>("xToast_close").post("cancel")
                        AppConfig.xToast = false
                        AppConfig.xToastRoomID = ""
                        AppConfig.xToastRoomUniqueId = ""
                    } else {
                        // The floating window belongs to a room other than the user's own, so the
                        // user must confirm before the current room is left and the room-exists
                        // check runs.
                        var dialog = MessageDialog.Builder(activity)
                            // 标题可以不用填写
                            .setMessage("创建新房间，并退出当前房间")
                            .setConfirm("确定")
                            .setListener(MessageDialog.OnListener { dialog ->
                                LiveEventBus.get<Any>("xToast_close").post("exit")
                                // Only the confirm path posts the exit event and continues;
                                // dismissing the dialog leaves the current room and floating
                                // window untouched.
                                getRoomExists()
                                return@OnListener

                            })
                        dialog.show()
                        //去房间 提示  悬浮窗存在
                    }
                } else {
                    // With no floating window open, the server decides between creating a room and
                    // entering the existing one.
                    getRoomExists()
                }

            }

            //点击跳转我的VIP
            R.id.tv_me_vip -> {
                startActivity(VipPrivilegeActivity::class.java)
            }

            // The diamond-wish shop (its goods and my wish records)
            R.id.tv_me_wish -> {
                startActivity(ShopDrawActivity::class.java)
            }

            //点击受邀请好友
            R.id.tv_me_invite -> {
                startActivity(InviteFriendActivity::class.java)
            }

            //点击跳转商城
            R.id.tv_me_store -> {
                startActivity(DressupMallActivty::class.java)
            }


            //点击跳转实名认证
            R.id.sb_me_real_name -> {
                // Real-name status is always fetched fresh from the server, not taken from the
                // cached flag.
                getVerifyInfo()
            }

            //工会
            R.id.sb_me_labor_union -> {
                // Only a leader value of exactly 1 opens the guild screen; 0, null or any other
                // value opens the team screen.
                if (is_guild_leader != 1) {
                    startActivity(MyTeamActivity::class.java)
                } else {
                    startActivity(MyGuildActivity::class.java)
                }

            }
            //点击跳转问题反馈
            R.id.sb_me_wtfk -> {
                // The two arguments are passed to ReportActivity unchanged; their meaning is
                // defined there.
                ReportActivity.start("app", "0")
            }

            //点击跳转联系客服
            R.id.sb_me_service -> {
                // The support page address comes from the server, so this click waits for the
                // articles request.
                getArticles()
            }

            //点击平台黑名单
            R.id.sb_me_plat_black -> {
                startActivity(PlatformBlackActivity::class.java)
            }

            //点击跳转设置
            R.id.sb_me_setting -> {
                startActivity(SettingActivity::class.java)
            }
        }
    }

    /**
     * Holds the mobile from the last user-center response; the verify and room checks read
     * SpConfigUtils.getMobile instead of this field.
     */
    var mobile: String = ""
    /**
     * The user's own room unique id, stays empty until getUserCenter succeeds; the room click
     * compares it with the floating window's room to decide whether that room is the user's own.
     */
    var mUniqueId: String = ""

    /**
     * Fills the profile views and refreshes the shared values that the click handlers later read,
     * so it must succeed before those handlers see current data.
     */
    private fun getUserCenter() {
        EasyHttp.post(this)
            .api(UserCenterApi())
            .request(object : HttpCallback<HttpData<UserCenterEntity>>(this@MeFragment) {
                override fun onSucceed(result: HttpData<UserCenterEntity>?) {

                    if (result != null) {
                        //获取房间唯一id
                        mUniqueId = result.data.unique_id.toString()
                        // Stored for the labor-union click, which picks between the guild and team
                        // screens.
                        is_guild_leader = result.data.is_guild_leader
                        //昵称
                        requireView().findViewById<AppCompatTextView>(R.id.tv_me_nick_name).text =
                            result.data.nickname
                        //ID
                        requireView().findViewById<AppCompatTextView>(R.id.tv_me_id).text =
                            result.data.unique_id.toString()
                        //关注数
                        requireView().findViewById<AppCompatTextView>(R.id.tv_me_attention).text =
                            result.data.follow_num.toString()
                        //粉丝数
                        requireView().findViewById<AppCompatTextView>(R.id.tv_me_fans).text =
                            result.data.fans_num.toString()
                        //访客数
                        requireView().findViewById<AppCompatTextView>(R.id.tv_me_visitor).text =
                            result.data.visit_num.toString()
                        //是否设置手机号
                        mobile = result.data.mobile
                        // Cached so getVerifyInfo and getRoomExists can tell whether a phone
                        // number is bound without a further request.
                        SpConfigUtils.setMobile(result.data.mobile)

                        // Cached for the apply-for-manito click, which allows applying only when
                        // this value is above 0.
                        SpConfigUtils.setGuildId(result.data.guild_id)
                        // A guild id of 0 hides the labor-union entry, so the guild and team
                        // screens can only be reached by users in a guild.
                        if (result.data.guild_id == 0) {
                            requireView().findViewById<SettingBar>(R.id.sb_me_labor_union)
                                .visibility = View.GONE
                        } else {
                            requireView().findViewById<SettingBar>(R.id.sb_me_labor_union)
                                .visibility = View.VISIBLE
                        }

                        //头像
                        Glide.with(requireContext()).load(result.data.avatar)
                            .circleCrop()
                            .into(requireView().findViewById<AppCompatImageView>(R.id.iv_me_avater))
                        //性别
                        SpConfigUtils.setGender(result.data.gender)
                        // The age text sits on a gender-specific background: gender 0 uses the men
                        // image, and any other value, including unknown codes, uses the women
                        // image.
                        requireView().findViewById<AppCompatTextView>(R.id.tv_me_age).text =
                            result.data.age.toString()
                        if (result.data.gender == 0) {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_me_age)
                                .setBackgroundResource(R.mipmap.arrow_men_ic)

                        } else {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_me_age)
                                .setBackgroundResource(R.mipmap.arrow_women_ic)
                        }

                    }


                }
            })
    }

    /*
    * 进行实名认证的认证
    * */
    fun getVerifyInfo() {
        // Also reached from getRoomExists, so the real-name flag cached here decides later
        // room-creation attempts.
        EasyHttp.post(this)
            .api(VerifyInfoApi())
            .request(object : HttpCallback<HttpData<VerifyInfoEntity>>(this@MeFragment) {
                override fun onSucceed(result: HttpData<VerifyInfoEntity>?) {

                    if (result != null) {
                        // A bound phone is checked before verification status, so a user without a
                        // mobile is always sent to bind one first, whatever their status.
                        var mobile = SpConfigUtils.getMobile()
                        if (mobile.isEmpty()) {

                            MessageDialog.Builder(context)
                                // 标题可以不用填写
                                .setTitle("提示")
                                // 内容必须要填写
                                .setMessage("请先绑定手机号码")
                                .setListener(MessageDialog.OnListener { dialog ->
                                    startActivity(PhoneResetActivity::class.java)
                                }).show()
                        } else {
                            // verify_status arrives as a string; any value other than the four
                            // handled ones does nothing and leaves the cached real-name flag
                            // unchanged.
                            when (result.data.verify_status) {
                                //0 审核中
                                "0" -> {

                                    toast("你的信息正在审核中，请耐心等待")
                                    SpConfigUtils.setIsrealname(0)
                                }
                                //1 成功
                                "1" -> {

                                    toast("你已实名认证")
                                    SpConfigUtils.setIsrealname(1)

                                }
                                //2 被拒绝
                                "2" -> {
                                    // Rejected (2) and unverified (-1) both open the real-name
                                    // screen, passing the status so that screen can tell the two
                                    // cases apart; both store the flag as not verified.
                                    RealNameActivity.start("2")
                                    SpConfigUtils.setIsrealname(0)
                                }
                                //-1 未认证
                                "-1" -> {
                                    RealNameActivity.start("-1")
                                    SpConfigUtils.setIsrealname(0)
                                }
                            }
                        }
                    }

                }
            })
    }

    /*
*进入房间
* */
    private fun getRoomExists() {
        // is_allow decides whether a room may be created or entered, and is_exists decides which
        // of those applies.
        EasyHttp.post(this)
            .api(RoomExistsApi())
            .request(object : HttpCallback<HttpData<RoomInfo>>(this@MeFragment) {
                override fun onSucceed(result: HttpData<RoomInfo>?) {
                    if (result != null) {
                        // Example: is_allow 1 with is_exists 0 goes to create (or verify first),
                        // is_allow 1 with is_exists 1 enters room id, is_allow 0 asks for mobile
                        // or real name, and any other value shows a toast.
                        if (result.data.is_allow == 1) {
                            // Room creation relies on the real-name flag cached by getVerifyInfo;
                            // when it is not 1, the status is fetched again instead of opening the
                            // create screen.
                            if (result.data.is_exists == 0) {
                                //判断实名认证

                                if (SpConfigUtils.getIsrealname() == 1) {
                                    //正常创建
                                    startActivity(RoomCreateActivity::class.java)
                                } else {

                                    //未实名认证
                                    getVerifyInfo()

                                }
                            } else {
                                //进入房间


                                if (!AppConfig.xToast) {
                                    // With no floating window, the room is entered directly using
                                    // user type 0 and the room id from the response.
                                    VoiceRoomActivity.start(
                                        VoiceRoomEnterEntity(
                                            0,
                                            result.data.id.toString()
                                        )
                                    )
                                } else {
                                    // A floating window for the same room is asked to reopen; for
                                    // a different room, the window is sent the new id through the
                                    // bus so it can switch rooms.
                                    if (AppConfig.xToastRoomID == result.data.id.toString()) {
                                        LiveEventBus.get<Any>("XTaost_close_Open").post("")

                                    } else {
                                        LiveEventBus.get<Any>("XTaost_close_enter_room")
                                            .post(
                                                result.data.id
                                            )
                                    }
                                }
                            }
                        } else if (result.data.is_allow == 0) {


                            // A missing phone number is handled before the real-name dialog, and
                            // the return stops the method so the two dialogs never stack.
                            if (SpConfigUtils.getMobile() == "") {
                                MessageDialog.Builder(context)
                                    // 标题可以不用填写
                                    .setTitle("提示")
                                    // 内容必须要填写
                                    .setMessage("请先绑定手机号码")
                                    .setListener(MessageDialog.OnListener { d ->
                                        startActivity(PhoneResetActivity::class.java)
                                    }).show()
                                return
                            }
                            //未实名认证
                            RealNameDialog.Builder(context)
                                .setListener { dialog ->
                                    //打开实名认证的页面
                                    getVerifyInfo()
                                }.show()
                        } else {
                            toast("暂时无法创建房间")
                        }
                    }

                }

                // Only this exact server message is turned into the real-name dialog; every other
                // failure, including a null exception, gets the default HttpCallback handling.
                override fun onFail(e: Exception?) {
                    if (e != null) {
                        if (e.message == "实名认证后可以创建房间") {

                            //未实名认证
                            RealNameDialog.Builder(context)
                                .setListener { dialog ->
                                    //打开实名认证的页面
                                    getVerifyInfo()
                                }.show()
                        } else {
                            super.onFail(e)
                        }
                    } else {
                        super.onFail(e)
                    }
                }
            })

    }

    //打开客服界面
    private fun getArticles() {
        // Uses a bare OnHttpListener rather than HttpCallback, so none of the base callback's
        // handling applies; a failure only shows the exception message as a toast.
        EasyHttp.post(this)
            .api(ArticlesApi().setType("7"))
            .request(object : OnHttpListener<HttpData<String>> {
                // The response data is used as the address to open in BrowserActivity, with an
                // empty string as the third argument.
                override fun onSucceed(result: HttpData<String>) {
                    //URL
                    BrowserActivity.start(
                        activity,
                        result.data, ""
                    )
                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                }
            })
    }

    //判断是否充值过
    private fun getIsRecharge() {
        // Runs only through initData's daily gate; the dialog appears only when the server reports
        // status 0.
        EasyHttp.post(this)
            .api(IsRechargeApi())
            .request(object : HttpCallback<HttpData<PayAmountEntity>>(this@MeFragment) {
                override fun onSucceed(result: HttpData<PayAmountEntity>?) {
                    if (result != null) {
                        if (result.data.status == 0) {

                            // Confirming the first-charge dialog opens the activities screen;
                            // other status values show nothing.
                            FirstChargeDialog.Builder(context)
                                .setListener { dialog ->
                                    startActivity(ActivitiesActivity::class.java)
                                }
                                .show()

                        }
                    }

                }

            })
    }

    /**
     * Returns the reverse of the MyFragment default, so this page's status bar setting is the
     * opposite of the base fragment's.
     */
    override fun isStatusBarEnabled(): Boolean {

        return !super.isStatusBarEnabled()
    }

    /**
     * Joins a fixed IM group and opens MakeFriendActivity when the join succeeds.
     */
    private fun joinGroup() {
        V2TIMManager.getInstance().joinGroup("@TGS#37X4DZEIP", "nihao", object : V2TIMCallback {
            override fun onSuccess() {
                startActivity(MakeFriendActivity::class.java)
            }

            // Any error is logged with its code and description; only code 10013 still opens the
            // screen, and every other error leaves the user on this page with no message.
            override fun onError(code: Int, desc: String?) {
                Log.e("加群错误", code.toString() + desc)
                //10013已经是群成员
                if (code == 10013) {
                    startActivity(MakeFriendActivity::class.java)
                }
            }

        })
    }

    /**
     * Opens the store details page for packageName through a market URI.
     */
    private fun goToMarket(context: Context, packageName: String) {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // When no app can handle the market URI, startActivity throws and the exception is
        // swallowed, so nothing happens and the user gets no feedback.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {

        }
    }


    /**
     * Reports true only when getPackageInfo returns without throwing; a missing package throws
     * NameNotFoundException, which is printed, and false is returned.
     */
    private fun isAppInstall(context: Context, packageName: String): Boolean {
        var result: Boolean = false
        try {
            val packageManager: PackageManager = context.getPackageManager()
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Launches the package's own entry activity when it is installed, and otherwise falls back to
     * its store page.
     */
    private fun launchapp(context: Context, packageName: String) {
        if (isAppInstall(context, packageName)) {
            context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
        } else {
            goToMarket(context, packageName)
        }
    }
}

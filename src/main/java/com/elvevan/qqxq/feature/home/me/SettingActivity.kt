/*
 * Implements a settings screen backed by local preferences and HTTP calls. initView labels the
 * phone row from the stored mobile number, registers row clicks and attaches listeners that send
 * each privacy toggle to the server, and initData fills in the cache size and loads the profile
 * that sets those toggles. onClick routes rows to other screens, confirmation dialogs, article
 * pages or a background cache wipe. Both the exit row and a successful account cancellation end in
 * loginOut, which wipes local session state and restarts the app at the login screen in a fresh
 * task.
 */
package com.elvevan.qqxq.feature.home.me

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.feature.login.ForgetPwdActivity
import com.elvevan.qqxq.feature.login.LoginSYActivity
import com.elvevan.qqxq.feature.login.PhoneResetActivity
import com.elvevan.qqxq.helper.CacheDataManager
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.service.VoiceCallService
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.ui.activity.YouthModelActivity
import com.elvevan.qqxq.ui.dialog.MenuDialog
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.SwitchButton

/**
 *    desc   : 设置页
 */
class SettingActivity : MyActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Runs before initData, so the switch listeners below already exist when getUserInfo later
     * sets the switches from the server profile.
     */
    override fun initView() {
        // With no stored mobile number the row reads "bind phone" with a blank right side;
        // otherwise it reads "change phone" and shows the number, and both cases open
        // PhoneResetActivity from onClick.
        if (TextUtils.isEmpty(SpConfigUtils.getMobile())) {
            findViewById<SettingBar>(R.id.sb_setting_account).leftText = "绑定手机"
            findViewById<SettingBar>(R.id.sb_setting_account).rightText = ""
        }else{
            findViewById<SettingBar>(R.id.sb_setting_account).leftText = "修改手机"
            findViewById<SettingBar>(R.id.sb_setting_account).rightText = SpConfigUtils.getMobile()
        }
        // Each id listed here is dispatched in onClick; an id with no branch there reaches the
        // empty else.
        setOnClickListener(
            R.id.sb_setting_youth,  R.id.sb_setting_account, R.id.sb_setting_password,
            R.id.sb_setting_blacklist, R.id.sb_setting_location_info, R.id.sb_setting_enter_room,
            R.id.sb_setting_stranger,R.id.sb_setting_write_off_account,R.id.sb_setting_user_agreement,
            R.id.sb_setting_privacy_agreement,R.id.sb_setting_community_norms, R.id.sb_setting_cache,
            R.id.sb_setting_exit)
        findViewById<SwitchButton>(R.id.sb_setting_notification_switch).setOnCheckedChangeListener { button: SwitchButton, checked: Boolean -> }

        // Each toggle posts a PersonSetApi request that sets only this option to the new checked
        // state; the switch itself is not rolled back by this code if the request fails.
        findViewById<SwitchButton>(R.id.sb_setting_location_info_switch).setOnCheckedChangeListener { button: SwitchButton, checked: Boolean ->
            EasyHttp.post(this)
                .api(MeResquest.PersonSetApi().setOnAddress(checked))
                .request(object : HttpCallback<HttpData<String?>>(this) {
                    override fun onSucceed(data: HttpData<String?>?) {

                    }
                })
        }
        findViewById<SettingBar>(R.id.sb_setting_write_off_version).rightText = "V1.0.0  2024-01-21"


        // Same pattern for the room option, with a success toast only when a parsed response
        // arrives.
        findViewById<SwitchButton>(R.id.sb_setting_enter_room_switch).setOnCheckedChangeListener { button: SwitchButton, checked: Boolean ->
            EasyHttp.post(this)
                .api(MeResquest.PersonSetApi().setAllowRoom(checked))
                .request(object : HttpCallback<HttpData<String?>>(this) {
                    override fun onSucceed(data: HttpData<String?>?) {
                        if (data != null) {
                            toast("设置成功")
                        }
                    }
                })
        }

        findViewById<SwitchButton>(R.id.sb_setting_stranger_switch).setOnCheckedChangeListener { button: SwitchButton, checked: Boolean ->
            EasyHttp.post(this)
                .api(MeResquest.PersonSetApi().setReceiveMessage(checked))
                .request(object : HttpCallback<HttpData<String?>>(this) {
                    override fun onSucceed(data: HttpData<String?>?) {
                        if (data != null) {
                            toast("设置成功")
                        }
                    }
                })
        }


    }

    /**
     * The cache size is measured on the calling thread before the profile request starts; the
     * switches stay at their layout defaults until that request succeeds.
     */
    override fun initData() {
        findViewById<SettingBar>(R.id.sb_setting_cache).setRightText(CacheDataManager.getTotalCacheSize(getActivity()))
        getUserInfo()
    }

    /**
     * Requests the profile of the stored user id and maps its integer flags onto the three
     * switches.
     */
    private fun getUserInfo()
    {
        EasyHttp.post(this)
            .api(DynamicRequest.GetUserInfoApi().setUserId(SpConfigUtils.getUserId()))
            .request(object : HttpCallback<HttpData<UserInfoEntity?>?>(this) {


                override fun onSucceed(data: HttpData<UserInfoEntity?>?) {
                    // Each flag is on only when it equals 1, e.g. allow_room = 1 checks the room
                    // switch and 0 or any other value unchecks it.
                    if (data!= null){
                        // The switches are restored from the server profile; setting them here can
                        // fire their change listeners and send the same values back.
                        findViewById<SwitchButton>(R.id.sb_setting_location_info_switch).setChecked(data.data!!.on_address == 1)
                        findViewById<SwitchButton>(R.id.sb_setting_enter_room_switch).setChecked(data.data!!.allow_room == 1)
                        findViewById<SwitchButton>(R.id.sb_setting_stranger_switch).setChecked(data.data!!.receive_message == 1)
                    }
                }
            })
    }
    /**
     * A null view is ignored; otherwise the clicked row's id picks the action.
     */
    override fun onClick(view: View?) {
        view?.let {
            when(it.id)
            {
                R.id.sb_setting_account -> {
                    startActivity(PhoneResetActivity::class.java)
                }
                R.id.sb_setting_youth -> {
                    startActivity(YouthModelActivity::class.java)
                }
                R.id.sb_setting_password -> {

                    // Changing the password requires a bound number: an empty stored mobile shows
                    // a prompt whose confirm button leads to PhoneResetActivity instead of
                    // ForgetPwdActivity.
                    val mobile = SpConfigUtils.getMobile()
                    if( mobile.length == 0){
                        MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("请先绑定手机号码")
                            .setListener { dialog: BaseDialog? -> startActivity(PhoneResetActivity::class.java) }
                            .show()
                    }else {

                        startActivity(ForgetPwdActivity::class.java)
                    }
                }
                R.id.sb_setting_blacklist->{
                    startActivity(BlackListActivity::class.java)
                }

                // The Glide memory cache is cleared here on the click thread, before the worker
                // starts.
                R.id.sb_setting_cache -> {

                    Glide.get(getActivity()).clearMemory()

                    // File deletion and Glide's disk-cache clear are blocking work, so they run on
                    // a new thread; Glide expects clearDiskCache off the main thread.
                    Thread {
                        CacheDataManager.clearAllCache(this)
                        Glide.get(getActivity()).clearDiskCache()
                        // The size is re-measured after both clears and the row is updated through
                        // post rather than from the worker thread.
                        post {
                            findViewById<SettingBar>(R.id.sb_setting_cache).setRightText(
                                CacheDataManager.getTotalCacheSize(getActivity())
                            )
                        }
                    }.start()
                }

                R.id.sb_setting_user_agreement ->{
                    getUserAgreement()
                }
                R.id.sb_setting_privacy_agreement->{

                    // The privacy and community rows share getArticles and differ only in the type
                    // string sent to ArticlesApi.
                    getArticles("2")
                }
                R.id.sb_setting_community_norms ->{
                    getArticles("8")
                }

                R.id.sb_setting_write_off_account->{

                    // Cancellation starts only after the user confirms in the dialog.
                    MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要注销该账号吗？")
                        .setListener { dialog: BaseDialog? ->
                                writeOffAccount()
                        }
                        .show()

                }
                R.id.sb_setting_exit -> {
                    loginOut()

                }
                else -> {}
            }
        }

    }



    /**
     * Fetches a string from UserAgreementApi and passes it to BrowserActivity.start; nothing opens
     * if the response is null.
     */
    private fun getUserAgreement() {
        EasyHttp.post(this)
            .api(CommonRequest.UserAgreementApi())
            .request(object : HttpCallback<HttpData<String?>?>(this) {
                override fun onSucceed(data: HttpData<String?>?) {
                    if(data!=null) {

                        BrowserActivity.start(getActivity(), data.data, "")
                    }
                }
            })
    }

    /**
     * Same flow as getUserAgreement, with the article chosen by the type parameter.
     */
    private fun getArticles(type:String) {
        EasyHttp.post(this)
            .api(CommonRequest.ArticlesApi().setType(type))
            .request(object : HttpCallback<HttpData<String?>?>(this) {
                override fun onSucceed(data: HttpData<String?>?) {
                    if(data!=null) {
                        BrowserActivity.start(getActivity(), data.data, "")
                    }
                }
            })
    }

    /**
     * 更多选项弹窗
     */
    private fun showMoreDialog() {


        val list: MutableList<String> = ArrayList()
        list.add("正式")
        list.add("测试")
        if (SpConfigUtils.getIP()=="http://www.prod-server.example/") {
            list.add("当前正式")

        }else{
            list.add("当前测试")
        }
        MenuDialog.Builder(this)
            .setList(list)
            .setListener { dialog: BaseDialog?, position: Int, data: Any? ->
                when(position){
                    0 ->{


                        SpConfigUtils.setIP("http://www.prod-server.example/")
                        toast("设置成功")
                    }
                    1 ->{

                        SpConfigUtils.setIP("http://test-server.example/")
                        toast("设置成功")
                    }

                    else -> {}
                }

            }
            .show()
    }
    /**
     * On success the server's message is shown and loginOut runs, so the in-room check in loginOut
     * still applies after the account is cancelled.
     */
    fun writeOffAccount(){
        EasyHttp.post(this)
            .api(LoginRequest.CancelAccountApi())
            .request(object : HttpCallback<HttpData<Any?>?>(this) {
                override fun onSucceed(data: HttpData<Any?>?) {
                    if(data!=null) {
                        toast(data.msg)
                        loginOut()
                    }
                }
            })
    }

    /**
     * Notifies the server of logout; its result is ignored, and loginOut does not wait for it
     * before clearing local state.
     */
    private fun logoutClient(){
        EasyHttp.post(this)
            .api(LoginRequest.LogoutApi())
            .request(object : HttpCallback<HttpData<Any?>?>(this) {
                override fun onSucceed(data: HttpData<Any?>?) {

                }
            })
    }

    /**
     * Refuses to log out while AppConfig.xToast is true and xToastRoomID is non-empty; with either
     * condition false it proceeds.
     */
    fun loginOut() {
        val xToast = AppConfig.xToast
        if (xToast && !TextUtils.isEmpty(AppConfig.xToastRoomID)) {

            toast("您还在房间中，请先退出房间再退出登录")


        } else {
            // The server request is issued before any local data is cleared; the room fields in
            // AppConfig are then reset so the guard above passes on the next login.
            logoutClient()

            AppConfig.xToast = false
            AppConfig.xToastRoomID = ""
            AppConfig.xToastRoomUniqueId = ""
            // Both the default SPUtils store and SpConfigUtils login info are cleared, and the
            // JPush alias for this device is overwritten with sequence 0.
            SPUtils.getInstance().clear()
            JPushInterface.setAlias(context, 0, "");

            // The voice-room logout and the call service stop run without waiting; the callback
            // only logs the result.
            MyApplication.getTRTCVoiceRoom().logout { id, msg ->

                Log.e("退出登录", msg+id)
            }

            VoiceCallService.stop(getActivity())

            SpConfigUtils.clearLoginInfo()
            // The login screen is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK; combined with the clear-task flag, the old task, including
            // this screen, is removed, and the extra flag=reboot is passed along.
            val intent = Intent(application, LoginSYActivity::class.java)
            //重启应用
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(0x8000) // Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("flag", "reboot")
            getApplication().startActivity(intent)
        }



    }


}

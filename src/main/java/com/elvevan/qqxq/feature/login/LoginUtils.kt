/*
 * Completes a login once the server returns a LoginEntity. Each userinfo field is saved through
 * SpConfigUtils, and the token becomes the global EasyHttp header for later requests. The user is
 * then sent to PerfectInformationActivity if the nickname is empty, or to HomeActivity otherwise.
 */
package com.elvevan.qqxq.feature.login

import android.util.Log

import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.HomeActivity
import com.elvevan.qqxq.feature.login.entity.LoginEntity
import com.elvevan.qqxq.sp.SpConfigUtils
import com.hjq.http.EasyConfig

class LoginUtils {


    fun loginResult(activity: MyActivity, mLoginEntity:LoginEntity, type:String){
        SpConfigUtils.setToken(mLoginEntity.userinfo.token)
        SpConfigUtils.setUserId(mLoginEntity.userinfo.id.toString())
        SpConfigUtils.setMobile(mLoginEntity.userinfo.mobile)
        SpConfigUtils.setNickName(mLoginEntity.userinfo.nickname)
        SpConfigUtils.setAvatar(mLoginEntity.userinfo.avatar)
        SpConfigUtils.setTPRCAppId(mLoginEntity.userinfo.SDKAppID)
        SpConfigUtils.setUserSig(mLoginEntity.userinfo.UserSig)
        SpConfigUtils.setSocketUrl(mLoginEntity.userinfo.socket_url)
        SpConfigUtils.setSocketPort(mLoginEntity.userinfo.socket_port)


        Log.e("userid:",mLoginEntity.userinfo.user_id.toString())
        //设置全局头信息
        EasyConfig.getInstance()
            .addHeader("token", mLoginEntity.userinfo.token)
        // An empty nickname routes to the profile screen, and type is forwarded there unchanged.
        // Callers such as LoginSYActivity pass an empty string.
        if (mLoginEntity.userinfo.nickname.isEmpty()){
            PerfectInformationActivity.start(type)
        }else{
            activity.startActivity(HomeActivity::class.java)
        }
    }
}

/*
 * Routes the fetched user info by type. Type 1 shows the hall icon only when is_good_unique is 1
 * and hides it otherwise. Type 2 opens the activity's user info dialog with the data. Any other
 * type, or a null response, does nothing.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class VoiceRoomActivityGetUserInfoCallback(
    private val activity: VoiceRoomActivity,
    private val type: Int
) : HttpCallback<HttpData<UserInfoEntity>>(activity) {
    override fun onSucceed(data: HttpData<UserInfoEntity>?) {
        if (data != null) {
            when(type){
                1 ->{//房主佩戴靓号特效
                    if(data.data.is_good_unique == 1){
                        activity.findViewById<AppCompatImageView>(R.id.iv_voice_room_hall).visibility = View.VISIBLE
                    }else{
                        activity.findViewById<AppCompatImageView>(R.id.iv_voice_room_hall).visibility = View.GONE
                    }
                }2 ->{//其他用户信息弹窗
                    activity.showUserInfoDialog(data.data)
            }
        }
    }
}
}

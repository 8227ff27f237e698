/*
 * After a non-null reply to the heart-value switch, broadcasts RoomHeartBeat as "1" when opening
 * or "0" when closing.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class ManageRoomHeartRateCallback(private val activity: VoiceRoomActivity, private val isOpen: Boolean)
    : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {

        if (result != null) {
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomHeartBeat", if(isOpen)"1" else "0"
            ) { code, _ ->
                if (code == 0) {
                    activity.toast(if(isOpen)"心动值开启成功" else "心动值关闭成功")
                    activity.updataRoomHeartRate(if(isOpen)"1" else "0")

                }
            }
        }
    }
}

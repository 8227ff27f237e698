/*
 * Shows the server message after heat values are cleared and, when isUpdata is set, refreshes the
 * seat heat and tells other room members.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

/**
 * @describe：清除心动值
 */
class ClearBlckGliftCallback(private  val activity: VoiceRoomActivity, private   val isUpdata:Boolean): HttpCallback<HttpData<Void>>(activity) {
    override fun onSucceed(result: HttpData<Void>) {
        activity.toast(result.msg)
        // With isUpdata false, only the toast appears.
        if (isUpdata){
            // Heat is reloaded only while seat 0 has isCardiac set, but the RoomClearHeat
            // broadcast is sent either way.
            if ((activity).mRoomSeatAdapter.getItem(0).isCardiac){
                activity.getWheatHeat()
            }
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomClearHeat","",null)
        }

    }

}

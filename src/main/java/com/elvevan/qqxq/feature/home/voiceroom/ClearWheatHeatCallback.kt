/*
 * After the server clears the over-seat heat values, this reloads seat heat locally and broadcasts
 * RoomClearHeat so other clients refresh too; the returned list is not read.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

/**
 * @describe：清除头顶心动值
 */
class ClearWheatHeatCallback(private  val activity: VoiceRoomActivity): HttpCallback<HttpData<List<*>>>(activity) {

    override fun onSucceed(result: HttpData<List<*>>) {
       activity.getWheatHeat()
        MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomClearHeat","",null)
    }

}

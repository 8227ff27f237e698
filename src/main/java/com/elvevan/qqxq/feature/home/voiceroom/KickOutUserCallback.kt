/*
 * After the server replies to a moderation request, broadcasts the user id to the room: type
 * "bans" sends RoomMute, and any other type sends RoomKickOut, whatever the result holds.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class KickOutUserCallback(activity: VoiceRoomActivity, private val type: String, private val userId: String)
    : HttpCallback<HttpData<String>>(activity) {

    override fun onSucceed(result: HttpData<String>?) {
        if (type == "bans") {
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomMute", userId, null)  //禁言

        } else {
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomKickOut",userId, null)  //踢出
        }
    }
}

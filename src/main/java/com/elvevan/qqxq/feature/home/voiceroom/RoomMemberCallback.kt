/*
 * After a non-null server reply, relays only the "blacklist" event to the room as
 * RoomBlackListInform with the user id; every other event value produces no local action.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

//房间内会员操作
class RoomMemberCallback(activity: VoiceRoomActivity, private val event: String, private val userid: String)
    : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {
        if (result != null) {
            if (event == "blacklist") {
                MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomBlackListInform", userid, null)  //黑名单拉人
            }
        }
    }

}

/*
 * Posts the fetched text into the room message list as a type 0 message through the activity's
 * updataMsg. A null response leaves the list unchanged.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class VoiceRoomActivityGetRoomNoticeTypeCallback(
    private val activity: VoiceRoomActivity
) : HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(data: HttpData<String>?) {
        if (data != null) {
            activity.updataMsg(
                VoiceRoomMesEntity(
                    content = data.data,
                    type = 0
                )
            )
        }
    }
}

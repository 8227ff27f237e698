/*
 * Once the server accepts a chat message, shows it locally as the user's own line (type 3, "我",
 * own avatar). It then sends the server-returned content, not the typed text, to the room; on
 * failure the exception message is toasted.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.bean.RoomMsgInfoBean
import com.hjq.http.listener.HttpCallback

class SendRoomMsgCallback(private val activity: VoiceRoomActivity, private val content: String)
    : HttpCallback<HttpData<RoomMsgInfoBean>>(activity) {

    override fun onSucceed(result: HttpData<RoomMsgInfoBean>?) {
        activity.updataMsg(VoiceRoomMesEntity(activity.mSelfUserId, "我", SpConfigUtils.getAvatar(), content, 3))
        MyApplication.getTRTCVoiceRoom().sendRoomTextMsg(result!!.data!!.content, null)
    }

    override fun onFail(e: Exception?) {
        activity.toast(e!!.message)
    }

}

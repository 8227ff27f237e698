/*
 * Handles the server reply to entering or leaving the room, and acts only on a non-null result
 * with status "enter". Entering stores the room id in AppConfig.xToastRoomID and broadcasts
 * RoomEnterAnimation. It then posts the user's own "来了" line, relays any pending followed user
 * once, and finally clears any seat the local user still holds.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.text.TextUtils
import android.util.Log

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.feature.home.room.entity.IntoRoomENtity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.sp.SpConfigUtils
import com.google.gson.JsonObject
import com.hjq.http.listener.HttpCallback

class IntoExitRoomCallback(private val activity: VoiceRoomActivity, private val status: String)
    : HttpCallback<HttpData<IntoRoomENtity>>(activity) {

    override fun onSucceed(result: HttpData<IntoRoomENtity>?) {
        if (result != null && status == "enter") {

            AppConfig.xToastRoomID = activity.mRoomId.toString()
            //进场动画
            val jsonObject = JsonObject()
            jsonObject.addProperty("type",0)
            // The prop is announced only when data and both prop fields are present; otherwise
            // both keys are sent as empty strings, so the message always carries type, prop_name
            // and svga_url.
            if (result.data != null && result.data!!.prop_image != null && result.data!!.prop_name != null) {
                jsonObject.addProperty("prop_name",result.data!!.prop_name)
                jsonObject.addProperty("svga_url",result.data!!.prop_image)
                if(SpConfigUtils.getAnimation()){
                    activity.svgaUtils.startAnimator(result.data!!.prop_image)
                }
            }else{
                jsonObject.addProperty("prop_name", "")
                jsonObject.addProperty("svga_url", "")
            }
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomEnterAnimation", jsonObject.toString()) { i, s -> Log.e("用户进入房间", s + i) }

            activity.updataMsg(VoiceRoomMesEntity(activity.mSelfUserId, SpConfigUtils.getNickName(), "", "来了", 2))
            // followUser is cleared right after sending, so each stored value is broadcast as
            // RoomFollowUser at most once.
            if (!TextUtils.isEmpty(ConstantUtils.followUser)) {
                MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomFollowUser",ConstantUtils.followUser, null)
                ConstantUtils.followUser = ""
            }

            //自己仍在麦上时下麦
            for (entity in activity.mRoomSeatAdapter.data!!) {
                // mRoomUserType 0 or 1 kicks the seat directly, using the position converted by
                // changeSeatIndexToModelIndex; type 2 only broadcasts RoomKickSeat with the raw
                // adapter position; other types do nothing.
                if (entity.userId == activity.mSelfUserId) {
                    if (activity.mRoomUserType == 0||activity.mRoomUserType == 1) {
                        MyApplication.getTRTCVoiceRoom().kickSeat(activity.changeSeatIndexToModelIndex(activity.mRoomSeatAdapter.data!!.indexOf(entity)), null)
                    }else if(activity.mRoomUserType == 2){
                        MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomKickSeat", activity.mRoomSeatAdapter.data!!.indexOf(entity).toString(), null)
                    }

                }
            }

        }

    }

}

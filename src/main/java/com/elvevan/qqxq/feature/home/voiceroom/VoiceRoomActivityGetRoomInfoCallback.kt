/*
 * Applies fetched room settings to the voice room screen and, when type is 1, also runs the steps
 * for entering the room. For the room owner it first compares the stored settings with the new
 * ones and broadcasts a custom room message if the name, notice or background changed. It then
 * replaces the activity's mRoomSettingInfo, refreshes the header views and background, and posts
 * any new notice into the message list. The comparison has to run before the assignment, because
 * afterwards both sides would be the same object.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.widget.MarqueeTextView
import com.hjq.http.listener.HttpCallback

class VoiceRoomActivityGetRoomInfoCallback(
    private val activity: VoiceRoomActivity,
    private val type: Int
) : HttpCallback<HttpData<VoiceRoomSettingInfo>>(activity) {
    override fun onSucceed(data: HttpData<VoiceRoomSettingInfo>?) {
        if (data != null) {
            //房主更新房间信息
            if (activity.mRoomUserType == 0) {
                // The else-if chain sends at most one RoomInfoUpdata message per response, even
                // when several fields changed. A field whose stored value is empty is not
                // compared.
                if (activity.mRoomSettingInfo?.room_name != "" &&
                    activity.mRoomSettingInfo?.room_name != data.data.room_name
                ) {
                    MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg(
                        "RoomInfoUpdata",
                        "",
                        null
                    )
                } else if (activity.mRoomSettingInfo?.room_notice != "" &&
                    activity.mRoomSettingInfo?.room_notice != data.data.room_notice
                ) {
                    MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg(
                        "RoomInfoUpdata",
                        "",
                        null
                    )
                } else if (activity.mRoomSettingInfo?.background_image != "" &&
                    activity.mRoomSettingInfo?.background_image != data.data.background_image
                ) {
                    MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg(
                        "RoomInfoUpdata",
                        "",
                        null
                    )
                }
            }
            activity.mRoomSettingInfo = data.data
            activity.findViewById<AppCompatTextView>(R.id.tv_voice_room_type).text =
                activity.mRoomSettingInfo?.room_type_name
            activity.findViewById<MarqueeTextView>(R.id.tv_voice_room_name).text =
                activity.mRoomSettingInfo?.room_name
            activity.findViewById<AppCompatTextView>(R.id.tv_voice_room_unique_id).text =
                activity.getString(
                    R.string.room_id,
                    activity.mRoomSettingInfo?.room_unique_id
                )
            // The hot value is formatted by ConstantUtils.toNumber and followed by the 热度 label.
            activity.findViewById<AppCompatTextView>(R.id.tv_voice_room_hot).text =
                activity.mRoomSettingInfo?.let {
                    ConstantUtils.toNumber(
                        it.room_hot
                    )
                } + "热度"
            Glide.with(activity.context)
                .load(activity.mRoomSettingInfo?.background_image)
                .into(activity.findViewById<AppCompatImageView>(R.id.iv_voice_room_bg))
            //判断是否有最新公告,如果有显示出来
            if (activity.mRoomSettingInfo?.room_notice != null && activity.mRoomSettingInfo?.room_notice?.let {
                    activity.mRoomSettingInfo?.room_notice
                        ?.length ?: 0
                }!! > 0 && activity.mRoomNotice != activity.mRoomSettingInfo?.room_notice) {
                activity.mRoomNotice = activity.mRoomSettingInfo?.room_notice.toString()
                activity.updataMsg(
                    VoiceRoomMesEntity(
                        content = activity.mRoomNotice,
                        type = 1
                    )
                )
            }
            // Type 1 is the entry load. It pushes the boss-seat and heart-rate settings to the
            // activity, and it fetches seat heat only when the heart rate setting is not 0.
            if (type == 1) {
                activity.updataRoomBoss(activity.mRoomSettingInfo?.room_boss_wheat.toString())
                activity.updataRoomHeartRate(activity.mRoomSettingInfo?.room_heart_rate.toString())
                if (activity.mRoomSettingInfo?.room_heart_rate != 0) {
                    activity.getWheatHeat()
                }
                //用户信息
                if (activity.mRoomUserType == 0) {
                    activity.mCurrentRole = 20
                    activity.findViewById<AppCompatImageButton>(R.id.ib_voice_room_follow).visibility =
                        View.GONE
                    activity.beForeEnterRoom()
                } else {
                    activity.setUserStatus(
                        1,
                        activity.mRoomSettingInfo?.user_id.toString()
                    )
                    // The role is checked now, not when the 15000 ms delay ends. So the type 6
                    // message is still posted even if the role changes to 20 in the meantime.
                    if (activity.mCurrentRole != 20) {
                        //当前如果是游客则延迟提示
                        activity.postDelayed({
                            activity.updataMsg(
                                VoiceRoomMesEntity(
                                    type = 6
                                )
                            )
                        }, 15000)
                    }
                }
            }

        }
    }

}

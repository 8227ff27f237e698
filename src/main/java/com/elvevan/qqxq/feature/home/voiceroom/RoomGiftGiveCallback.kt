/*
 * Completes a gift send after the server accepts it. It broadcasts the gift to the room through
 * TRTC custom messages, adds local chat entries and fills the sender gift banner. It then plays
 * the SVGA animation, refreshes seat heat and user property, and starts the flying-gift animation
 * toward the target seats. The path depends on whether giftEntity.allUser is empty and on userId.
 * A failure with the insufficient-balance message redirects to recharge.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.feature.home.room.entity.GiftDialogListenerEntity
import com.elvevan.qqxq.feature.home.room.entity.ReceiveGiftEntity
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.sp.SpConfigUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hjq.http.listener.HttpCallback

/**
 * userId names a single recipient; an empty string means the target seats come from
 * giftEntity.wheat_index instead.
 */
class RoomGiftGiveCallback(
    private val activity: VoiceRoomActivity,
    private val giftEntity: GiftDialogListenerEntity,
    private val userId: String
) : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {
        result?.let { it ->
            if (giftEntity.allUser == "") {
                MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomGiftRecord", "", null)
                activity.getRoomGiftGiveRecord(2, 2)
            } else {
                // Gathers the sender's identity and the gift details into a RoomAllSeat payload so
                // other clients can show the same gift message.
                val mGiftJson = JsonObject()
                mGiftJson.addProperty("sendName", SpConfigUtils.getNickName())
                mGiftJson.addProperty("allUser", giftEntity.allUser)
                mGiftJson.addProperty("number", giftEntity.gift_num)
                mGiftJson.addProperty("giftName", giftEntity.gift_name)
                mGiftJson.addProperty("wheatType", giftEntity.wheatType)
                mGiftJson.addProperty("userImageUrl", SpConfigUtils.getAvatar())
                mGiftJson.addProperty("userId", SpConfigUtils.getUserId())
                mGiftJson.addProperty("imageUrl", giftEntity.gift_thumbimage)
                MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomAllSeat", mGiftJson.toString(), null)
                // wheatType 0 produces type 8 chat entries, one per comma-separated recipient; any
                // other wheatType produces a single type 9 entry holding the whole allUser string.
                // For example, "A,B" with wheatType 0 adds two entries, one for A and one for B.
                if (giftEntity.wheatType == 0) {
                    if (giftEntity.allUser.contains(",")) {
                        val allUser = giftEntity.allUser.split(",")
                        allUser.forEachIndexed { _, s ->
                            activity.updataMsg(
                                VoiceRoomMesEntity(
                                    SpConfigUtils.getUserId(),
                                    SpConfigUtils.getNickName(),
                                    "",
                                    Gson().toJson(
                                        ReceiveGiftEntity(
                                            SpConfigUtils.getNickName(),
                                            s,
                                            giftEntity.gift_num.toString(),
                                            giftEntity.gift_name,
                                            giftEntity.wheatType,
                                            giftEntity.gift_thumbimage,
                                            SpConfigUtils.getAvatar(),
                                            SpConfigUtils.getUserId()
                                        )
                                    ),
                                    8
                                )
                            )
                        }

                    } else {
                        activity.updataMsg(
                            VoiceRoomMesEntity(
                                SpConfigUtils.getUserId(),
                                SpConfigUtils.getNickName(),
                                "",
                                Gson().toJson(
                                    ReceiveGiftEntity(
                                        SpConfigUtils.getNickName(),
                                        giftEntity.allUser,
                                        giftEntity.gift_num.toString(),
                                        giftEntity.gift_name,
                                        giftEntity.wheatType,
                                        giftEntity.gift_thumbimage,
                                        SpConfigUtils.getAvatar(),
                                        SpConfigUtils.getUserId()
                                    )
                                ),
                                8
                            )
                        )
                    }

                } else {
                    activity.updataMsg(
                        VoiceRoomMesEntity(
                            SpConfigUtils.getUserId(),
                            SpConfigUtils.getNickName(),
                            "",
                            Gson().toJson(
                                ReceiveGiftEntity(
                                    SpConfigUtils.getNickName(),
                                    giftEntity.allUser,
                                    giftEntity.gift_num.toString(),
                                    giftEntity.gift_name,
                                    giftEntity.wheatType,
                                    giftEntity.gift_thumbimage,
                                    SpConfigUtils.getAvatar(),
                                    SpConfigUtils.getUserId()
                                )
                            ),
                            9
                        )
                    )
                }
                // The banner container is set INVISIBLE while its texts and icon are filled; the
                // receiver text is the raw comma-joined allUser string.
                activity.findViewById<LinearLayout>(R.id.ll_room_sender_gift).visibility = View.INVISIBLE
                activity.findViewById<AppCompatTextView>(R.id.tv_vioce_room_sender).text = "我"
                activity.findViewById<AppCompatTextView>(R.id.tv_vioce_room_reciver).text = giftEntity.allUser
                activity.findViewById<AppCompatTextView>(R.id.tv_vioce_room_sender_gift_name).text =
                    "全麦 " + giftEntity.gift_name + " x " + giftEntity.gift_num
                ImageLoadHelper.glideShowImageWithUrl(
                    activity,
                    giftEntity.gift_thumbimage,
                    activity.findViewById<AppCompatImageView>(R.id.iv_voice_room_sender_gift_icon)
                )
            }
            // The steps from here on run for both the empty and non-empty allUser cases.
            activity.toast(it.msg)
            // An empty gift_image skips both the animation and the RoomSvgaGift broadcast; the
            // getAnimation setting gates only local playback, so the broadcast is still sent when
            // it is off.
            if (giftEntity.gift_image.isNotEmpty()) {
                if (SpConfigUtils.getAnimation()) {
                    activity.svgaUtils.startAnimator(giftEntity.gift_image)
                }
                MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomSvgaGift", giftEntity.gift_image, null)
            }


            if ((activity).mRoomSeatAdapter.getItem(0).isCardiac) {
                activity.getWheatHeat()
            }
            activity.getUserProperty()
            val mGiftSocketJson = JsonObject()
            val wheatIndexList = ArrayList<Int>()
            mGiftSocketJson.addProperty("gift_thumbimage", giftEntity.gift_thumbimage)
            // A userId at position i of mRoomSeatUserIdList maps to seat index i + 1, and
            // mRoomUserInfo's own userId maps to 0. For example, position 2 gives index 3. A
            // userId matching neither returns early, so RoomHeadGift and initBezier are skipped.
            if (userId != "") {
                if (activity.mRoomSeatUserIdList.indexOf(userId) != -1) {
                    wheatIndexList.add(activity.mRoomSeatUserIdList.indexOf(userId) + 1)
                } else {
                    if (userId == (activity).mRoomUserInfo!!.userId) {
                        wheatIndexList.add(0)
                    } else {
                        return
                    }
                }
            } else {
                // Without a userId, every index in wheat_index is targeted as given.
                wheatIndexList.addAll(giftEntity.wheat_index)
            }
            // The index list is sent as a JSON array next to the thumbnail in RoomHeadGift, and
            // the same list drives the local initBezier animation.
            mGiftSocketJson.add("wheat_index", Gson().toJsonTree(wheatIndexList))
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomHeadGift", mGiftSocketJson.toString(), null)
            activity.initBezier(giftEntity.gift_thumbimage, wheatIndexList)
        }
    }

    /**
     * Only a message that matches this text exactly closes the gift dialog and loads the recharge
     * amounts; super.onFail still runs for every failure.
     */
    override fun onFail(e: Exception?) {
        if (e?.message == "钻石余额不足，请先去充值") {
            activity.mGiftDialog.dismiss()
            activity.getRechargeNumList()
        }
        super.onFail(e)
    }

}

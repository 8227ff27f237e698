/*
 * Appends the fetched room gifts to the activity's mGiftData and then opens the gift panel for the
 * given user id and nickname. A null response does neither.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.feature.home.room.entity.RoomGiftEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class VoiceRoomActivityGetRoomGiftListCallback(
    private val activity: VoiceRoomActivity,
    private val userId: String?,
    private val nickName: String?
) : HttpCallback<HttpData<RoomGiftEntity>>(activity) {
    override fun onSucceed(data: HttpData<RoomGiftEntity>?) {
        if (data != null) {
            // addAll appends, so gifts from earlier calls stay in the list.
            activity.mGiftData.addAll(data.data.data)
            activity.showGift(userId, nickName)
        }
    }

}

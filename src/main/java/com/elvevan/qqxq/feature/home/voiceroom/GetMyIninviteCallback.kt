/*
 * Shows a share dialog once the user's invite link arrives, joining that URL with the current
 * room's id, name, notice and image.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.feature.home.me.entity.MyIninviteEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.ui.bean.RoomInfo
import com.elvevan.qqxq.ui.dialog.ShareDialog
import com.hjq.http.listener.HttpCallback

class GetMyIninviteCallback(private val
                            activity: VoiceRoomActivity): HttpCallback<HttpData<MyIninviteEntity>>(activity) {

    override fun onSucceed(data: HttpData<MyIninviteEntity>) {
        // mRoomSettingInfo may be null; then the name, notice and image are null and the id
        // becomes the text "null", because toString is called on a null value.
        val roomInfo = activity.mRoomSettingInfo
        ShareDialog.Builder(activity.context)
            .setShareUrl(data.data.invite_url)
            .setRoomInfo(
                RoomInfo(
                    roomInfo?.id.toString(),
                    roomInfo?.room_name,
                    roomInfo?.room_notice,
                    roomInfo?.room_image
                )
            )
            .show()
    }

}

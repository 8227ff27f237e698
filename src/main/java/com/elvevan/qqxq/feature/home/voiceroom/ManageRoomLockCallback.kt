/*
 * Stores the new password in the cached room settings after a non-null reply; pwd must be numeric
 * for toInt, and a null mRoomSettingInfo skips the update.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class ManageRoomLockCallback(private val activity: VoiceRoomActivity, private val pwd: String) : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {
        if (result != null) {
            activity.mRoomSettingInfo?.room_password = pwd.toInt()
        }
    }

}

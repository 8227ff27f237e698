/*
 * Toasts the server message after a follow request and refreshes the follow state through
 * setUserStatus(1, ...) when the id matches.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class SetFollowCallback(private val activity: VoiceRoomActivity, private val userId: String) : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {
        if (result != null) {
            activity.toast(result.getMsg())
            // With null settings the right side becomes the string "null", so a real user id never
            // matches.
            if (userId == activity.mRoomSettingInfo?.user_id.toString()) {
                activity.setUserStatus(1,  activity.mRoomSettingInfo?.user_id.toString())
            }
        }
    }

}

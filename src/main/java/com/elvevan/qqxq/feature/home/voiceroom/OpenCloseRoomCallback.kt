/*
 * Ignores the server reply: onSucceed is empty, so only HttpCallback's inherited handling applies.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class OpenCloseRoomCallback(activity: VoiceRoomActivity) : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {
    }

}

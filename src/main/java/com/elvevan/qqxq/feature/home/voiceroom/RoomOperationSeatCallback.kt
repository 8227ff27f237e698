/*
 * Takes a RoomBlacklistEntity reply and ignores it; unlike its sibling callbacks, onSucceed
 * declares a non-null result parameter.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.feature.home.room.entity.RoomBlacklistEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class RoomOperationSeatCallback(activity: VoiceRoomActivity) : HttpCallback<HttpData<RoomBlacklistEntity>>(activity) {

    override fun onSucceed(result: HttpData<RoomBlacklistEntity>) {
    }
}

/*
 * Decides how VoiceRoomActivity proceeds once the pre-entry room status arrives: it enters a live
 * room or creates the room itself.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.feature.home.index.entity.BeForeEnterRoomEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

/**
 * @describe：判断是否开播
 */
class BeForeEnterRoomCallback(private  val activity: VoiceRoomActivity): HttpCallback<HttpData<BeForeEnterRoomEntity>>(activity) {
    override fun onSucceed(result: HttpData<BeForeEnterRoomEntity>) {
        // Only a room_online of exactly 1 counts as live; 0 or any other value leads to
        // internalCreateRoom.
        if (result.data.room_online==1){
            activity.enterRoom(true)
        }else{
            activity.internalCreateRoom()
        }

    }

}

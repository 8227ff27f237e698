/*
 * After a non-null reply to the boss-seat switch, broadcasts RoomBoss as "1" when opening or "0"
 * when closing.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class ManageRoomBossCallback(private val activity: VoiceRoomActivity, private val isOpen: Boolean)
    : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {

        if (result != null) {
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomBoss", if(isOpen)"1" else "0"
            ) { code, _ ->
                if (code == 0) {
                    activity.toast(if(isOpen)"老板位开启成功" else "老板位关闭成功")
                    activity.updataRoomBoss(if(isOpen)"1" else "0")

                }
            }
        }
    }
}

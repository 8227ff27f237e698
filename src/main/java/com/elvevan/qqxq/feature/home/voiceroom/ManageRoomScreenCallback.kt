/*
 * After a non-null reply to the public-screen switch, broadcasts RoomScreen as "1" when opening or
 * "0" when closing.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class ManageRoomScreenCallback(private val activity: VoiceRoomActivity, private val isOpen: Boolean)
    : HttpCallback<HttpData<*>>(activity) {

    override fun onSucceed(result: HttpData<*>?) {

        if (result != null) {

            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg("RoomScreen", if(isOpen)"1" else "0"
            ) { code, _ ->
                if (code == 0) {
                    activity.toast(if(isOpen) "公屏已开启" else "公屏已关闭")
                    activity.updataRoomScreen(if(isOpen)"1" else "0")

                }
            }


        }
    }
}

/*
 * Stores the fetched wallet in preferences: money as a string through setUserDiamond and score
 * through setUserInte. A null response leaves both stored values unchanged.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.feature.home.me.entity.WalletEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.sp.SpConfigUtils
import com.hjq.http.listener.HttpCallback

class VoiceRoomActivityGetUserPropertyCallback(
    activity: VoiceRoomActivity
):HttpCallback<HttpData<WalletEntity>>(activity) {
    override fun onSucceed(data: HttpData<WalletEntity>?) {
        if (data != null) {
            SpConfigUtils.setUserDiamond(data.data.money.toString())
            SpConfigUtils.setUserInte(data.data.score)
        }
    }
}

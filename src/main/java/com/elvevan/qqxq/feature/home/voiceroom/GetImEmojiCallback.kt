/*
 * Hands the fetched IM emoji list to the activity's chat dialog; chatImDialog must already exist,
 * or the non-null assertion throws.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.ui.bean.EmojiListBean
import com.hjq.http.listener.HttpCallback

/**
 * @describe：IM表情
 */
class GetImEmojiCallback(private  val activity: VoiceRoomActivity): HttpCallback<HttpData<EmojiListBean>>(activity) {
    override fun onSucceed(data: HttpData<EmojiListBean>) {
        activity.chatImDialog!!.setEmojiList(data.data)
    }

}

/*
 * Adds the fetched room emoji list to the activity's mEmojiData and then opens the emoji dialog.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.ui.bean.EmojiListBean
import com.hjq.http.listener.HttpCallback

/**
 * @describe：获取房间表情数据
 */
class GetEmojiCallback(private  val activity: VoiceRoomActivity): HttpCallback<HttpData<EmojiListBean>>(activity) {

    override fun onSucceed(result: HttpData<EmojiListBean>?) {
        // A null result skips both steps; items are appended, so each repeated fetch adds to the
        // existing data rather than replacing it.
        result?.let {
            activity.mEmojiData.addAll(result.data.data)
           activity.showEmojiDialog()
        }
    }

}

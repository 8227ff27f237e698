/*
 * Uses a follow-status reply to drive the follow button, but only for type 1 and a non-null
 * result. A followed user has the button hidden. Otherwise the button is shown, and ten seconds
 * later a type 4 message with all other fields null is added to the chat through updataMsg.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.view.View

import androidx.appcompat.widget.AppCompatImageButton

import com.elvevan.qqxq.R
import com.elvevan.qqxq.feature.home.room.entity.UserFollowStatusEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class UserStatusCallback(private val activity: VoiceRoomActivity, private val type: Int)
    : HttpCallback<HttpData<UserFollowStatusEntity>>(activity) {

    override fun onSucceed(result: HttpData<UserFollowStatusEntity>?) {

        if (result != null) {

            if (type == 1) {  //判断是否关注主播
                if (result.data.is_follow == 1) {
                    activity.findViewById<AppCompatImageButton>(R.id.ib_voice_room_follow).visibility = View.GONE

                } else {
                    activity.findViewById<AppCompatImageButton>(R.id.ib_voice_room_follow).visibility = View.VISIBLE
                    // 1000 * 10 milliseconds posts the type 4 message ten seconds after the button
                    // is shown; the follow status is not checked again before it runs.
                    activity.postDelayed(
                        {
                            activity.updataMsg(
                                VoiceRoomMesEntity(
                                    null,
                                    null,
                                    null,
                                    null,
                                    4
                                )
                            )
                        },
                        (1000 * 10).toLong()
                    )

                }
            }
        }

    }

}

/*
 * Handles the response for a voice room's list: it replaces the activity's mRoomBlackData with the
 * returned entries. When type is 0 it then calls getVoiceRoomUsers(4); otherwise it checks whether
 * the current user is in the list.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.feature.home.room.entity.RoomBlacklistEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class VoiceRoomAdminCallback(private val activity: VoiceRoomActivity, private val type: Int) :
    HttpCallback<HttpData<RoomBlacklistEntity>>(activity) {
    override fun onSucceed(result: HttpData<RoomBlacklistEntity>) {
        // Clearing before addAll leaves only the latest response in the list; data!! throws if the
        // inner data is null.
        activity.mRoomBlackData.clear()
        activity.mRoomBlackData.addAll(result.data!!.data)
        if (type==0) {
            activity.getVoiceRoomUsers(4)
        } else {
            //管理员列表
            val mAdminList: MutableList<String> = java.util.ArrayList<String>()
            for (data in activity.mRoomBlackData) {
                mAdminList.add(data.user_id.toString())
                // Ids are compared as strings, and a duplicate entry for the current user repeats
                // the three steps below.
                if (data.user_id.toString() == activity.mSelfUserId) {
                    //如果自己被加入管理员
                    activity.mRoomUserType = 1
                    MyApplication.getTRTCVoiceRoom().upDataAdmins(
                        activity.mSelfUserId
                    )
                    activity.initAnchorUI()
                }
            }
        }
    }
}

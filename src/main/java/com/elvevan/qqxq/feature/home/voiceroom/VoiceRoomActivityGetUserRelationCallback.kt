/*
 * Shows at most the first three entries of the fetched popularity list in the activity's small
 * popularity adapter.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.feature.home.index.entity.PopularListData
import com.elvevan.qqxq.feature.home.index.entity.PopularListEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class VoiceRoomActivityGetUserRelationCallback(
    private val activity: VoiceRoomActivity
) : HttpCallback<HttpData<PopularListEntity>>(activity) {
    override fun onSucceed(data: HttpData<PopularListEntity>?) {
        if (data != null) {
            // The size checks copy entries in order. For example, five entries give the first
            // three, two give both, and an empty list passes an empty list to setData. The 3 is
            // only the starting capacity.
            val data1 = ArrayList<PopularListData>(3)
            if (data.data.data.isNotEmpty()) {
                data1.add((data.data.data[0])
                )
            }
            if (data.data.data.size >= 2) {
                data1.add((data.data.data[1])
                )
            }
            if (data.data.data.size >= 3) {
                data1.add((data.data.data[2]))
            }
            activity.mRoomPopularSmallAdapter.setData(data1)
        }
    }
}

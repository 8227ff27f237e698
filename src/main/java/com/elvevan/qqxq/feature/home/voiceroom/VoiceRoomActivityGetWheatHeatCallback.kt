/*
 * Writes per-seat heat values from the response onto the room screen.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import androidx.appcompat.widget.AppCompatTextView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.feature.home.room.entity.WheatHeatEntity
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback

//麦位热度
class VoiceRoomActivityGetWheatHeatCallback(
    private val activity: VoiceRoomActivity
   ) :
    HttpCallback<HttpData<List<WheatHeatEntity>>>(
      activity
    ) {
    override fun onSucceed(data: HttpData<List<WheatHeatEntity>>) {
        val data1 = ArrayList<WheatHeatEntity>()
         data1.addAll(data.data)
           for (i in data1.indices) {
               // wheat_num 0 is the anchor, and its value goes to the anchor text view. Seat n
               // maps to adapter position n - 1. For example, wheat_num 3 updates the item at
               // index 2, whose cardiacNum is set and then written back with setItem.
               if (data1[i].wheat_num == 0){
                   activity.findViewById<AppCompatTextView>(R.id.tv_voice_room_anchor_cardiac_value).text = data1[i].heart_num.toString()
               }else {
                  val roomSeatEntity = activity.mRoomSeatAdapter.getItem(data1[i].wheat_num!! - 1)
                   roomSeatEntity.cardiacNum = data1[i].heart_num!!
                   activity.mRoomSeatAdapter.setItem(data1[i].wheat_num!! - 1, roomSeatEntity)
               }
           }
    }
}

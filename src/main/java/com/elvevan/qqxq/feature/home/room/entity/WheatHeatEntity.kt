/*
 * Plain holder pairing anchor, room and wheat_num integers with a heart_num count.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class WheatHeatEntity(
    val anchor_id: Int,
    val heart_num: Int,
    val room_id: Int,
    val wheat_num: Int
)

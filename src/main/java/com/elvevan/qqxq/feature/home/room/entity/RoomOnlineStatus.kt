/*
 * Pairs a room_id with an Int is_onroom flag, both read-only.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomOnlineStatus(
    val is_onroom: Int,
    val room_id: Int
)

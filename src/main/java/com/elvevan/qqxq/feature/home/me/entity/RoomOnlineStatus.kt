/*
 * Holds integer flags for is_online, is_onphone and is_onroom, together with a room_id.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class RoomOnlineStatus(
    val is_online: Int,
    val is_onphone: Int,
    val is_onroom: Int,
    val room_id: Int
)

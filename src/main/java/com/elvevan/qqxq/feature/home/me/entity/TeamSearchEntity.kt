/*
 * Mutable record pairing avatar, nickname and two integer ids with a RoomOnlineStatus value.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class TeamSearchEntity(
    var avatar: String,
    var id: Int,
    var nickname: String,
    var room_online_status: RoomOnlineStatus,
    var unique_id: Int
)

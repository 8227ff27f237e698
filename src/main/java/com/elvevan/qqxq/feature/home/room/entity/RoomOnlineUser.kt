/*
 * Holds one user's profile fields plus a nested RoomOnlineStatus, all read-only.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomOnlineUser(
    val avatar: String,
    val city: String,
    val gender: Int,
    val id: Int,
    val age: Int,
    val nickname: String,
    val room_online_status: RoomOnlineStatus
)

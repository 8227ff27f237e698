/*
 * Immutable user summary that nests a RoomOnlineStatus value for that user.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class FollowUserEntity(
    val age: Int,
    val avatar: String,
    val gender: Int,
    val id: Int,
    val nickname: String,
    val room_online_status: RoomOnlineStatus
)

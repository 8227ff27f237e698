/*
 * Holds one entry of RoomBlacklistEntity.data as immutable profile and id values.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomBlackData(
    val avatar: String,
    val city: String,
    val gender: Int,
    val nickname: String,
    val room_id: Int,
    val user_id: Int,
    val friend_id: Int,
)

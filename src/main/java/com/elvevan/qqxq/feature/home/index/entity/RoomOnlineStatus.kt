package com.elvevan.qqxq.feature.home.index.entity

/**
 * The status flags are typed Int rather than Boolean, so any integer value is accepted here.
 */
data class RoomOnlineStatus(
    val is_online: Int,
    val is_onphone: Int,
    val is_onroom: Int,
    val room_id: Int
)

/*
 * One page of RoomBlackData; per_page is a String, other counts Int.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomBlacklistEntity(
    val current_page: Int,
    val data: List<RoomBlackData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

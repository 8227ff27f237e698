/*
 * One page of RoomGiftData, paged like RoomBlacklistEntity, with a String per_page.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomGiftEntity(
    val current_page: Int,
    val data: List<RoomGiftData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

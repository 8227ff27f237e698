/*
 * Holds one room's data as an immutable-by-default record of Int flags, strings and a nested
 * Roombackground value.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * Only room_notice is a var, defaulting to an empty string; changing it changes this data class's
 * equals and hashCode.
 */
data class RoomInfo(
    val createtime: Int,
    val is_allow: Int,
    val is_exists: Int,
    val id: Int,
    val is_ban: Int,
    val is_guild: Int,
    val is_live: Int,
    val is_recommend: Int,
    val last_open_time: Int,
    val open_time: Int,
    val room_amount: String,
    val room_background_id: Int,
    val room_boss_wheat: Int,
    val room_heart_rate: Int,
    val room_hot: Int,
    val room_image: String,
    val room_name: String,
    var room_notice: String = "",
    val room_password: Int,
    val room_screen_information: Int,
    val room_sort: Int,
    val room_type_id: Int,
    val room_type_name: String,
    val room_unique_id: Int,
    val roombackground: Roombackground,
    val state: Int,
    val user_id: Int
)

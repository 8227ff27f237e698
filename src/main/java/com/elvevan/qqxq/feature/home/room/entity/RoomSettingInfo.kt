/*
 * Immutable room record with snake_case fields, one per property, that mirrors the constructor
 * order; as a data class, its equals, hashCode and copy cover all twenty-seven values.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * Flags such as is_ban and is_live are Int rather than Boolean, while room_amount alone is a
 * String.
 */
data class RoomSettingInfo(
    val background_id: Int,
    val background_image: String,
    val background_name: String,
    val createtime: Int,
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
    val room_notice: String,
    val room_password: Int,
    val room_screen_information: Int,
    val room_sort: Int,
    val room_type_id: Int,
    val room_type_name: String,
    val room_unique_id: Int,
    val state: Int,
    val user_id: Int
)

/*
 * Describes one list item with profile, voice, media and text fields, plus a nested room online
 * status.
 */
package com.elvevan.qqxq.feature.home.index.entity

/**
 * Every property is declared non-null and read-only.
 */
data class IndexExtendData(
    val age: Int,
    val voice_second: Int,
    val like_nums: Int,
    val avatar: String,
    val city: String,
    val constellation: String,
    val gender: Int,
    val id: Int,
    val material_type: Int,
    val my_voice: String,
    val nickname: String,
    val background_img: String,
    val title: String,
    val content: String,
    val name: String,
    val room_online_status: RoomOnlineStatus
)

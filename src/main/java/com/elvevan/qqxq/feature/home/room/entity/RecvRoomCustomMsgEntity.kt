/*
 * A plain class, not a data class, holding eighteen read-only fields, so it gets no value equality
 * or copy.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * The last seven fields share names with ReceiveGiftEntity's, but number is an Int here and a
 * String there, so copying between them needs a conversion.
 */
class RecvRoomCustomMsgEntity(
    val user_id: String,
    val nickname: String,
    val index: Int,
    val users: List<String>,
    val wheat_index: List<Int>,
    val gift_thumbimage: String,
    val gif_url: String,
    val svga_url: String,
    val png_url: String,
    val prop_name: String,
    val status: Int,
    val allUser: String,
    val number: Int,
    val wheatType: Int,
    val giftName: String,
    val imageUrl: String,
    val userImageUrl: String,
    val userId: String
)

/*
 * Immutable value holder whose data-class equality and copy cover all seventeen fields.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * gift_price and percentage are Strings, so arithmetic needs parsing first; is_mypurchased is an
 * Int, not a Boolean.
 */
data class GiftGiveRecordData(
    val createtime: Long,
    val gift_id: Int,
    val gift_num: Int,
    val gift_price: String,
    val give_user_id: Int,
    val id: Int,
    val is_mypurchased: Int,
    val mypurchased_id: Int,
    val percentage: String,
    val receive_user_id: Int,
    val room_id: Int,
    val state: Int,
    val thumbimage: String,
    val type: Int,
    val ugu_nickname: String,
    val uru_nickname: String,
    val giftname: String
)

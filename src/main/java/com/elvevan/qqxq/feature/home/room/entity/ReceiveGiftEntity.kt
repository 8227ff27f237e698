/*
 * A plain class, not a data class, so equality is by reference and there is no copy.
 */
package com.elvevan.qqxq.feature.home.room.entity

class ReceiveGiftEntity(
    val sendName: String,
    val allUser: String,
    val number: String,
    val giftName: String,
    val wheatType: Int,
    val imageUrl: String,
    val userImageUrl: String,
    val userId: String
)

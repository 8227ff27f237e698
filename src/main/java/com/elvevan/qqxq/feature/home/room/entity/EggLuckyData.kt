/*
 * Holds one lucky-list row combining user fields with a gift's name, price and thumbnail.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * createtime is a Long here, while EggEntity stores its createtime as an Int.
 */
data class EggLuckyData(
    val avatar: String,
    val createtime: Long,
    val gift_price: Int,
    val name: String,
    val nickname: String,
    val thumbimage: String,
    val user_id: Int
)

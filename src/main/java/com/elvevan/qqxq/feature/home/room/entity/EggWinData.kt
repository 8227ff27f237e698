/*
 * Holds one win record with its time, gift price, name and thumbnail; gift_price is a String,
 * unlike the Int in EggLuckyData.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class EggWinData(
    val createtime: Long,
    val gift_price: String,
    val name: String,
    val thumbimage: String
)

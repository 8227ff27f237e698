/*
 * Holds one gift entry of mostly immutable Int flags and values.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * Only isCheck and gift_num are mutable, defaulting to false and 0; vip_only has no default.
 */
data class RoomGiftData(
    val createtime: Int,
    val egg_only: Int,
    val hotswitch: Int,
    val id: Int,
    val gift_id: Int,
    val image: String,
    val name: String,
    val openswitch: Int,
    val playswitch: Int,
    val price: Int,
    val specialswitch: Int,
    val state: Int,
    val thumbimage: String,
    val weigh: Int,
    var isCheck: Boolean = false,
    var gift_num: Int = 0,
    val vip_only: Int
)

/*
 * Holds the mutable state of one room entry: user details, on/off flags, counters and indices.
 * Every property has a default, so an instance can be built with no arguments.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * Its data class equality, hashCode and copy() cover every var, so changing any field changes
 * equality.
 */
data class RoomWheatEntity(
    var userId: String? = null,
    var userName: String = "",
    var userAvatar: String = "",
    var userAttention: String = "",
    var isGiftIndex : String? = null,
    var isUsed: Boolean = false,
    var isClose: Boolean = false,
    var isMute: Boolean = false,
    var isCardiac: Boolean = false,
    var cardiacNum: Int = 0,
    var isBoss: Boolean = false,
    var isGiftCheck: Boolean = false,
    var isMuteVISIBLE: Boolean = false,
    var faceUrl: String = "",
    var faceindex: Int = -1,
    var volume: Int = 0,
    var isSelect: Boolean = false,
    var type: Int = -1
)

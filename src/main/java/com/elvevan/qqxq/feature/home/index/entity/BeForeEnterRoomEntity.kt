/*
 * Immutable holder for three integer room fields; data-class equality compares all three.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class BeForeEnterRoomEntity(
    val room_password: Int,
    val room_userid: Int,
    val room_online: Int
)

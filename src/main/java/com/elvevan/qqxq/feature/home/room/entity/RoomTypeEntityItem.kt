/*
 * Room type record; mutable isSelected, default false, takes part in equals and hashCode.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomTypeEntityItem(
    val createtime: Int,
    val id: Int,
    val name: String,
    val state: Int,
    val type: Int,
    var isSelected: Boolean = false
)

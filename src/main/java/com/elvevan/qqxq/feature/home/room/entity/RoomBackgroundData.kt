/*
 * Holds one room background option; only select is mutable, defaulting to false.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomBackgroundData(
    val background_image: String,
    val default_switch: Int,
    val id: Int,
    val name: String,
    val state: Int,
    var select: Boolean = false
)

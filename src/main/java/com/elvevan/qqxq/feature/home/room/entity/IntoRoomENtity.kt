/*
 * Immutable value holder of two Strings and an Int prop_type, compared by value.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class IntoRoomENtity(
    val prop_image: String,
    val prop_name: String,
    val prop_type: Int
)

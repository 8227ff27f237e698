/*
 * Holds one room's ids, name, image, Int live flag and owning user id as an immutable value.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class OnRoom(
    val room_unique_id: Int,
    val id: Int,
    val room_name: String,
    val room_image: String,
    val is_live: Int,
    val user_id: Int
)

/*
 * Immutable room record with two identifiers, name, image, an is_live code and user id.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class MyRoom(
    val room_unique_id: Int,
    val id: Int,
    val room_name: String,
    val room_image: String,
    val is_live: Int,
    val user_id: Int
)

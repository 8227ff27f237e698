/*
 * Holds one room background record, with every field required and read-only.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class Roombackground(
    val background_image: String,
    val default_switch: Int,
    val id: Int,
    val name: String,
    val state: Int
)

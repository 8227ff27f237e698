/*
 * One level: its number, name, image and min_needexp/max_needexp bounds.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class Levelinfo(
    val id: Int,
    val images: String,
    val level: Int,
    val max_needexp: Int,
    val min_needexp: Int,
    val name: String
)

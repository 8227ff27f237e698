/*
 * Holds one egg record as flat fields, mostly Int switches and counters plus image and name
 * strings.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * Only number is var, so it is the one field that can change after creation; data class equality
 * and hashCode include it, so changing it alters both.
 */
data class EggEntity(
    val createtime: Int,
    val egg_only: Int,
    val hotswitch: Int,
    val id: Int,
    val image: String,
    val max_gift: String,
    val name: String,
    val openswitch: Int,
    val playswitch: Int,
    val price: Int,
    val specialswitch: Int,
    val state: Int,
    val thumbimage: String,
    val weigh: Int,
    var number: Int
)

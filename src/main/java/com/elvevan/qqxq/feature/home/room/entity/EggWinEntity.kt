/*
 * Holds a list of EggWinData with Int page counters, except per_page, which is a String.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class EggWinEntity(
    val current_page: Int,
    val data: List<EggWinData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

/*
 * Wraps one page of EggLuckyData rows together with its paging counters.
 */
package com.elvevan.qqxq.feature.home.room.entity

/**
 * per_page is a String, while current_page, last_page and total are Int.
 */
data class EggLuckyEntity(
    val current_page: Int,
    val `data`: List<EggLuckyData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

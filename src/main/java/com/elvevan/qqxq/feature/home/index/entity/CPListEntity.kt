/*
 * Paged wrapper around CPListData rows; per_page is a String, while the other counters are Int.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class CPListEntity(
    val current_page: Int,
    val data: List<CPListData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

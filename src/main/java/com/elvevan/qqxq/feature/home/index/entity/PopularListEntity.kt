/*
 * Holds one page of PopularListData entries with its paging counters.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class PopularListEntity(
    val current_page: Int,
    val data: List<PopularListData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

/*
 * Holds one page of banner items together with its paging counters.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class IndexBannerEntity(
    val current_page: Int,
    val data: List<IndexBannerData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

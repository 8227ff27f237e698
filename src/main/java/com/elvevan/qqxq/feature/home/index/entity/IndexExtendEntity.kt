/*
 * Holds one page of IndexExtendData items with the same paging counters as banners.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class IndexExtendEntity(
    val current_page: Int,
    val data: List<IndexExtendData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

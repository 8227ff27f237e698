/*
 * Holds one page of DynamicListData items, with page numbers, page size and total count.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class DynamicListEntity(
    val current_page: Int,
    val data: List<DynamicListData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

/*
 * Holds one page of DynamicLikesData items, with page numbers, page size and total count.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class DynamicLikesEntity(
    val current_page: Int,
    val data: List<DynamicLikesData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

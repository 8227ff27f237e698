/*
 * Holds one page of comments, with its page number, last page, page size and total count.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class DynamicCommentsEntity(
    val current_page: Int,
    val data: List<DynamicCommentsData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

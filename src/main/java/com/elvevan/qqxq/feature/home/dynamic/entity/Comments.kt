/*
 * One page of CommentsChildData items with paging counts; per_page is a String.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class Comments(
    val current_page: Int,
    val data: List<CommentsChildData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

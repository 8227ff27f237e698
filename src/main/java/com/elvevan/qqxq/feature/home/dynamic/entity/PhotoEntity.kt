/*
 * Holds one page of PhotoData with paging counts; the list is mutable so callers can change it in
 * place, and per_page is a String while the other counts are Int.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class PhotoEntity(
    val current_page: Int,
    val `data`: MutableList<PhotoData>,
    val is_allowed: Int,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

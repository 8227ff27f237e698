/*
 * Wraps one page of visitor entries together with paging numbers and a total.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class VisitorEntity(
    val current_page: Int,
    val data: List<VisitorData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

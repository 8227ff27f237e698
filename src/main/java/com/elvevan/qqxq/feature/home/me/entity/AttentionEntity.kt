/*
 * Wraps one page of AttentionData with its page numbers and total, while per_page arrives as a
 * String.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class AttentionEntity(
    val current_page: Int,
    val data: List<AttentionData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

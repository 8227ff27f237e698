/*
 * Wraps one page of DressupMallData with the same paging fields as AttentionEntity.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class DressupMallListEntity(
    val current_page: Int,
    val data: List<DressupMallData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

/*
 * Same paging shape as CPListEntity, but its data holds ExtendLikeData rows.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class ExtendLikeEntity(
    val current_page: Int,
    val data: List<ExtendLikeData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

/*
 * Holds a list of GiftGiveRecordData with Int page counters, except per_page, which is a String.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class GiftGiveRecordEntity(
    val current_page: Int,
    val data: List<GiftGiveRecordData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

/*
 * Holds one page of IndexRoomItem entries, with property names written as the snake_case keys
 * themselves.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class IndexRoomEntity(
    val current_page: Int,
    val data: List<IndexRoomItem>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

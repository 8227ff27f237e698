/*
 * Holds one page of MypacksackData items together with page numbers, a text page size and a total
 * count.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class MypacksackEntity(
    val current_page: Int,
    val data: List<MypacksackData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

package com.elvevan.qqxq.feature.home.me.entity

/**
 * One page of a paged list; per_page is a String while the other counters are Int, so compare only
 * after parsing.
 */
data class MyIninviteMemberEntity(
    val current_page: Int,
    val data: List<MyIninviteMemberData>,
    val last_page: Int,
    val per_page: String,
    val total: Int
)

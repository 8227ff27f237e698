/*
 * Holds one page of MyIninviteMemberData items together with page numbers, a text page size and a
 * total count.
 */
package com.elvevan.qqxq.feature.home.me.entity

/**
 * Prices are kept as text, while ids, counts and flags are integers.
 */
data class MypacksackData(
    val buy_price: String,
    val endtime: Long,
    val gift_id: Int,
    val gift_num: Int,
    val id: Int,
    val name: String,
    val price: String,
    val prop_id: Int,
    val prop_name: String,
    val prop_image: String,
    val prop_thumbimage: String,
    val specialswitch: Int,
    val starttime: Int,
    val status: Int,
    val thumbimage: String,
    val vip_only: Int
)

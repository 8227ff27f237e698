/*
 * Holds one dress-up mall prop, with its price kept as a String and properties named exactly as
 * their snake_case keys.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class DressupMallData(
    val createtime: Int,
    val id: Int,
    val prop_image: String,
    val prop_name: String,
    val prop_price: String,
    val prop_thumbimage: String,
    val prop_type: Int,
    val state: Int,
    val vip_only: Int,
    val get_method: Int

)

/*
 * Immutable prop record; the price is held as a String, not a number.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class BubbleProp(
    val createtime: Int,
    val id: Int,
    val prop_image: String,
    val prop_name: String,
    val prop_price: String,
    val prop_thumbimage: String,
    val prop_type: Int,
    val state: Int
)

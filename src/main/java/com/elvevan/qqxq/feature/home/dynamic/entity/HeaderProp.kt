/*
 * Immutable item record with names, two image strings, a text price, and integer type and state
 * codes.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class HeaderProp(
    val createtime: Int,
    val id: Int,
    val prop_image: String,
    val prop_name: String,
    val prop_price: String,
    val prop_thumbimage: String,
    val prop_type: Int,
    val state: Int
)

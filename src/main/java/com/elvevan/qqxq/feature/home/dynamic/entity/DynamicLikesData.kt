/*
 * Describes one like entry: avatar is required, while every other field is mutable, nullable and
 * defaults to zero or empty, so an entry can be built from an avatar alone.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class DynamicLikesData(
    val avatar: String,
    var bbs_id: Int? = 0,
    var createtime: Int? = 0,
    var gender: Int? = 0,
    var id: Int? = 0,
    var nickname: String? = "",
    var status: Int? = 0,
    var user_id: Int? = 0,
    var unique_id: String ?=""
)

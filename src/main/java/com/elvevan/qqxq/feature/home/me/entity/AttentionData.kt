/*
 * Holds one row of attention data, with status as the only var so it can be updated after loading.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class AttentionData(
    val avatar: String,
    val createtime: Int,
    val follow_id: Int,
    val gender: Int,
    val id: Int,
    val nickname: String,
    var status: Int,
    val user_id: Int
)

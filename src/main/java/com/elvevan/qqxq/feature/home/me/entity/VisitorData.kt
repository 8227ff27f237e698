/*
 * Holds one visitor entry as read-only values: profile display fields, numeric ids and a creation
 * time.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class VisitorData(
    val avatar: String,
    val createtime: Long,
    val gender: Int,
    val guest_id: Int,
    val guest_num: Int,
    val id: Int,
    val nickname: String,
    val user_id: Int
)

/*
 * Immutable comment record; latitude and longitude are Strings, and createtime is a Long.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

/**
 * deletetime is typed Any, so check its runtime type before using it.
 */
data class CommentChilds(
    val address: String,
    val avatar: String,
    val bbs_id: Int,
    val comment_level: Int,
    val content: String,
    val createtime: Long,
    val deletetime: Any,
    val depth: String,
    val gender: Int,
    val id: Int,
    val latitude: String,
    val longitude: String,
    val nickname: String,
    val parend_id: Int,
    val state: Int,
    val status: Int,
    val to_user_id: Int,
    val user_id: Int,
    val verifyswitch: Int
)

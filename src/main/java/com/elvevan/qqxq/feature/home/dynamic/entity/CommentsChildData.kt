/*
 * Immutable record for one comment, with no behaviour beyond the equals, hashCode, copy and
 * toString that a data class generates.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

/**
 * Compared with DynamicCommentsData it has no nested comments field, types to_user_id as Int, and
 * adds touid and tonickname, while deletetime stays Any.
 */
data class CommentsChildData(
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
    val time_str: String,
    val to_user_id: Int,
    val tonickname: String,
    val touid: Int,
    val user_id: Int,
    val verifyswitch: Int
)

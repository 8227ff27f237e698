/*
 * Immutable comment record that carries a nested CommentChilds value in its comments field,
 * alongside most of the fields CommentsChildData holds.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

/**
 * Both to_user_id and deletetime are typed Any, so callers must check the runtime type before
 * using either one as a number or string.
 */
data class DynamicCommentsData(
    val address: String,
    val avatar: String,
    val bbs_id: Int,
    val comment_level: Int,
    val comments: CommentChilds,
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
    val to_user_id: Any,
    val user_id: Int,
    val verifyswitch: Int
)

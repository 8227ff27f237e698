/*
 * Immutable record of a user's posted text with profile, location, parent id, timestamps, and like
 * and comment counts, all set through the constructor.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

/**
 * Fields typed Any accept a value of any non-null type.
 */
data class Floor(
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
    val to_user_id: Any,
    val user_id: Int,
    val verifyswitch: Int,
    val likes_num: Int,
    val comments_num: Int,
    val is_like: Int,
)

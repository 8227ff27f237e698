/*
 * One row with two users' ids, avatars, genders and nicknames (the second under ru_ names), plus
 * relation_name and company_value.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class CPListData(
    val avatar: String,
    val company_value: String,
    val gender: Int,
    val nickname: String,
    val relation_user_id: Int,
    val ru_avatar: String,
    val ru_gender: Int,
    val ru_nickname: String,
    val user_id: Int,
    val relation_name: String
)

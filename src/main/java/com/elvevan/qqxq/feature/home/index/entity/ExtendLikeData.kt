/*
 * One ExtendLikeData row: a user's id, age, avatar, gender, nickname, my_voice string and Long
 * createtime.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class ExtendLikeData(
    val age: Int,
    val avatar: String,
    val createtime: Long,
    val gender: Int,
    val my_voice: String,
    val nickname: String,
    val user_id: Int
)

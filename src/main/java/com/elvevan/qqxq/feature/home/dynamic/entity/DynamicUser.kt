/*
 * Holds a user's avatar, gender, id, nickname and url as read-only values.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class DynamicUser(
    val avatar: String,
    val gender: Int,
    val id: Int,
    val nickname: String,
    val url: String
)

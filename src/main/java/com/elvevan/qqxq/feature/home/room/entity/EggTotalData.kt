/*
 * Holds one user's row in a totals list: avatar, nickname, id and an Int total.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class EggTotalData(
    val avatar: String,
    val nickname: String,
    val total: Int,
    val user_id: Int
)

/*
 * Read-only snapshot of account data: profile fields, counts of fans, follows and visitors, money
 * and score kept as strings, token timing values, and guild leader and guild id integers.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class UserCenterEntity(
    val avatar: String,
    val giftnum: Int,
    val expires_in: Int,
    val expiretime: Int,
    //粉丝数量
    val fans_num: Int,
    //关注数量
    val follow_num: Int,
    val gender: Int,
    val id: Int,
    val age: Int,
    val mobile: String,
    val money: String,
    val nickname: String,
    val score: String,
    val token: String,
    val token_creatime: Int,
    val unique_id: Int,
    val user_id: Int,
    //访客数量
    val visit_num: Int,
    val is_guild_leader: Int,
    val guild_id: Int,
)

/*
 * Holds a user's counts, identifiers and strings in a data class, which compares and hashes
 * instances field by field.
 */
package com.elvevan.qqxq.feature.login.entity

data class Userinfo(
    val SDKAppID: Int,
    val UserSig: String,
    val avatar: String,
    val expires_in: Int,
    val expiretime: Int,
    val fans_num: Int,
    val follow_num: Int,
    val gender: Int,
    val id: Int,
    val mobile: String,
    val money: String,
    val nickname: String,
    val score: String,
    val token: String,
    val token_creatime: Int,
    val unique_id: Int,
    val user_id: Int,
    val visit_num: Int,
    val socket_url: String,
    var socket_port: String
)

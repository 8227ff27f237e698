/*
 * Flat user record; msg and updatetime are typed Any, so readers must check their runtime type
 * before use.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class Info(
    val aimage: String,
    val bimage: String,
    val createtime: Int,
    val id: Int,
    val idcard: String,
    val invite_code: String,
    val mobile: String,
    val msg: Any,
    val status: String,
    val truename: String,
    val updatetime: Any,
    val user_id: Int
)

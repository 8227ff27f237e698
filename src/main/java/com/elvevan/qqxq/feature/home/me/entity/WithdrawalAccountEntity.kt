/*
 * Holds one withdrawal account record with its acctount, name, type, state, user_id and
 * createtime.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class WithdrawalAccountEntity(
    val acctount: String,
    val createtime: Int,
    val id: Int,
    val name: String,
    val state: Int,
    val type: String,
    val user_id: Int
)

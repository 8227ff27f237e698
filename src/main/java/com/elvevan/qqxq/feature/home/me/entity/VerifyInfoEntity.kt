/*
 * Pairs an Info value with a verify_status carried as a string.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class VerifyInfoEntity(
    val info: Info,
    val verify_status: String
)

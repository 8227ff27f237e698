/*
 * Holds two wallet values: money as a whole number, score as text.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class WalletEntity(
    val money: Int,
    val score: String
)

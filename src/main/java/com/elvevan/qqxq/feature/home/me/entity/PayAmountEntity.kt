/*
 * Carries a payment result as an integer status code, a pay_url string and a data string.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class PayAmountEntity(
    val pay_url: String,
    val status: Int,
    val data: String
)

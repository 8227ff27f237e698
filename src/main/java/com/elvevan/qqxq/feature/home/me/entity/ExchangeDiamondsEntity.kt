/*
 * Pairs explain text with a mutable list of ExchangeDiamondsData options that callers can change
 * in place.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class ExchangeDiamondsEntity(
    val explain: String,
    val list: MutableList<ExchangeDiamondsData>
)

/*
 * One exchange option: string diamond and integral amounts plus a mutable flag.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class ExchangeDiamondsData(
    val diamonds: String,
    val integral: String,
    var type:Boolean = false, //用于表示是否选择
)

/*
 * Pairs a diamonds amount with its money price as text; isSelect is mutable and starts false, so a
 * chosen option can be marked later.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class RechargeNumEntity(
    val diamonds: String,
    val money: String,
    var isSelect: Boolean = false
)

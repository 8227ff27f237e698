/*
 * Pairs the explain text with a mutable list of selectable withdrawal options.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class WithdrawalEntity(var explain:String,var list: MutableList<WithdrawalData>) {

}

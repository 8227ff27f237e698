/*
 * One selectable withdrawal score option; isSelect defaults to false when omitted.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class WithdrawalData(var score:String,var isSelect:Boolean = false) {
}

/*
 * Mutable data class pairing a nickname with two header strings; every field is a var, so callers
 * can change it after construction.
 */
package com.elvevan.qqxq.feature.login.entity

data class CharnameEntity(
    var nickname: String,
    var send_header: String,
    var show_header: String
)

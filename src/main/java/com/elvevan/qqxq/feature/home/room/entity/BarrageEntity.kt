/*
 * Pairs a header string with a message string for one barrage entry; both fields are var, so
 * either can be reassigned after creation.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class BarrageEntity(
    var header: String,
    var msg: String
)

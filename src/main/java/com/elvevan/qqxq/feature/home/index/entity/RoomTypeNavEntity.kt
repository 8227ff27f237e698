/*
 * Mutable record of one room-type navigation entry, with its name, state, type and createtime.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class RoomTypeNavEntity(
    var createtime: Int,
    var id: Int,
    var index_nav: Int,
    var name: String,
    var state: Int,
    var type: Int
)

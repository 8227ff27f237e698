/*
 * Wraps a list of RoomBackgroundData items with no paging fields.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomBackgroundEntity(
    val list: List<RoomBackgroundData>
)

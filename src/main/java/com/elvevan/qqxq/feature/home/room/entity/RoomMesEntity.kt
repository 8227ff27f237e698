/*
 * Carries one room message; every field has a default, so it can be built with no arguments.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class RoomMesEntity
    (
    var userId: String? = "",
    var userName: String? = "",
    var avatar: String? = "",
    var content: String? = "",
    var type: Int = 0
)

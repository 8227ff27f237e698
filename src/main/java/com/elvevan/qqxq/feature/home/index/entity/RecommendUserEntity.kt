/*
 * Mutable holder for one recommended user's profile, with presence data nested in a
 * RoomOnlineStatus.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class RecommendUserEntity(
    var age: Int,
    var avatar: String,
    var constellation: String,
    var gender: Int,
    var id: Int,
    var nickname: String,
    var room_online_status: RoomOnlineStatus
)

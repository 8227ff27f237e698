/*
 * Holds mutable Int flags for online, phone and room presence, plus a room id, so one instance can
 * be updated in place.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class RoomOnlineStatus(
    var is_online: Int,
    var is_onphone: Int,
    var is_onroom: Int,
    var room_id: Int
)

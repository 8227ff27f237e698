/*
 * Immutable presence flags and room id for a user, nested inside RecommendUserEntity.
 */
package com.elvevan.qqxq.feature.home.index.entity

/**
 * JvmName pins the getters to getIs_online-style names, so Java callers see get-prefixed accessors
 * for these is_-named properties.
 */
data class RoomOnlineStatus(
    @get:JvmName("getIs_online") val is_online: Int,
    @get:JvmName("getIs_onphone") val is_onphone: Int,
    @get:JvmName("getIs_onroom") val is_onroom: Int,
    val room_id: Int
)

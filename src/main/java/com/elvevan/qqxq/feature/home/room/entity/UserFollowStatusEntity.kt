/*
 * Plain holder for two integer flags, is_follow and is_friend, about a user.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class UserFollowStatusEntity(
    val is_follow: Int,
    val is_friend: Int
)

/*
 * Links one user_id to video and voice prices kept as strings.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class UserPrice(
    val user_id: Int,
    val video_price: String,
    val voice_price: String
)

package com.elvevan.qqxq.feature.home.index.entity

/**
 * One listing item; play (isPlay() from Java) defaults to false and is the only field with a default.
 */
data class AccompanyData(
    var age: Int,
    var avatar: String,
    var gender: Int,
    var id: Int,
    var nickname: String,
    var order_count: Int,
    var price: String,
    var price_unit: String,
    var skill_ico: String,
    var skill_id: Int,
    var skill_name: String,
    var skill_type: Int,
    var status: Int,
    var user_id: Int,
    var voice: String,
    var word: String,
    @get:JvmName("isPlay") var play: Boolean = false,
    var voice_second: Int,
)

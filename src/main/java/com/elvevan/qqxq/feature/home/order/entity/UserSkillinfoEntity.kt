/*
 * Holds one user's skill listing: profile, online and follow flags, skill identity, and price with
 * its unit, kept as text alongside the voice clip.
 */
package com.elvevan.qqxq.feature.home.order.entity

/**
 * All 23 properties are var and feed the generated equals and hashCode, so changing one alters
 * equality and hash.
 */
data class UserSkillinfoEntity(
    var age: Int,
    var avatar: String,
    var city: String,
    var gender: Int,
    var id: Int,
    var img: String,
    var is_follow: Int,
    var is_online: Int,
    var nickname: String,
    var on_address: Int,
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
    var praise_rate: String, // 好评率
    var voice_second: String, // 时长
)

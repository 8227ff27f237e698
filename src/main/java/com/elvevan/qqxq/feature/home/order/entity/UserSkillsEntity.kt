/*
 * Holds one user skill record as eighteen mutable properties, with no logic of its own.
 */
package com.elvevan.qqxq.feature.home.order.entity

/**
 * Every property is non-null without a default, so all must be passed; the generated equals,
 * hashCode and copy cover each one.
 */
data class UserSkillsEntity(
    var id: Int,
    var praise_rate: String,
    var price: String,
    var price_unit: String,
    var receive_number: Int,
    var skill_ico: String,
    var skill_id: Int,
    var skill_name: String,
    var skill_type: Int,
    var status: Int,
    var user_id: Int,
    var voice: String,
    var word: String,
    var age: Int,
    var avatar: String,
    var gender: Int,
    var nickname: String,
    var skill_ico_long: String
)

package com.elvevan.qqxq.feature.home.order.entity

/**
 * One skill that can be applied for, under a titled group of ApplyForSkillsEntity.
 */
data class ApplyForSkillsitemEntity(
        var id: Int,
        var skill_ico: String,
        var skill_name: String
)

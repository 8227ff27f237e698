/*
 * Describes one skill by id, name, icon string and numeric type.
 */
package com.elvevan.qqxq.feature.home.order.entity

data class SkillsItem(
        var id: Int,
        var skill_ico: String,
        var skill_name: String,
        var skill_type: Int
)

/*
 * Pairs a title with a mutable list of ApplyForSkillsitemEntity items.
 */
package com.elvevan.qqxq.feature.home.order.entity

data class ApplyForSkillsEntity(
        var title: String,
        var mutableList: MutableList<ApplyForSkillsitemEntity>
)

/*
 * Holds one page of UserSkillsEntity with page counters; per_page is a String, not an Int.
 */
package com.elvevan.qqxq.feature.home.order.entity

data class SkillRecommendEntity(
        var current_page: Int,
        var data: MutableList<UserSkillsEntity>,
        var last_page: Int,
        var per_page: String,
        var total: Int
)

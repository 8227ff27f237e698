/*
 * Holds one page of SkillCommentData with current, last page and total counts.
 */
package com.elvevan.qqxq.feature.home.order.entity

data class SkillCommentEntity(
    var current_page: Int,
    var `data`: List<SkillCommentData>,
    var last_page: Int,
    var per_page: String,
    var total: Int
)

/*
 * Holds one comment: author id, nickname and avatar, text, level, creation time.
 */
package com.elvevan.qqxq.feature.home.order.entity

data class SkillCommentData(
    var avatar: String,
    var content: String,
    var createtime: Long,
    var level: Int,
    var nickname: String,
    var user_id: Int
)

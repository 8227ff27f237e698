/*
 * Groups a list of SkillsItem under an integer key and a name.
 */
package com.elvevan.qqxq.feature.home.order.entity

data class SysSkillsEntity(
    var key: Int,
    var list: List<SkillsItem>,
    var name: String
)

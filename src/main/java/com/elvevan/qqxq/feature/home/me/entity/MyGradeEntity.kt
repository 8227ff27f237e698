/*
 * Combines descripe text, a read-only Levelinfo list and one Userlevel.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class MyGradeEntity(
    val descripe: String,
    val levelinfo: List<Levelinfo>,
    val userlevel: Userlevel
)

/*
 * Level record with name, image and Long exp bounds, plus separate wealth and charm levels whose
 * exp values are strings.
 */
package com.elvevan.qqxq.feature.home.me.entity

data class Userlevel(
    val images: String,
    val level: Int,
    val max_needexp: Long,
    val min_needexp: Long,
    val name: String,
    val wealth_exp: String,
    val wealth_level: Int,
    val charm_exp: String,
    val charm_level: Int
)

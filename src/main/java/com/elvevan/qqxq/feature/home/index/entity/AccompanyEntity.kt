/*
 * A page of AccompanyData items with paging numbers and total.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class AccompanyEntity(
    var current_page: Int,
    var data: List<AccompanyData>,
    var last_page: Int,
    var per_page: String,
    var total: Int,
)

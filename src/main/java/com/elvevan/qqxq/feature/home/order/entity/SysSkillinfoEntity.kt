/*
 * Carries one skill record as mutable fields: prices are kept as strings, and times and flags are
 * kept as integers.
 */
package com.elvevan.qqxq.feature.home.order.entity

/**
 * All properties are var and feed the generated hashCode, so changing one after insertion breaks
 * lookups in hash-based collections.
 */
data class SysSkillinfoEntity(
    var createtime: Int,
    var id: Int,
    var img: String,
    var img_url: String,
    var is_already: Int,
    var max_price: String,
    var min_price: String,
    var price: String,
    var price_unit: String,
    var reason: String,
    var service_mode: String,
    var skill_explain: String,
    var skill_ico: String,
    var skill_img: String,
    var skill_name: String,
    var skill_sort: Int,
    var skill_type: Int,
    var state: Int,
    var status: Int,
    var updatetime: Int,
    var voice: String,
    var voice_url: String,
    var voice_second: Int,
    var word: String
)

/*
 * Wraps one page of BankData, with @SerializedName mapping current_page, last_page and per_page to
 * camelCase fields.
 */
package com.elvevan.qqxq.feature.home.me.entity

import com.google.gson.annotations.SerializedName

/**
 * perPage is a String while the other counters are Int.
 */
data class BanksEntity(
    @SerializedName("current_page")
    var currentPage: Int,
    @SerializedName("data")
    var data: List<BankData>,
    @SerializedName("last_page")
    var lastPage: Int,
    @SerializedName("per_page")
    var perPage: String,
    @SerializedName("total")
    var total: Int
)

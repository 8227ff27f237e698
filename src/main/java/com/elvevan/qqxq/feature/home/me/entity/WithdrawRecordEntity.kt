/*
 * Wraps one page of withdrawal records; each @SerializedName maps a snake_case JSON key onto a
 * mutable camelCase property.
 */
package com.elvevan.qqxq.feature.home.me.entity

import com.google.gson.annotations.SerializedName

data class WithdrawRecordEntity(
    @SerializedName("current_page")
    var currentPage: Int,
    @SerializedName("data")
    var `data`: List<WithdrawRecordItem>,
    @SerializedName("last_page")
    var lastPage: Int,
    @SerializedName("per_page")
    var perPage: String,
    @SerializedName("total")
    var total: Int
)

/*
 * Wraps one page of recommendation results: the IndexRecommendData entries plus the paging
 * counters current_page, last_page and total. per_page is kept as a string, unlike the other
 * counters.
 */
package com.elvevan.qqxq.feature.home.index.entity

import com.google.gson.annotations.SerializedName

data class IndexRecommendEntity (
    @SerializedName("current_page")
    var currentPage: Int,
    @SerializedName("data")
    var data: List<IndexRecommendData>,
    @SerializedName("last_page")
    var lastPage: Int,
    @SerializedName("per_page")
    var perPage: String,
    @SerializedName("total")
    var total: Int

)

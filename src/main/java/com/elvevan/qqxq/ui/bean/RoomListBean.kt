/*
 * Holds one page of rooms together with its paging data.
 */
package com.elvevan.qqxq.ui.bean

import com.google.gson.annotations.SerializedName

/**
 * Note that per_page is read as a String, whereas current_page, last_page and total are read as
 * Int values.
 */
data class RoomListBean(
    @SerializedName("current_page")
    var currentPage: Int,
    @SerializedName("data")
    var `data`: List<RoomItemData>,
    @SerializedName("last_page")
    var lastPage: Int,
    @SerializedName("per_page")
    var perPage: String,
    @SerializedName("total")
    var total: Int
)

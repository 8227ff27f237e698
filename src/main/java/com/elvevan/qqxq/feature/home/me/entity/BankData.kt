/*
 * Holds one bank record read by Gson, where @SerializedName maps JSON keys such as bank_name onto
 * camelCase properties.
 */
package com.elvevan.qqxq.feature.home.me.entity

import com.google.gson.annotations.SerializedName

data class BankData(
    @SerializedName("bank_name")
    var bankName: String,
    @SerializedName("createtime")
    var createtime: Int,
    @SerializedName("id")
    var id: Int,
    @SerializedName("sort")
    var sort: Int,
    @SerializedName("state")
    var state: Int
)

/*
 * Describes one withdrawal record as Gson reads it, with @SerializedName renaming each JSON key to
 * a camelCase property.
 */
package com.elvevan.qqxq.feature.home.me.entity

import com.google.gson.annotations.SerializedName

/**
 * Amounts, score and percentage arrive as strings while state and status are integers;
 * operationtime is typed Any? so it takes any JSON value, or null.
 */
data class WithdrawRecordItem(
    @SerializedName("createtime")
    var createtime: Long,
    @SerializedName("id")
    var id: Int,
    @SerializedName("operationtime")
    var operationtime: Any?,
    @SerializedName("out_account")
    var outAccount: String,
    @SerializedName("out_cash")
    var outCash: String,
    @SerializedName("out_name")
    var outName: String,
    @SerializedName("out_score")
    var outScore: String,
    @SerializedName("out_type")
    var outType: String,
    @SerializedName("percentage")
    var percentage: String,
    @SerializedName("refuse_reason")
    var refuseReason: String,
    @SerializedName("state")
    var state: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("user_id")
    var userId: Int
)

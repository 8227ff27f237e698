/*
 * Holds one entry of the recommendation list as Gson builds it from JSON. Each @SerializedName
 * ties a snake_case JSON key to a camelCase property, so a property can be renamed without
 * breaking the mapping as long as its annotation stays.
 */
package com.elvevan.qqxq.feature.home.index.entity

import com.google.gson.annotations.SerializedName

/**
 * Price and its unit are carried as strings. The ids, counts, status and the two is_ fields are
 * carried as integers.
 */
data class IndexRecommendData (
    @SerializedName("avatar")
    var avatar: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("order_count")
    var orderCount: Int,
    @SerializedName("price")
    var price: String,
    @SerializedName("price_unit")
    var priceUnit: String,
    @SerializedName("skill_ico")
    var skillIco: String,
    @SerializedName("skill_ico_long")
    var skillIcoLong: String,
    @SerializedName("skill_id")
    var skillId: Int,
    @SerializedName("skill_name")
    var skillName: String,
    @SerializedName("skill_type")
    var skillType: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("user_id")
    var userId: Int,
    @SerializedName("word")
    var word: String,
    @SerializedName("is_onroom")
    var isOnRoom: Int,
    @SerializedName("is_online")
    var isOnLine: Int
)

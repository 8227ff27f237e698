/*
 * Describes one user in a popularity list: profile fields, an online-status object, and a running
 * total kept as a string.
 */
package com.elvevan.qqxq.feature.home.index.entity

import com.google.gson.annotations.SerializedName

class PopularListData(

    //年龄
    @SerializedName("age")
    var age: Int,
    //头像
    @SerializedName("avatar")
    var avatar: String,
    //魅力头像
    @SerializedName("charm_image")
    var charmImage: String,
    //性别
    @SerializedName("gender")
    var gender: Int,

    //id
    @SerializedName("id")
    var id: Int,
    //昵称
    @SerializedName("nickname")
    var nickname: String,
    //用户在线状态
    @SerializedName("room_online_status")
    var roomOnlineStatus: RoomOnlineStatus,
    //累计
    @SerializedName("total")
    var total: String,
    //用户id
    @SerializedName("user_id")
    var userId: Int,
    //财富头像
    @SerializedName("wealth_image")
    var wealthImage: String
)

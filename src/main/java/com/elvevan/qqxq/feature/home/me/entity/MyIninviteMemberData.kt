package com.elvevan.qqxq.feature.home.me.entity

/*
    avatar 用户头像
    nickname 用户昵称
    createtime 用户注册时间(时间戳)
 */
data class MyIninviteMemberData(
    val avatar: String,
    val createtime: Long,
    val id: Int,
    val nickname: String,
    val room_online_status: RoomOnlineStatus,
    val unique_id: Int
)

package com.elvevan.qqxq.feature.home.me.entity

/*
    member_num 我的邀请人数
    invite_scorenum 邀请码分享获得的积分
    invite_url 邀请码分享url
    rule 邀请作规则说明
 */
data class MyIninviteEntity(
    val invite_scorenum: String,
    val invite_url: String,
    val member_num: Int,
    val rule: String
)

package com.elvevan.qqxq.feature.home.dynamic.entity

/**
 * comments and is_like are var so they can change after creation; every other field stays fixed.
 * images and images_url are separate fields, and latitude and longitude are kept as strings.
 */
data class DynamicInfo(
    val address: String,//地址名称
    var comments: Int,//评论数
    val content: String,//文本内容
    val createtime: Int,//创建时间
    val id: Int,//id
    val images: String,//图片
    val images_url: List<String>,//图片地址
    val is_follow: Int,//是否关注
    val is_hidden: Int,//是否匿名
    var is_like: Int,//是否点赞
    val is_recommend: Int,//是否推荐
    val is_verify: Int,//是否审核
    val latitude: String,//纬度
    val likes: Int,//点赞量
    val longitude: String,//经度
    val openswitch: Int,//开启开关
    val state: Int,//状态
    val time_str: String,//时间多少前
    val user: DynamicUser,//用户信息
    val user_id: Int,//用户id
    val views: Int,//浏览量
    val viewswitch: Int//浏览开关
)

/*
 * Describes one dynamic entry with its author, text, images, location and counters.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

/**
 * Only is_follow, is_like and likes are var, so just these three can be changed on an existing
 * instance, while every other field keeps its constructed value.
 */
data class DynamicListData(
    val address: String,
    val avatar: String,
    val comments: Int,
    val content: String,
    val createtime: Int,
    val gender: Int,
    val id: Int,
    val images: String,
    val images_url: List<String>,
    var is_follow: Int,
    val is_hidden: Int,
    var is_like: Int,   //判断是否点赞
    val is_recommend: Int,
    val is_verify: Int,
    val latitude: String,
    var likes: Int,
    val longitude: String,
    val nickname: String,
    val openswitch: Int,
    val sort: Int,
    val state: Int,
    val time_str: String,
    val user_id: Int,
    val views: Int,
    val viewswitch: Int,
    val age:Int
)

/*
 * Banner record with image, title and url strings; createtime is Int here, but Long in
 * ExtendLikeData.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class IndexBannerData(
    val banner_image: String,
    val banner_title: String,
    val banner_url: String,
    val createtime: Int,
    val id: Int,
    val sort: Int,
    val state: Int,
    val status: Int
)

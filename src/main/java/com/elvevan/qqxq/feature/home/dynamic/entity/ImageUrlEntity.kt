/*
 * Immutable pair of image address strings, one plain and one full.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class ImageUrlEntity(
    val url:String,
    val fullurl:String
)

/*
 * Holds one photo record: creation time, image path, Int security and state codes, type and owner
 * user id.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class PhotoData(
    val createtime: Int,
    val file_path_image: String,
    val id: Int,
    val security: Int,
    val state: Int,
    val type: String,
    val user_id: Int
)

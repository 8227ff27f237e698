/*
 * Holds update details as read-only fields: content, a Long updatetime, url and version.
 */
package com.elvevan.qqxq.feature.home.room.entity

data class UpdataAPPEntity(
    val content: String,
    val updatetime: Long,
    val url: String,
    val version: String
)

/*
 * Immutable record of one voice-recording material item and its createtime.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class RecordingVoiceMaterialEntity(
    val content: String,
    val createtime: Int,
    val id: Int,
    val name: String,
    val title: String,
    val type: Int
)

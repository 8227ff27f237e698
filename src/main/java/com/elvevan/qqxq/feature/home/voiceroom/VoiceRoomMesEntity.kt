package com.elvevan.qqxq.feature.home.voiceroom

/**
 * All five fields are nullable and default to empty strings or 0.
 */
data class VoiceRoomMesEntity(
    var userId: String? = "",
    var userName: String? = "",
    var avatar: String? = "",
    var content: String? = "",
    var type: Int? = 0
)

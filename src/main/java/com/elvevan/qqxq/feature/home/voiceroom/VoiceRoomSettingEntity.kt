package com.elvevan.qqxq.feature.home.voiceroom

// 玩法 设置
data class VoiceRoomSettingEntity(
    var image: Int,
    var name: String,
    var isCheck: Boolean? = null
)

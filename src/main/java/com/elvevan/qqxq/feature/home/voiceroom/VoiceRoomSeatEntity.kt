/*
 * Holds one voice-room seat's state: the occupant's identity, occupancy, closed and mute flags,
 * and lists of face URLs and game animations. Every property is a var, so callers can update a
 * seat in place.
 */
package com.elvevan.qqxq.feature.home.voiceroom

/**
 * Defaults describe an empty, open, unmuted seat, with gameindex and type set to -1 and
 * isGiftIndex null.
 */
data class VoiceRoomSeatEntity(
    var userId: String = "",
    var userName: String = "",
    var userAvatar: String = "",
    var isUsed: Boolean = false,//是否被占用 true是  false否
    var isClose: Boolean = false,//是否关闭 true是 false否
    var isSeatMute: Boolean = false,//麦位是否禁麦
    var isUserMute: Boolean = false,
    var isTalk: Boolean = false,//是否通话 true是 false否
    var isMuteVISIBLE: Boolean = false,//是否显示禁麦 true是 false否
    var userAttention: String = "",
    var isGiftIndex: String? = null,
    var isCardiac: Boolean = false,
    var cardiacNum: Int = 0,
    var isBoss: Boolean = false,//柜长
    var isGiftCheck: Boolean = false,
    var faceUrl: MutableList<String> = mutableListOf(),
    var gameUrl: MutableList<AnimationEntity> = mutableListOf(),
    var gameindex: Int = -1,
    var isSelect: Boolean = false,
    var type: Int = -1,
)

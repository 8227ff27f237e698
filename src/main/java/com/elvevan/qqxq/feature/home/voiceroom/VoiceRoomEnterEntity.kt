/*
 * Pairs a user type number with a room id string, both mutable.
 */
package com.elvevan.qqxq.feature.home.voiceroom

data class VoiceRoomEnterEntity(
        var userType: Int,
        var roomId: String)

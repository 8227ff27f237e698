/*
 * Handles chat dialog clicks; only the emoji action does anything, by calling getImEmoji.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.ui.dialog.ChatImDialog

class VoiceRoomChatImListener(private val activity: VoiceRoomActivity) : ChatImDialog.onChatImClickListener {
    override fun openEmoji() {
        activity.getImEmoji()
    }

    override fun openGift() {

    }

    override fun call(chatImId: String) {

    }
}

/*
 * Permission listener that ignores the result, so granting or denying triggers nothing.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.permission.PermissionManager

class VoiceRoomActivityInitPermissionListener : PermissionManager.PermissionListener {
    override fun onPermissionGranted(isSuccess: Boolean) {
    }

}

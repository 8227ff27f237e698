/*
 * Answers an incoming invitation from a confirm dialog, accepting or rejecting it by id through
 * the app's TRTC voice room.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog

class VoiceRoomActivityOnReceiveNewInvitationListener(
    private val id: String?,
    private val activity: VoiceRoomActivity
) : MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog) {
        // A toast appears only on a non-zero result code.
        MyApplication.getTRTCVoiceRoom().acceptInvitation(id) { code, msg ->
            if (code != 0) {
                activity.toast("接受请求失败:$code")
            }
        }
    }

    override fun onCancel(dialog: BaseDialog) {
        // The rejection toast is shown whatever code the call returns.
        MyApplication.getTRTCVoiceRoom().rejectInvitation(id) { code, msg ->
            activity.toast("你拒绝上麦申请")
        }
    }
}

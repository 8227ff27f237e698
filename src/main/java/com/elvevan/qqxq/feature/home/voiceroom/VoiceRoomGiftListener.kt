/*
 * Connects the gift dialog to the voice room activity. Confirming sets the receiver and sends the
 * gift through getRoomGiftGive. Clearing calls clearBlckGlift once for each item, and recharge
 * calls getRechargeNumList.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.text.TextUtils
import com.elvevan.qqxq.dialog.GiftDialog
import com.elvevan.qqxq.feature.home.room.entity.GiftDialogListenerEntity
import com.elvevan.qqxq.feature.home.room.entity.RoomGiftData
import com.hjq.base.BaseDialog

class VoiceRoomGiftListener(
    private val userId: String,
    private val nickName: String,
    private val activity: VoiceRoomActivity
) : GiftDialog.OnListener {

    override fun onConfirm(
        dialog: BaseDialog,
        mGiftDialogListenerEntity: GiftDialogListenerEntity
    ) {
        // An empty userId leaves receive_userid and allUser as the dialog set them.
        if (userId != "") {
            mGiftDialogListenerEntity.receive_userid = userId
        }
        if (!TextUtils.isEmpty(nickName)) {
            mGiftDialogListenerEntity.allUser = nickName
        }
        activity.getRoomGiftGive(mGiftDialogListenerEntity, userId)
        // The dialog is stored on the activity here and is not dismissed.
        activity.mGiftDialog = dialog

    }

    override fun onClearBack(
        dialog: BaseDialog,
        id: String,
        mData: MutableList<RoomGiftData>
    ) {
        // An empty id falls back to the userId given to this listener.
        val userId=if (id == ""){
            this.userId
        }else{
            id
        }
        var index=0
        var isLast=false
        // isLast is true only for the final item, so three items give false, false, true; an empty
        // list makes no calls.
        mData.forEach {
            if (index==mData.size-1){
                isLast=true
            }
            index+=1
           activity.clearBlckGlift(userId,it,isLast)
        }
        dialog.dismiss()
    }

    override fun onReCharge() {
        activity.getRechargeNumList()
    }
}

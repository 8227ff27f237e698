package com.elvevan.qqxq.feature.home.voiceroom

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.voiceroom.adapter.RoomPopularSmallAdapter

/**
 * The voice room screen, opened for one room with the user's role in it.
 */
class VoiceRoomActivity : MyActivity() {

    /** The room's top three contributors (filled by VoiceRoomActivityGetUserRelationCallback) */
    lateinit var mRoomPopularSmallAdapter: RoomPopularSmallAdapter

    companion object {
        private const val EXTRA_USER_TYPE = "userType"
        private const val EXTRA_ROOM_ID = "roomId"

        /**
         * Opens the room from whatever activity is on top; userType is the role in the room
         * (0 owner, 2 visitor).
         */
        fun start(entity: VoiceRoomEnterEntity) {
            val bundle = Bundle()
            bundle.putInt(EXTRA_USER_TYPE, entity.userType)
            bundle.putString(EXTRA_ROOM_ID, entity.roomId)
            ActivityUtils.startActivity(bundle, VoiceRoomActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_room
    }

    override fun initView() {
        mRoomPopularSmallAdapter = RoomPopularSmallAdapter(this)
    }

    override fun initData() {
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        setTitle(getString(R.string.ui_voice_room_title, roomId))
    }

    /** One operation offered on a seat or user, shown by its title */
    class SeatOperate(var title: String)

    /** A user in the room who can receive a gift */
    class VoiceRoomGiftUser(
        var id: String = "",
        var name: String = "",
        var nickName: String = "",
        var avatar: String = "",
        var index: Int = 0,
        var isGiftCheck: Boolean = false
    )
}

package com.elvevan.qqxq.feature.home.voiceroom

import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.voiceroom.adapter.RoomPopularSmallAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomBlackData
import com.elvevan.qqxq.sp.SpConfigUtils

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

    /** The signed-in user */
    var mSelfUserId = ""

    /** Role in this room: 0 owner, 1 admin, 2 visitor */
    var mRoomUserType = 2

    /** The room's settings, once loaded */
    var mRoomSettingInfo: VoiceRoomSettingInfo? = null

    /** The room list last fetched by VoiceRoomAdminCallback: its blacklist or its admins */
    val mRoomBlackData: MutableList<RoomBlackData> = mutableListOf()

    /** Boss seat and public screen, "1" open and "0" closed */
    private var mRoomBoss = "0"
    private var mRoomScreen = "1"

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_room
    }

    override fun initView() {
        mRoomPopularSmallAdapter = RoomPopularSmallAdapter(this)
    }

    override fun initData() {
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        setTitle(getString(R.string.ui_voice_room_title, roomId))
        mSelfUserId = SpConfigUtils.getUserId()
        mRoomUserType = intent.getIntExtra(EXTRA_USER_TYPE, 2)
        initAnchorUI()
    }

    /** Shows the state of the room that the role's controls depend on */
    fun initAnchorUI() {
        val switches = resources.getStringArray(R.array.rooms_switch_states)
        findViewById<TextView>(R.id.tv_voice_room_hint).text = getString(
            R.string.rooms_voice_room_state, getString(R.string.ui_voice_room_hint),
            resources.getStringArray(R.array.rooms_user_types)[mRoomUserType],
            switches[mRoomBoss.toInt()], switches[mRoomScreen.toInt()]
        )
    }

    fun updataRoomBoss(state: String) {
        mRoomBoss = state
        initAnchorUI()
    }

    fun updataRoomScreen(state: String) {
        mRoomScreen = state
        mRoomSettingInfo?.room_screen_information = state.toInt()
        initAnchorUI()
    }

    /**
     * Lists the room's members for an operation (type 4: after the blacklist changed). The
     * members come over IM, which this screen joins once the voice room issue completes it; until
     * then there is nobody to list.
     */
    fun getVoiceRoomUsers(type: Int) {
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

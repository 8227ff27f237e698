/*
 * Screen for one voice room. It binds the shared room client from MyApplication to this room's UI
 * and is the client's delegate for seat, message, invitation and custom-command callbacks. It
 * mirrors the owner seat and the eight seats below it into adapters, and sends every server-side
 * change through EasyHttp with a callback named after the action. Role decides the controls: 0
 * owner, 1 admin, 2 visitor. Seat moves call the client first and record on the server only when
 * it succeeds. Minimising finishes the screen but leaves the client in the room, so reopening
 * reuses the client's seats and the history in VoiceRoomConfig.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.dialog.BackMusicListDialog
import com.elvevan.qqxq.dialog.EmojiDialog
import com.elvevan.qqxq.dialog.GiftDialog
import com.elvevan.qqxq.dialog.RoomCloseDialog
import com.elvevan.qqxq.dialog.RoomLuckyBallDialog
import com.elvevan.qqxq.dialog.RoomLuckyBoxDialog
import com.elvevan.qqxq.dialog.SendMsgFullDialog
import com.elvevan.qqxq.dialog.VoiceRoomUserInfoDialog
import com.elvevan.qqxq.dialog.VoiceRoomUserListDialog
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.feature.home.room.adapter.GiftGiveRecordAdapter
import com.elvevan.qqxq.feature.home.room.RoomSettingActivity
import com.elvevan.qqxq.feature.home.room.RoomUserActivity
import com.elvevan.qqxq.feature.home.room.dialog.LockInputDialog
import com.elvevan.qqxq.feature.home.room.dialog.RoomAdminDialog
import com.elvevan.qqxq.feature.home.room.dialog.RoomMoreDialog
import com.elvevan.qqxq.feature.home.room.dialog.RoomMsgDialog
import com.elvevan.qqxq.feature.home.room.dialog.RoomNoticeDialog
import com.elvevan.qqxq.feature.home.room.dialog.RoomSelectWheatDialog
import com.elvevan.qqxq.feature.home.room.entity.GiftDialogListenerEntity
import com.elvevan.qqxq.feature.home.room.entity.RoomBlackData
import com.elvevan.qqxq.feature.home.room.entity.RoomGiftData
import com.elvevan.qqxq.feature.home.room.entity.RoomMesEntity
import com.elvevan.qqxq.feature.home.room.entity.ShareEntity
import com.elvevan.qqxq.feature.home.room.egg.EggFrenzyActivity
import com.elvevan.qqxq.feature.home.voiceroom.adapter.RoomMessageAdapter
import com.elvevan.qqxq.feature.home.voiceroom.adapter.RoomPopularSmallAdapter
import com.elvevan.qqxq.feature.home.index.PopularListActivity
import com.elvevan.qqxq.feature.home.voiceroom.adapter.RoomSeatAdapter
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoom
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDef
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDelegate
import com.elvevan.qqxq.other.SvgaUtils
import com.elvevan.qqxq.event.LiveEventUtils
import com.elvevan.qqxq.permission.PermissionManager
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.GiftRequest
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.http.request.RoomSendMsgRequest
import com.elvevan.qqxq.http.request.UserOperationRequest
import com.elvevan.qqxq.helper.SqlLiteHelperManager
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.bean.EmojiListBean
import com.elvevan.qqxq.ui.dialog.ChatImDialog
import com.elvevan.qqxq.ui.dialog.MenuDialog
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.elvevan.qqxq.widget.BezierGiftHeadView
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The voice room screen, opened for one room with the user's role in it.
 */
class VoiceRoomActivity : MyActivity(), TRTCVoiceRoomDelegate {

    /** The room's top three contributors (filled by VoiceRoomActivityGetUserRelationCallback) */
    lateinit var mRoomPopularSmallAdapter: RoomPopularSmallAdapter

    companion object {
        private const val EXTRA_USER_TYPE = "userType"
        private const val EXTRA_ROOM_ID = "roomId"

        /** Mic seats below the owner's seat */
        const val SEAT_SIZE = 8

        /**
         * Opens the room from whatever activity is on top; userType is the role in the room
         * (0 owner, 2 visitor).
         */
        fun start(entity: VoiceRoomEnterEntity) {
            // Only the role and the room id travel in the bundle; initData reads them back, with
            // visitor (2) as the default role.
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
    /**
     * Both values are used by initAnchorUI as indexes into the switch-state array, so they must
     * stay numbers within it, as the "0" and "1" that the commands deliver.
     */
    private var mRoomScreen = "1"

    /** This room's id */
    var mRoomId = ""

    /** 20 anchor (the owner), 21 audience */
    var mCurrentRole = 21

    /** The last room notice shown on the public screen */
    var mRoomNotice = ""

    /** The eight mic seats below the owner */
    lateinit var mRoomSeatAdapter: RoomSeatAdapter

    /** The user on each mic seat ("" for none), in seat order */
    val mRoomSeatUserIdList: MutableList<String> = mutableListOf()

    /** The room owner, who sits on the owner's seat */
    var mRoomUserInfo: TRTCVoiceRoomDef.UserInfo? = null

    /** The public screen */
    private lateinit var mRoomMessageAdapter: RoomMessageAdapter
    /**
     * Handed to the message adapter in initData, and read by the chat input and phrase dialogs as
     * the room's text history.
     */
    private val mMessages: MutableList<VoiceRoomMesEntity> = mutableListOf()

    val mEmojiData: MutableList<EmojiListBean.DataBean> = mutableListOf()
    val mGiftData: MutableList<RoomGiftData> = mutableListOf()
    lateinit var mGiftDialog: BaseDialog
    lateinit var mGiftGiveRecordAdapter: GiftGiveRecordAdapter

    /** "Refresh" or "LoadMore": which gift record request is running */
    var Model = ""
    /**
     * The last page asked for by the record list; load-more requests the page after it.
     */
    private var mGiftRecordPage = 1

    lateinit var svgaUtils: SvgaUtils

    /** A face is playing on the owner's seat */
    var isPlay = false

    /** Heart values shown on the seats */
    private var mHeartRate = "0"

    /** Users muted in this room's public screen */
    private val mMutedUsers: MutableSet<String> = mutableSetOf()

    /** The room minimised to the floating window: leaving the screen keeps the room */
    private var mMinimised = false

    /**
     * A getter, so every access returns the application's current room client; nothing is cached
     * on this screen.
     */
    private val mVoiceRoom: TRTCVoiceRoom
        get() = MyApplication.getTRTCVoiceRoom()

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_room
    }

    override fun initView() {
        mRoomPopularSmallAdapter = RoomPopularSmallAdapter(this)
        val popular = findViewById<RecyclerView>(R.id.rv_voice_room_popular)
        popular.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        popular.adapter = mRoomPopularSmallAdapter
        // Tapping any of the top contributors opens the full popularity list for this room.
        mRoomPopularSmallAdapter.setOnItemClickListener { _, _, _ -> PopularListActivity.start(mRoomId) }
        mRoomSeatAdapter = RoomSeatAdapter(this)
        val seats = findViewById<RecyclerView>(R.id.rv_voice_room_seat)
        // Four columns, so the eight seats show as two rows of four.
        seats.layoutManager = GridLayoutManager(this, 4)
        seats.adapter = mRoomSeatAdapter
        // position is the adapter index, one below the room client's seat index (see
        // changeSeatIndexToModelIndex).
        mRoomSeatAdapter.setOnItemClickListener { _, _, position -> onSeatClick(position) }
        mRoomMessageAdapter = RoomMessageAdapter(this)
        val messages = findViewById<RecyclerView>(R.id.rv_voice_room_msg)
        messages.layoutManager = LinearLayoutManager(this)
        messages.adapter = mRoomMessageAdapter
        // The room notice line (type 1) opens the notice
        mRoomMessageAdapter.setOnItemClickListener { _, _, position ->
            val line = mRoomMessageAdapter.getItem(position)
            if (line.type == 1) RoomNoticeDialog.Builder(this).setMessage(line.content).show()
        }
        mGiftGiveRecordAdapter = GiftGiveRecordAdapter(this)
        findViewById<RecyclerView>(R.id.rv_gift_give_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_gift_give_record).adapter = mGiftGiveRecordAdapter
        // Refresh clears the record adapter first and asks for page 1. Model tells the shared
        // record callback which kind of request is running.
        findViewById<SmartRefreshLayout>(R.id.rl_gift_give_record_refresh).setOnRefreshListener {
            Model = "Refresh"
            mGiftGiveRecordAdapter.clearData()
            getRoomGiftGiveRecord(1, 1)
        }
        // Asks for the page after mGiftRecordPage; getRoomGiftGiveRecord then stores that page, so
        // each load-more moves one page on.
        findViewById<SmartRefreshLayout>(R.id.rl_gift_give_record_refresh).setOnLoadMoreListener {
            Model = "LoadMore"
            getRoomGiftGiveRecord(1, mGiftRecordPage + 1)
        }
        svgaUtils = SvgaUtils(this, findViewById<SVGAImageView>(R.id.iv_voice_room_svga))
        svgaUtils.initAnimator()
        // All of these ids are handled in onClick.
        setOnClickListener(
            R.id.tv_voice_room_mic, R.id.tv_voice_room_chat, R.id.tv_voice_room_phrase, R.id.tv_voice_room_face,
            R.id.tv_voice_room_gift, R.id.tv_voice_room_record, R.id.tv_voice_room_users, R.id.tv_voice_room_heart,
            R.id.tv_voice_room_clear_heart, R.id.tv_voice_room_min, R.id.tv_voice_room_exit, R.id.ib_voice_room_follow,
            R.id.iv_voice_room_anchor, R.id.tv_voice_room_hot
        )
    }

    override fun initData() {
        mRoomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        setTitle(getString(R.string.ui_voice_room_title, mRoomId))
        mSelfUserId = SpConfigUtils.getUserId()
        mRoomUserType = intent.getIntExtra(EXTRA_USER_TYPE, 2)
        // Only the owner is anchor (20); admins and visitors enter as audience (21).
        mCurrentRole = if (mRoomUserType == 0) 20 else 21
        // Eight empty seat entities and eight empty ids are created first, so onSeatListChange can
        // update positions 0 to 7 in place and never has to add.
        for (i in 0 until SEAT_SIZE) {
            mRoomSeatAdapter.addData(listOf(VoiceRoomSeatEntity()))
            mRoomSeatUserIdList.add("")
        }
        // The kept history survives only while the room client is still in this same room; any
        // other room starts with a fresh list. The screen then shows its own copy of that history
        // in mMessages.
        if (VoiceRoomConfig.mVoiceRoomMesList == null || mVoiceRoom.roomId != mRoomId) {
            VoiceRoomConfig.mVoiceRoomMesList = mutableListOf()
        }
        mMessages.addAll(VoiceRoomConfig.mVoiceRoomMesList!!)
        mRoomMessageAdapter.setData(mMessages)
        initAnchorUI()
        // Back from the floating window (which clears AppConfig.xToast as it opens this screen): the
        // room client is still in this room, only the screen was closed
        mMinimised = mVoiceRoom.roomId == mRoomId
        AppConfig.xToast = false
        PermissionManager.requestAudioPermission(VoiceRoomActivityInitPermissionListener())
        // Logs in to IM again only when its current user differs from the stored user id.
        if (V2TIMManager.getInstance().loginUser != mSelfUserId) {
            mVoiceRoom.login(SpConfigUtils.getTPRCAppId(), mSelfUserId, SpConfigUtils.getUserSig(), null)
        }
        // Set before any enter call so that seat, message and command callbacks reach this screen.
        mVoiceRoom.setDelegate(this)
        // Type 1 is the first load; onRestart and ROOM_INFO_UPDATA ask with type 2.
        getRoomInfo(1)
        // The owner enters once the room info says whether the room is live (beForeEnterRoom)
        if (mRoomUserType != 0) {
            enterRoom(true)
        }
        getRoomGiftGiveRecord(2, 1)
        getUserRelation()
        getUserProperty()
        EasyHttp.post(this).api(RoomRequest.RoomNoticeApi()).request(VoiceRoomActivityGetRoomNoticeTypeCallback(this))
        getRoomAdmins()
        // The owner's admin changes (the admins dialog here, RoomAdminActivity in the settings) reach the members
        LiveEventUtils.noticeAdminRoom(this) {
            // The changed member's id is sent as the message, so only that member's screen reacts
            // to ROOM_SETTING_ADMIN. The owner then reloads the admin list here.
            mVoiceRoom.sendRoomCustomMsg(VoiceRoomConfig.ROOM_SETTING_ADMIN, it.userid, null)
            getRoomAdmins()
        }
    }

    /** Back from another screen: the owner's saved settings show here and reach the members (RoomInfoUpdata) */
    override fun onRestart() {
        super.onRestart()
        // Only the owner reloads on return; other members learn of changes through
        // ROOM_INFO_UPDATA.
        if (mRoomUserType == 0) {
            getRoomInfo(2)
        }
    }

    /** Shows the state of the room that the role's controls depend on */
    fun initAnchorUI() {
        val switches = resources.getStringArray(R.array.rooms_switch_states)
        // For example, an owner with the boss seat off and the screen on shows
        // rooms_user_types[0], switches[0] and switches[1]. mRoomUserType must be a valid index
        // into rooms_user_types.
        findViewById<TextView>(R.id.tv_voice_room_hint).text = getString(
            R.string.rooms_voice_room_state, getString(R.string.ui_voice_room_hint),
            resources.getStringArray(R.array.rooms_user_types)[mRoomUserType],
            switches[mRoomBoss.toInt()], switches[mRoomScreen.toInt()]
        )
        // Here owner means owner or admin: both may clear hearts, but only the real owner (type 0)
        // sees the heart toggle.
        val owner = mRoomUserType == 0 || mRoomUserType == 1
        findViewById<View>(R.id.tv_voice_room_heart).visibility = if (mRoomUserType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_voice_room_clear_heart).visibility = if (owner) View.VISIBLE else View.GONE
    }

    fun updataRoomBoss(state: String) {
        mRoomBoss = state
        initAnchorUI()
        // Rebuilds the seats from the client's list, so the last seat's boss flag follows the new
        // state at once.
        onSeatListChange(mVoiceRoom.seatList)
    }

    fun updataRoomScreen(state: String) {
        mRoomScreen = state
        // Also written into the loaded settings, so later reads of them see the new state.
        mRoomSettingInfo?.room_screen_information = state.toInt()
        initAnchorUI()
    }

    /**
     * Lists the room's members for an operation: type 4 after the blacklist changed (the
     * blacklisted user leaves the list), otherwise the online list where a member is picked.
     */
    fun getVoiceRoomUsers(type: Int) {
        // The list never includes me. Picking a member calls chooseSeatFor with invite set, so the
        // member is invited to a seat rather than placed on it.
        val members = mVoiceRoom.roomMembers.filter { it.userId != mSelfUserId }
        if (type == 4) {
            return
        }
        VoiceRoomUserListDialog.Builder(this)
            .setList(members, ArrayList(mRoomSeatUserIdList), mRoomSettingInfo?.user_id.toString())
            .setListener(object : VoiceRoomUserListDialog.OnListener<TRTCVoiceRoomDef.UserInfo> {
                override fun onChildSelected(position: Int, data: TRTCVoiceRoomDef.UserInfo) {
                    chooseSeatFor(data.userId, data.userName, true)
                }
            })
            .show()
    }

    // ---- enter / create the room

    fun getRoomInfo(type: Int) {
        EasyHttp.post(this).api(RoomRequest.RoomInfoApi().setRoomId(mRoomId))
            .request(VoiceRoomActivityGetRoomInfoCallback(this, type))
    }

    /** The owner asks whether the room is live: join it, or open it */
    fun beForeEnterRoom() {
        EasyHttp.post(this).api(RoomRequest.BeForeEnterRoomApi().setRoomId(mRoomId).setUserId(mSelfUserId))
            .request(BeForeEnterRoomCallback(this))
    }

    private fun selfInfo(): TRTCVoiceRoomDef.UserInfo {
        // Built from the stored profile on each call, so a changed nickname or avatar is used on
        // the next enter or create.
        val self = TRTCVoiceRoomDef.UserInfo()
        self.userId = mSelfUserId
        self.userName = SpConfigUtils.getNickName()
        self.userAvatar = SpConfigUtils.getAvatar()
        return self
    }

    /** Joins the room's IM group; isLive for a room that is already open */
    fun enterRoom(isLive: Boolean) {
        // Back from minimising into the same room: no second enter, the seat UI is only rebuilt
        // from the client's current seats.
        if (mMinimised && mVoiceRoom.roomId == mRoomId) {
            onSeatListChange(mVoiceRoom.seatList)
            return
        }
        mVoiceRoom.enterRoom(mRoomId, selfInfo()) { code, msg ->
            if (code == 0) {
                // After a successful enter, the owner sits on seat 0 unless it is already in use.
                // Only then is the entry recorded on the server; a failed enter only shows the
                // message.
                if (mRoomUserType == 0) {
                    val seat = mVoiceRoom.seatList[0]
                    if (seat.status != TRTCVoiceRoomDef.SeatInfo.STATUS_USED) {
                        mVoiceRoom.enterSeat(0, null)
                    }
                }
                setIntoExitRoom("enter")
            } else {
                toast(msg)
            }
        }
    }

    /** The owner opens the room (room/open_close_room) and creates it in IM */
    fun internalCreateRoom() {
        // The open request and the IM create run side by side. The entry record is sent only after
        // the create succeeds, whatever the open request returns.
        EasyHttp.post(this).api(RoomRequest.OpenCloseRoomApi().setRoomId(mRoomId).setType("open"))
            .request(OpenCloseRoomCallback(this))
        mVoiceRoom.createRoom(mRoomId, selfInfo()) { code, msg ->
            if (code == 0) {
                setIntoExitRoom("enter")
            } else {
                toast(msg)
            }
        }
    }

    private fun setIntoExitRoom(status: String) {
        // status is enter or exit, and the type is always normal from this screen.
        EasyHttp.post(this).api(
            RoomRequest.IntoExitRoomApi().setRoomId(mRoomId).setUserId(mSelfUserId).setStatus(status).setType("normal")
        ).request(IntoExitRoomCallback(this, status))
    }

    /** The follow state of the owner (type 1) */
    fun setUserStatus(type: Int, userId: String) {
        EasyHttp.post(this).api(UserOperationRequest.UserFollowStatusApi().setId(userId))
            .request(UserStatusCallback(this, type))
    }

    // ---- seats

    /** Adapter position 0 is seat 1; the owner's seat is 0 */
    fun changeSeatIndexToModelIndex(index: Int): Int {
        // Example: tapping the third seat (position 2) uses client seat 3, and the server record
        // carries the same number, position + 1.
        return index + 1
    }

    override fun onSeatListChange(seatInfoList: List<TRTCVoiceRoomDef.SeatInfo>) {
        // An empty list leaves the UI as it is. Any other list must hold at least SEAT_SIZE + 1
        // entries, with index 0 for the owner.
        if (seatInfoList.isEmpty()) {
            return
        }
        val owner = seatInfoList[0]
        // A used owner seat replaces mRoomUserInfo. An empty one only changes the label, so
        // mRoomUserInfo still names the last owner seen.
        if (owner.status == TRTCVoiceRoomDef.SeatInfo.STATUS_USED) {
            val info = TRTCVoiceRoomDef.UserInfo()
            info.userId = owner.userId
            info.userName = owner.userName
            info.userAvatar = owner.userAvatar
            mRoomUserInfo = info
            findViewById<TextView>(R.id.tv_voice_room_anchor_name).text = owner.userName
        } else {
            findViewById<TextView>(R.id.tv_voice_room_anchor_name).text = getString(R.string.voiceroom_anchor_away)
        }
        for (i in 0 until SEAT_SIZE) {
            // Client seat i + 1 fills adapter position i.
            val info = seatInfoList[i + 1]
            val entity = mRoomSeatAdapter.getItem(i)
            entity.isUsed = info.status == TRTCVoiceRoomDef.SeatInfo.STATUS_USED
            entity.isClose = info.status == TRTCVoiceRoomDef.SeatInfo.STATUS_CLOSE
            entity.isSeatMute = info.mute
            entity.isMuteVISIBLE = entity.isUsed
            entity.userId = info.userId
            entity.userName = info.userName
            entity.userAvatar = info.userAvatar
            // Only the last seat (position 7) can be the boss seat, and only while the boss switch
            // is on.
            entity.isBoss = i == SEAT_SIZE - 1 && mRoomBoss == "1"
            // The id list is refreshed in the same pass, and the mic button, showFace, pickMember
            // and the user card depend on it.
            mRoomSeatUserIdList[i] = info.userId
            mRoomSeatAdapter.setItem(i, entity)
        }
        val mine = mRoomSeatUserIdList.indexOf(mSelfUserId)
        findViewById<TextView>(R.id.tv_voice_room_mic).setText(
            if (mine == -1) R.string.voiceroom_mic_up else R.string.voiceroom_mic_down
        )
    }

    private fun onSeatClick(position: Int) {
        val seat = mRoomSeatAdapter.getItem(position)
        val manager = mRoomUserType == 0 || mRoomUserType == 1
        // The order of checks matters. A used seat always opens its user's card, even for
        // managers. Owners and admins get pick and lock on a free seat. Visitors are refused a
        // locked seat and take an open one directly.
        when {
            seat.isUsed -> showUserInfo(seat.userId)
            manager -> {
                val items = listOf(
                    getString(R.string.voiceroom_seat_pick),
                    getString(if (seat.isClose) R.string.voiceroom_seat_open else R.string.voiceroom_seat_lock)
                )
                MenuDialog.Builder(this).setList(items).setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog, index: Int, data: String) {
                        if (index == 0) {
                            pickMember(position)
                        } else {
                            // The second item toggles: a locked seat is opened and an open one is
                            // locked.
                            lockSeat(position, !seat.isClose)
                        }
                    }
                }).show()
            }
            seat.isClose -> toast(R.string.voiceroom_seat_locked)
            else -> takeSeat(position)
        }
    }

    /** Takes the free seat at the adapter position (room/operation_wheat up) */
    fun takeSeat(position: Int) {
        mVoiceRoom.enterSeat(changeSeatIndexToModelIndex(position)) { code, msg ->
            if (code == 0) {
                // The server is told only after the client seated me; position + 1 is the server's
                // seat number, so position 0 is seat 1.
                operationSeat(mSelfUserId, "up", position + 1)
            } else {
                toast(msg)
            }
        }
    }

    /** Leaves my seat */
    fun leaveSeat() {
        // Read before the call, while the list still holds my id. With no seat held, indexOf gives
        // -1 and the record carries seat 0.
        val position = mRoomSeatUserIdList.indexOf(mSelfUserId)
        mVoiceRoom.leaveSeat { code, msg ->
            if (code == 0) {
                operationSeat(mSelfUserId, "down", position + 1)
            } else {
                toast(msg)
            }
        }
    }

    private fun lockSeat(position: Int, isClose: Boolean) {
        mVoiceRoom.closeSeat(changeSeatIndexToModelIndex(position), isClose) { code, msg ->
            if (code == 0) {
                // A lock record carries user 0 and close or open instead of a user move.
                operationSeat("0", if (isClose) "close" else "open", position + 1)
            } else {
                toast(msg)
            }
        }
    }

    private fun operationSeat(userId: String, type: String, wheatNum: Int) {
        // Every seat move and lock records through here; wheatNum is 1-based, matching the
        // client's seat index.
        EasyHttp.post(this).api(
            RoomRequest.RoomOperationWheatApi().setRoomId(mRoomId).setUserId(userId).setType(type)
                .setWheatNum(wheatNum.toString())
        ).request(RoomOperationSeatCallback(this))
    }

    /** Owner: choose a member in the room to put on the seat */
    private fun pickMember(position: Int) {
        // Candidates are members other than me who hold no seat. The menu lists their names in the
        // same order, so the chosen index maps straight back to members.
        val members = mVoiceRoom.roomMembers.filter { it.userId != mSelfUserId && !mRoomSeatUserIdList.contains(it.userId) }
        if (members.isEmpty()) {
            toast(R.string.voiceroom_nobody)
            return
        }
        MenuDialog.Builder(this).setList(members.map { it.userName }).setListener(object : MenuDialog.OnListener<String> {
            override fun onSelected(dialog: BaseDialog, index: Int, data: String) {
                pickSeat(members[index].userId, position)
            }
        }).show()
    }

    /** Owner puts a member straight on the seat (抱上麦) */
    fun pickSeat(userId: String, position: Int) {
        // The member is placed without being asked; the server record follows only when the client
        // succeeds.
        mVoiceRoom.pickSeat(changeSeatIndexToModelIndex(position), userId) { code, msg ->
            if (code == 0) {
                operationSeat(userId, "up", position + 1)
            } else {
                toast(msg)
            }
        }
    }

    /** Chooses a seat for the user, then invites (pickSeat invitation) or picks them up */
    private fun chooseSeatFor(userId: String, name: String, invite: Boolean) {
        RoomSelectWheatDialog.Builder(this).setName(name).setList(mRoomSeatAdapter.data!!)
            .setListener { _, index ->
                when {
                    // A used or locked seat is refused. Otherwise an invite sends a pickSeat
                    // invitation whose content is the client seat number, and a pick places the
                    // user at once.
                    mRoomSeatAdapter.getItem(index).isUsed || mRoomSeatAdapter.getItem(index).isClose ->
                        toast(R.string.voiceroom_seat_taken)
                    invite -> {
                        mVoiceRoom.sendInvitation("pickSeat", userId, changeSeatIndexToModelIndex(index).toString(), null)
                        toast(R.string.voiceroom_invited)
                    }
                    else -> pickSeat(userId, index)
                }
            }.show()
    }

    /** Audience asks the owner for a free seat */
    private fun requestSeat() {
        // Asks for the first seat that is neither used nor locked: with seats 1 and 2 taken, that
        // is position 2, sent as client seat 3. With no such seat, or before the settings name the
        // owner, it only shows a toast.
        val free = mRoomSeatAdapter.data!!.indexOfFirst { !it.isUsed && !it.isClose }
        val owner = mRoomSettingInfo?.user_id?.toString()
        if (free == -1 || owner == null) {
            toast(R.string.voiceroom_no_free_seat)
            return
        }
        mVoiceRoom.sendInvitation("takeSeat", owner, changeSeatIndexToModelIndex(free).toString(), null)
        toast(R.string.voiceroom_requested)
    }

    override fun onReceiveNewInvitation(id: String, inviter: String, cmd: String, content: String) {
        // Shows the inviter's name while they are still in the room, otherwise their raw id.
        // takeSeat is a visitor asking for a seat; anything else is an invitation to me. content
        // is the client seat number in both cases.
        val name = mVoiceRoom.roomMembers.firstOrNull { it.userId == inviter }?.userName ?: inviter
        MessageDialog.Builder(this)
            .setMessage(
                if (cmd == "takeSeat") getString(R.string.voiceroom_request_seat, name, content)
                else getString(R.string.voiceroom_invite_seat, name, content)
            )
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(VoiceRoomActivityOnReceiveNewInvitationListener(id, this))
            .show()
    }

    override fun onInviteeRejected(id: String, invitee: String) {
        toast(R.string.voiceroom_invite_rejected)
    }

    override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo) {
        // Entry lines are type 2, which the public-screen switch does not filter.
        updataMsg(VoiceRoomMesEntity(userInfo.userId, userInfo.userName, userInfo.userAvatar, "来了", 2))
    }

    override fun onRoomDestroy(roomId: String) {
        toast(R.string.voiceroom_closed)
        mMinimised = false
        // Out of the room client too, so that entering the room again enters it anew
        mVoiceRoom.exitRoom(null)
        finish()
    }

    // ---- public screen

    /** Adds a line to the public screen (and to the history kept while the room is minimised) */
    fun updataMsg(entity: VoiceRoomMesEntity) {
        // With the public screen off, only chat lines (type 3) are dropped; entries, notices and
        // gift lines still show.
        if (entity.type == 3 && mRoomScreen == "0") {
            return
        }
        // Added to the kept history when one exists, and to the adapter; the list then scrolls to
        // the newest line.
        VoiceRoomConfig.mVoiceRoomMesList?.add(entity)
        mRoomMessageAdapter.addData(listOf(entity))
        findViewById<RecyclerView>(R.id.rv_voice_room_msg).scrollToPosition(mRoomMessageAdapter.itemCount - 1)
    }

    /** Sends my text through the word filter; the filtered text goes to the room */
    fun sendRoomMsg(content: String) {
        // Muted users and a closed screen are refused before any request is made. The muted set
        // only grows, from ROOM_MUTE commands, while this screen lives.
        if (mMutedUsers.contains(mSelfUserId)) {
            toast(R.string.voiceroom_muted)
            return
        }
        if (mRoomScreen == "0") {
            toast(R.string.voiceroom_screen_closed)
            return
        }
        EasyHttp.post(this).api(RoomSendMsgRequest.RoomSendMsgApi().setContent(content).setRoomId(mRoomId))
            .request(SendRoomMsgCallback(this, content))
    }

    override fun onRecvRoomTextMsg(message: String, userInfo: TRTCVoiceRoomDef.UserInfo) {
        updataMsg(VoiceRoomMesEntity(userInfo.userId, userInfo.userName, userInfo.userAvatar, message, 3))
    }

    private fun showInputDialog(text: String) {
        // The text goes to the dialog as its user name: "@nickname " from a user card, or empty
        // from the chat button. The dialog also gets the current history.
        SendMsgFullDialog.Builder(this).setList(mMessages).setUserName(text)
            .setListener { sendRoomMsg(it) }.show()
    }

    private fun showPhraseDialog() {
        // The phrase dialog's history holds only chat lines (type 3), converted to RoomMesEntity
        // with type 0.
        val history = mMessages.filter { it.type == 3 }
            .map { RoomMesEntity(it.userId, it.userName, it.avatar, it.content, 0) }
        val dialog = RoomMsgDialog(this, R.style.home_vip_dialog, history, "")
        dialog.setOnSendMsgListener { sendRoomMsg(it) }
        dialog.show()
    }

    fun getEmoji() {
        // Cleared before loading, so the callback fills a fresh list.
        mEmojiData.clear()
        EasyHttp.post(this).api(emojiListApi()).request(GetEmojiCallback(this))
    }

    /** The first page of emojis, for the public screen and the private chat alike */
    private fun emojiListApi() = MeResquest.EmojiListApi().setType("1").setListRows("20").setPage("1")

    /** The private chat opened from a user card */
    var chatImDialog: ChatImDialog? = null

    /** Emojis for the private chat (GetImEmojiCallback hands them to chatImDialog) */
    fun getImEmoji() {
        EasyHttp.post(this).api(emojiListApi()).request(GetImEmojiCallback(this))
    }

    fun showEmojiDialog() {
        EmojiDialog.Builder(this).setEmojiData(mEmojiData).setListener { position ->
            val url = mEmojiData[position].image
            // The command message is "userId,url", which receivers split at the first comma. The
            // sender also plays the face locally.
            MyApplication.getTRTCVoiceRoom().sendRoomCustomMsg(VoiceRoomConfig.ROOM_WHEAT_GIF, "$mSelfUserId,$url", null)
            showFace(mSelfUserId, url)
        }.show()
    }

    /** A face over the seat of the user (the owner's own face view, or the seat's) */
    private fun showFace(userId: String, url: String) {
        // The owner's faces queue in mAnchorFaces and play one at a time; a new face starts
        // playback only when none is playing.
        if (mRoomUserInfo?.userId == userId) {
            mAnchorFaces.add(url)
            if (!isPlay) {
                playFace(mAnchorFaces)
            }
            return
        }
        // A seated user's URL is added to their entity's faceUrl and the seat is redrawn. A user
        // on no seat gets nothing.
        val index = mRoomSeatUserIdList.indexOf(userId)
        if (index != -1) {
            val entity = mRoomSeatAdapter.getItem(index)
            entity.faceUrl.add(url)
            mRoomSeatAdapter.setItem(index, entity)
        }
    }

    private val mAnchorFaces: MutableList<String> = mutableListOf()

    /** Plays the first face of the queue on the owner's seat */
    fun playFace(faces: MutableList<String>) {
        if (faces.isEmpty()) {
            return
        }
        isPlay = true
        val view = findViewById<AppCompatImageView>(R.id.iv_voice_room_anchor_face)
        view.visibility = View.VISIBLE
        // The head of the queue stays in the list until it finishes, so a face arriving meanwhile
        // waits behind it.
        view.contentDescription = faces[0]
        Glide.with(this).load(faces[0]).into(view)
        val drawable = view.drawable
        // Animated drawables report their end through FaceAnimationCallback. Anything else is
        // shown for 2000 ms, then removed, and the next face plays or the view hides.
        if (drawable is androidx.vectordrawable.graphics.drawable.Animatable2Compat) {
            drawable.registerAnimationCallback(FaceAnimationCallback(this, faces))
            drawable.start()
        } else {
            postDelayed({
                isPlay = false
                if (faces.isNotEmpty()) {
                    faces.removeAt(0)
                }
                if (faces.isNotEmpty()) playFace(faces) else view.visibility = View.GONE
            }, 2000)
        }
    }

    // ---- gifts

    /** Loads the gift list, then opens the gift dialog for the user (or every seat) */
    fun getRoomGiftList(userId: String?, nickName: String?) {
        // Cleared first; the callback gets userId and nickName so it can open the gift dialog for
        // the same target once the list has loaded.
        mGiftData.clear()
        EasyHttp.post(this).api(GiftRequest.GiftListApi().setListRows(50).setPage(1).setType("0").setVipOnly("0"))
            .request(VoiceRoomActivityGetRoomGiftListCallback(this, userId, nickName))
    }

    /** The seats that can receive a gift: the owner and everyone on a seat */
    private fun giftUsers(): MutableList<VoiceRoomGiftUser> {
        // The first entry, 全麦 with id 0 and index -1, stands for every seat. Then come the owner
        // with index 0 and each seated user with index position + 1, leaving me out. Example: with
        // me on seat 1 and another user at position 2, the list is 全麦, the owner, then 3号麦 with
        // index 3.
        val users = mutableListOf(VoiceRoomGiftUser("0", "全麦", "全麦", "", -1))
        mRoomUserInfo?.let {
            if (it.userId != mSelfUserId) users.add(VoiceRoomGiftUser(it.userId, "房主", it.userName, it.userAvatar, 0))
        }
        mRoomSeatAdapter.data!!.forEachIndexed { i, seat ->
            if (seat.isUsed && seat.userId != mSelfUserId) {
                users.add(VoiceRoomGiftUser(seat.userId, "${i + 1}号麦", seat.userName, seat.userAvatar, i + 1))
            }
        }
        return users
    }

    fun showGift(userId: String?, nickName: String?) {
        if (mGiftData.isEmpty()) {
            toast(R.string.voiceroom_no_gift)
            return
        }
        val builder = GiftDialog.Builder(this).setGiftList(mGiftData)
        // With no target the receiver list is offered. A named user gets an empty list, and the
        // target goes to VoiceRoomGiftListener instead.
        if (userId.isNullOrEmpty()) {
            builder.setUserList(giftUsers())
        } else {
            builder.setUserList(mutableListOf())
        }
        builder.setListener(VoiceRoomGiftListener(userId ?: "", nickName ?: "", this)).show()
    }

    /** Gives the gift to each chosen receiver (gift/give with the room id) */
    fun getRoomGiftGive(entity: GiftDialogListenerEntity, userId: String) {
        // receive_userid falls back to an empty value when null; the gift, count and kind come
        // from the dialog's choice.
        EasyHttp.post(this).api(
            GiftRequest.GiftGiveApi().setGiftId(entity.gift_id).setGifeNum(entity.gift_num)
                .setReceiveUserid(entity.receive_userid ?: "").setRoomId(mRoomId).setRoomKind(entity.gift_kind)
        ).request(RoomGiftGiveCallback(this, entity, userId))
    }

    /** Type 1: a page of the record list; otherwise the newest record in the banner */
    fun getRoomGiftGiveRecord(type: Int, page: Int) {
        if (type == 1) {
            // Only list requests move mGiftRecordPage; the banner's page-1 request leaves it
            // alone.
            mGiftRecordPage = page
        }
        EasyHttp.post(this).api(
            GiftRequest.GiftGiveRecordApi().setRelationId(mRoomId).setType("room").setPage(page).setListRows(20)
        ).request(VoiceRoomActivityGetRoomGiftGiveRecordCallback(this, type))
    }

    /** The backpack tab's "清空背包": gives the user the whole stock of one backpack gift */
    fun clearBlckGlift(userId: String, gift: RoomGiftData, isLast: Boolean) {
        // Gives the gift's whole gift_num with kind 1; isLast goes to the callback for the last
        // gift of the batch.
        EasyHttp.post(this).api(
            GiftRequest.GiftGiveApi().setGiftId(gift.gift_id.toString()).setGifeNum(gift.gift_num.toString())
                .setReceiveUserid(userId).setRoomId(mRoomId).setRoomKind("1")
        ).request(ClearBlckGliftCallback(this, isLast))
    }

    fun getUserProperty() {
        EasyHttp.post(this).api(MeResquest.UserPropertyApi()).request(VoiceRoomActivityGetUserPropertyCallback(this))
    }

    /** Flies the gift icon from the bottom to each seat index (0 the owner) */
    fun initBezier(url: String, wheatIndexList: List<Int>) {
        val root = findViewById<FrameLayout>(R.id.fl_voice_room_root)
        val seats = findViewById<RecyclerView>(R.id.rv_voice_room_seat)
        for (index in wheatIndexList) {
            // Index 0 targets the owner's avatar, and index n the seat view at adapter position n
            // - 1. A seat whose view is not laid out is skipped.
            val target = if (index == 0) findViewById(R.id.iv_voice_room_anchor)
            else seats.layoutManager?.findViewByPosition(index - 1) ?: continue
            // Each target gets its own 120-pixel view, added to the root and animated toward the
            // target's left and top.
            val view = BezierGiftHeadView(this, BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            view.contentDescription = url
            root.addView(view, ViewGroup.LayoutParams(120, 120))
            view.setEndPosition(Point(target.left, target.top))
            view.startBeizerAnimation()
        }
    }

    override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: TRTCVoiceRoomDef.UserInfo) {
        // The message format depends on the command: gift JSON, a user id, a seat position, a "0"
        // or "1" state, or "userId,url".
        when (cmd) {
            VoiceRoomConfig.ROOM_All_SEAT -> {
                val gift = Gson().fromJson(message, com.elvevan.qqxq.feature.home.room.entity.ReceiveGiftEntity::class.java)
                // Type 8 when wheatType is 0, otherwise 9. The raw JSON stays as the line's
                // content, and the sender's name and image come from it.
                updataMsg(VoiceRoomMesEntity(userInfo.userId, gift.sendName, gift.userImageUrl, message, if (gift.wheatType == 0) 8 else 9))
            }
            VoiceRoomConfig.ROOM_GIFT_RECORD -> getRoomGiftGiveRecord(2, 1)
            // Heart values are fetched again only while they are shown.
            VoiceRoomConfig.ROOM_CLEAR_HEAT -> if (mHeartRate == "1") getWheatHeat()
            VoiceRoomConfig.ROOM_HEART_BEAT -> updataRoomHeartRate(message)
            VoiceRoomConfig.ROOM_WHEAT_GIF -> {
                val parts = message.split(",", limit = 2)
                if (parts.size == 2) showFace(parts[0], parts[1])
            }
            VoiceRoomConfig.ROOM_MUTE -> {
                mMutedUsers.add(message)
                if (message == mSelfUserId) toast(R.string.voiceroom_muted)
            }
            // Kick-out and blacklist notices reach everyone, but only the named user leaves. That
            // user also exits the client, so a later visit enters the room again from the start.
            VoiceRoomConfig.ROOM_KICK_OUT, VoiceRoomConfig.ROOM_BLACKLIST_INFORM -> if (message == mSelfUserId) {
                toast(R.string.voiceroom_kicked)
                mMinimised = false
                mVoiceRoom.exitRoom(null)
                finish()
            }
            // The message is an adapter position. Owners and admins run the kick on their client;
            // visitors ignore it.
            VoiceRoomConfig.ROOM_KICK_SEAT -> if (mRoomUserType != 2) {
                mVoiceRoom.kickSeat(changeSeatIndexToModelIndex(message.toInt()), null)
            }
            VoiceRoomConfig.ROOM_INFO_UPDATA -> getRoomInfo(2)
            VoiceRoomConfig.ROOM_BOSS -> updataRoomBoss(message)
            VoiceRoomConfig.ROOM_SCREEN -> updataRoomScreen(message)
            // Made admin or taken back: the admin list decides (VoiceRoomAdminCallback)
            VoiceRoomConfig.ROOM_SETTING_ADMIN -> if (message == mSelfUserId) {
                // The named member drops to visitor first. VoiceRoomAdminCallback then gives the
                // admin role back if the reloaded list still holds them.
                mRoomUserType = 2
                initAnchorUI()
                getRoomAdmins()
            }
            VoiceRoomConfig.ROOM_ENTER_ANIMATION -> updataMsg(VoiceRoomMesEntity(userInfo.userId, userInfo.userName, userInfo.userAvatar, "来了", 2))
        }
    }

    // ---- heart values

    /** The room's top three givers of today (VoiceRoomActivityGetUserRelationCallback shows them) */
    fun getUserRelation() {
        EasyHttp.post(this).api(IndexRequest.PopularityApi().setType("wealth").setTime("day").setRoomId(mRoomId))
            .request(VoiceRoomActivityGetUserRelationCallback(this))
    }

    fun getWheatHeat() {
        EasyHttp.post(this).api(RoomRequest.WheatHeatApi().setRoomId(mRoomId).setWheatNum().setUserId())
            .request(VoiceRoomActivityGetWheatHeatCallback(this))
    }

    /** "1" shows a heart value on each seat, "0" hides them */
    fun updataRoomHeartRate(state: String) {
        mHeartRate = state
        val on = state == "1"
        // Every seat entity gets the flag. The owner's value view uses INVISIBLE, so it keeps its
        // space, and the button text flips. Values are fetched only when turning on.
        for (i in 0 until mRoomSeatAdapter.itemCount) {
            val entity = mRoomSeatAdapter.getItem(i)
            entity.isCardiac = on
            mRoomSeatAdapter.setItem(i, entity)
        }
        findViewById<View>(R.id.tv_voice_room_anchor_cardiac_value).visibility = if (on) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_voice_room_heart).setText(if (on) R.string.voiceroom_heart_off else R.string.voiceroom_heart_on)
        if (on) {
            getWheatHeat()
        }
    }

    private fun switchHeartRate() {
        // Asks the server for the opposite of the current state; ManageRoomHeartRateCallback gets
        // the new state.
        val open = mHeartRate != "1"
        EasyHttp.post(this).api(RoomRequest.ManageRoomApi().setRoomId(mRoomId).setRoomHeartRate(if (open) "1" else "0"))
            .request(ManageRoomHeartRateCallback(this, open))
    }

    private fun clearAllHeat() {
        // Clears every seat in one request, with seat all and user 0.
        EasyHttp.post(this).api(RoomRequest.ClearWheatHeatApi().setRoomId(mRoomId).setWheatNum("all").setUserId("0"))
            .request(ClearWheatHeatCallback(this))
    }

    // ---- user card

    /** Loads the user and opens the card */
    fun showUserInfo(userId: String) {
        // The loaded user goes to the callback with type 2.
        EasyHttp.post(this).api(DynamicRequest.GetUserInfoApi().setUserId(userId))
            .request(VoiceRoomActivityGetUserInfoCallback(this, 2))
    }

    fun showUserInfoDialog(user: UserInfoEntity) {
        val userId = user.id.toString()
        val position = mRoomSeatUserIdList.indexOf(userId)
        val operates = mutableListOf<SeatOperate>()
        val manager = (mRoomUserType == 0 || mRoomUserType == 1) && userId != mSelfUserId
        if (userId == mSelfUserId && position != -1) {
            operates.add(SeatOperate(getString(R.string.voiceroom_op_leave)))
        }
        if (manager) {
            // Seated users get kick-off-seat and mute or unmute seat; users not seated get invite
            // and pick. Mute, kick out and blacklist follow in both cases. Example: an admin
            // opening a seated user's card sees kick off seat, mute seat, mute, kick out and
            // blacklist.
            if (position != -1) {
                operates.add(SeatOperate(getString(R.string.voiceroom_op_kick_seat)))
                operates.add(
                    SeatOperate(getString(if (mRoomSeatAdapter.getItem(position).isSeatMute) R.string.voiceroom_op_unmute_seat else R.string.voiceroom_op_mute_seat))
                )
            } else {
                operates.add(SeatOperate(getString(R.string.voiceroom_op_invite)))
                operates.add(SeatOperate(getString(R.string.voiceroom_op_pick)))
            }
            operates.add(SeatOperate(getString(R.string.voiceroom_op_mute)))
            operates.add(SeatOperate(getString(R.string.voiceroom_op_kick_out)))
            operates.add(SeatOperate(getString(R.string.voiceroom_op_blacklist)))
        }
        VoiceRoomUserInfoDialog.Builder(this).setUserInfoEntity(user).setList(operates)
            .setListener(object : VoiceRoomUserInfoDialog.OnListener<SeatOperate> {
                override fun onAddTa() {
                    showInputDialog("@" + user.nickname + " ")
                }

                override fun onAttentionFriend() {
                    EasyHttp.post(this@VoiceRoomActivity).api(UserOperationRequest.UserFollowApi().setId(userId))
                        .request(SetFollowCallback(this@VoiceRoomActivity, userId))
                }

                override fun onGift() {
                    getRoomGiftList(userId, user.nickname)
                }

                override fun onSend() {
                    chatImDialog = ChatImDialog(this@VoiceRoomActivity, R.style.home_vip_dialog)
                    chatImDialog!!.setChatImId(userId, user.nickname)
                    chatImDialog!!.setOnChatImClickListener(VoiceRoomChatImListener(this@VoiceRoomActivity))
                    chatImDialog!!.show()
                }

                // Operations are matched by title, so the titles must differ. position is the seat
                // index taken when the card opened.
                override fun onSelected(index: Int, data: SeatOperate) {
                    onUserOperate(data.title, userId, user.nickname, position)
                }
            }).show()
    }

    private fun onUserOperate(title: String, userId: String, name: String, position: Int) {
        // Compares against the same string resources that built the card's titles.
        when (title) {
            getString(R.string.voiceroom_op_leave) -> leaveSeat()
            getString(R.string.voiceroom_op_kick_seat) -> mVoiceRoom.kickSeat(changeSeatIndexToModelIndex(position)) { code, msg ->
                if (code == 0) operationSeat(userId, "down", position + 1) else toast(msg)
            }
            getString(R.string.voiceroom_op_mute_seat), getString(R.string.voiceroom_op_unmute_seat) ->
                mVoiceRoom.muteSeat(changeSeatIndexToModelIndex(position), !mRoomSeatAdapter.getItem(position).isSeatMute, null)
            getString(R.string.voiceroom_op_invite) -> chooseSeatFor(userId, name, true)
            getString(R.string.voiceroom_op_pick) -> chooseSeatFor(userId, name, false)
            // Mute (bans) and kick out use the same kick API with time 60, differing only by type.
            getString(R.string.voiceroom_op_mute) -> EasyHttp.post(this)
                .api(RoomRequest.KickOutApi().setRoomId(mRoomId).setUserId(userId).setType("bans").setTime("60"))
                .request(KickOutUserCallback(this, "bans", userId))
            getString(R.string.voiceroom_op_kick_out) -> EasyHttp.post(this)
                .api(RoomRequest.KickOutApi().setRoomId(mRoomId).setUserId(userId).setType("kickout").setTime("60"))
                .request(KickOutUserCallback(this, "kickout", userId))
            getString(R.string.voiceroom_op_blacklist) -> EasyHttp.post(this)
                .api(RoomRequest.RoomMemberRoomApi().setRoomId(mRoomId).setEvent("blacklist").setMemberId(userId))
                .request(RoomMemberCallback(this, "blacklist", userId))
        }
    }

    // ---- manage my room

    /** The room's admins, into mRoomBlackData; an admin among them takes the admin role */
    private fun getRoomAdmins() {
        // Only the first page of 20 admins is fetched.
        EasyHttp.post(this).api(RoomRequest.RoomManagerApi().setRoomId(mRoomId).setEvent("manager").setListRows("20").setPage("1"))
            .request(VoiceRoomAdminCallback(this, 1))
    }

    /** The owner's menu: lock, boss seat and public screen (checked when on), admins, settings */
    private fun showMoreDialog() {
        // Any password other than 0 counts as locked, and unlocking sends 0.
        val locked = (mRoomSettingInfo?.room_password ?: 0) != 0
        val items = listOf(
            VoiceRoomSettingEntity(R.mipmap.room_lock_ic, getString(if (locked) R.string.voiceroom_unlock else R.string.voiceroom_lock), locked),
            VoiceRoomSettingEntity(R.mipmap.room_head_boss, getString(R.string.voiceroom_boss), mRoomBoss == "1"),
            VoiceRoomSettingEntity(R.mipmap.ic_launcher, getString(R.string.voiceroom_screen), mRoomScreen == "1"),
            VoiceRoomSettingEntity(R.mipmap.ic_launcher, getString(R.string.voiceroom_admins)),
            VoiceRoomSettingEntity(R.mipmap.ic_launcher, getString(R.string.voiceroom_settings))
        )
        // position follows the order of items: 0 lock, 1 boss seat, 2 public screen, 3 admins,
        // anything else settings.
        RoomMoreDialog.Builder(this).setList(items).setListener { _, position, _ ->
            val manage = RoomRequest.ManageRoomApi().setRoomId(mRoomId)
            when (position) {
                // Unlocking needs no input. Locking first asks for a number, and the callback gets
                // the password that was sent.
                0 -> if (locked) {
                    EasyHttp.post(this).api(manage.setRoomPassWord("0")).request(ManageRoomLockCallback(this, "0"))
                } else {
                    LockInputDialog.Builder(this).setTitle(R.string.voiceroom_lock).setHint(R.string.voiceroom_lock_hint)
                        .setInputTypeNUmber().setConfirm(R.string.common_confirm).setCancel(R.string.common_cancel)
                        .setListener { _, pwd ->
                            EasyHttp.post(this).api(manage.setRoomPassWord(pwd)).request(ManageRoomLockCallback(this, pwd))
                        }.show()
                }
                // Sends the opposite of the current state; the callback gets whether the switch is
                // now on.
                1 -> EasyHttp.post(this).api(manage.setRoomBossWheat(if (mRoomBoss == "1") "0" else "1"))
                    .request(ManageRoomBossCallback(this, mRoomBoss != "1"))
                2 -> EasyHttp.post(this).api(manage.setRoomScreen(if (mRoomScreen == "1") "0" else "1"))
                    .request(ManageRoomScreenCallback(this, mRoomScreen != "1"))
                // The dialog gets the current mRoomBlackData, so it shows what the last
                // VoiceRoomAdminCallback loaded, together with the client's members.
                3 -> RoomAdminDialog.Builder(this).setRoomID(mRoomId)
                    .setList(mRoomBlackData.map { it.user_id.toString() }, mVoiceRoom.roomMembers)
                    .setAdminList(mRoomBlackData).show()
                else -> RoomSettingActivity.start(mRoomId.toInt())
            }
        }.show()
    }

    // ---- leave / minimise

    /** Keeps the room and shows it as the floating window over the screen below */
    fun minimiseRoom() {
        // The floating window goes on the first other MyActivity in ActivityUtils' list; with
        // none, only the AppConfig values are stored.
        val below = ActivityUtils.getActivityList().firstOrNull { it !== this && it is MyActivity } as MyActivity?
        AppConfig.xToastRoomID = mRoomId
        AppConfig.xToastRoomUserType = mRoomUserType
        AppConfig.xToastRoomName = mRoomSettingInfo?.room_name ?: ""
        AppConfig.xToastRoomUniqueId = mRoomSettingInfo?.room_unique_id?.toString() ?: ""
        // The last argument is close for the owner and exit for everyone else.
        below?.showXToast(
            AppConfig.xToastRoomName, AppConfig.xToastRoomUniqueId, mRoomSettingInfo?.room_image ?: "",
            if (mRoomUserType == 0) "close" else "exit"
        )
        // The client stays in the room, and onDestroy only drops the delegate, so reopening finds
        // the same seats.
        mMinimised = true
        finish()
    }

    /** Leaves the room; the owner closing it closes it for everyone (room/open_close_room close) */
    fun exitRoom(close: Boolean) {
        // Clears the kept history, so the next visit starts empty, and records the exit before
        // leaving.
        mMinimised = false
        VoiceRoomConfig.mVoiceRoomMesList?.clear()
        setIntoExitRoom("exit")
        // Closing destroys the room in the client; otherwise only this user exits it.
        if (close) {
            EasyHttp.post(this).api(RoomRequest.OpenCloseRoomApi().setRoomId(mRoomId).setType("close"))
                .request(OpenCloseRoomCallback(this))
            mVoiceRoom.destroyRoom(null)
        } else {
            mVoiceRoom.exitRoom(null)
        }
        finish()
    }

    private fun showCloseDialog() {
        // Items are built per role, and a click is matched by each item's tag, not its position,
        // so the list can vary. The owner also gets close and manage.
        val items = mutableListOf(
            ShareEntity(getDrawable(R.mipmap.ic_launcher)!!, getString(R.string.voiceroom_min), "min"),
            ShareEntity(getDrawable(R.mipmap.ic_launcher)!!, getString(R.string.voiceroom_exit), "exit")
        )
        if (mRoomUserType == 0) {
            items.add(ShareEntity(getDrawable(R.mipmap.ic_launcher)!!, getString(R.string.voiceroom_close), "close"))
            items.add(ShareEntity(getDrawable(R.mipmap.room_lock_ic)!!, getString(R.string.voiceroom_manage), "manage"))
        }
        items.add(ShareEntity(getDrawable(R.mipmap.r_share_friend)!!, getString(R.string.voiceroom_share), "share"))
        items.add(ShareEntity(getDrawable(R.drawable.video_play_start_ic)!!, getString(R.string.voiceroom_music), "music"))
        // A red packet goes to the room's owner, so the owner has none here
        val owner = mRoomSettingInfo?.user_id
        // A red packet is offered only when the settings name an owner who is not me, which also
        // lets the handler below rely on owner being non-null.
        if (owner != null && owner.toString() != mSelfUserId) {
            items.add(ShareEntity(getDrawable(R.mipmap.ic_launcher)!!, getString(R.string.voiceroom_red_packet), "red_packet"))
        }
        items.add(ShareEntity(getDrawable(R.drawable.egg_egg_ic)!!, getString(R.string.voiceroom_egg), "egg"))
        items.add(ShareEntity(getDrawable(R.drawable.lucky_box_animation)!!, getString(R.string.voiceroom_lucky_box), "lucky_box"))
        items.add(ShareEntity(getDrawable(R.mipmap.lucky_ball_primary)!!, getString(R.string.voiceroom_lucky_ball), "lucky_ball"))
        // An unmatched tag can only be close, which ends the room for everyone.
        RoomCloseDialog.Builder(this).setListData(items).setListener { position ->
            when (items[position].mSharePlatform) {
                "share" -> EasyHttp.post(this).api(MeResquest.MyIninviteApi()).request(GetMyIninviteCallback(this))
                "music" -> BackMusicListDialog.Builder(this).setList(SqlLiteHelperManager.getInstance().selectData()).show()
                "red_packet" -> RedPacketSendActivity.start(owner!!, mRoomUserInfo?.userAvatar ?: "")
                "egg" -> startActivity(EggFrenzyActivity::class.java)
                "lucky_box" -> RoomLuckyBoxDialog.Builder(this).show()
                "lucky_ball" -> RoomLuckyBallDialog.Builder(this).show()
                "manage" -> showMoreDialog()
                "min" -> minimiseRoom()
                "exit" -> exitRoom(false)
                else -> exitRoom(true)
            }
        }.show()
    }

    override fun onBackPressed() {
        // Back never leaves the room; it minimises instead.
        minimiseRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A room re-opened from the floating window has its new screen as the delegate already
        if (MyApplication.mTRTCVoiceRoom != null && mVoiceRoom.delegate === this) {
            mVoiceRoom.setDelegate(null)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Seated users leave. Visitors ask the owner for a seat. Owners and admins take the
            // first free, unlocked seat themselves.
            R.id.tv_voice_room_mic -> when {
                mRoomSeatUserIdList.contains(mSelfUserId) -> leaveSeat()
                mRoomUserType == 2 -> requestSeat()
                else -> {
                    val free = mRoomSeatAdapter.data!!.indexOfFirst { !it.isUsed && !it.isClose }
                    if (free == -1) toast(R.string.voiceroom_no_free_seat) else takeSeat(free)
                }
            }
            R.id.tv_voice_room_chat -> showInputDialog("")
            R.id.tv_voice_room_phrase -> showPhraseDialog()
            R.id.tv_voice_room_face -> getEmoji()
            // No target, so the gift dialog offers the receiver list.
            R.id.tv_voice_room_gift -> getRoomGiftList("", "")
            R.id.tv_voice_room_record -> {
                // Toggles the record panel; opening it always reloads from page 1.
                val refresh = findViewById<View>(R.id.rl_gift_give_record_refresh)
                if (refresh.visibility == View.VISIBLE) {
                    refresh.visibility = View.GONE
                } else {
                    refresh.visibility = View.VISIBLE
                    Model = "Refresh"
                    mGiftGiveRecordAdapter.clearData()
                    getRoomGiftGiveRecord(1, 1)
                }
            }
            R.id.tv_voice_room_users -> getVoiceRoomUsers(0)
            R.id.tv_voice_room_heart -> switchHeartRate()
            R.id.tv_voice_room_clear_heart -> clearAllHeat()
            R.id.tv_voice_room_min -> minimiseRoom()
            R.id.tv_voice_room_exit -> showCloseDialog()
            R.id.ib_voice_room_follow -> mRoomSettingInfo?.let {
                EasyHttp.post(this).api(UserOperationRequest.UserFollowApi().setId(it.user_id.toString()))
                    .request(SetFollowCallback(this, it.user_id.toString()))
            }
            R.id.iv_voice_room_anchor -> mRoomUserInfo?.let { showUserInfo(it.userId) }
            // Passes a copy of the member ids as they are at the moment of the tap.
            R.id.tv_voice_room_hot -> RoomUserActivity.start(ArrayList(mVoiceRoom.roomMembers.map { it.userId }))
        }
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

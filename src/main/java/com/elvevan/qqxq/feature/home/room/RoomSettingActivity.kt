/*
 * Lets the user edit a room's name, four-digit password, category and cover, and opens the
 * background, admin, blacklist and notice screens for it. Each onResume calls getRoomInfo, which
 * refreshes the background id and notice every time but fills the editable fields only on the
 * first success, then loads the category list and marks the room's current category. The right
 * title button saves. If a new cover was picked, it is uploaded first and the returned url goes
 * into the manage request; otherwise the request is sent without an image. TypeIndex is shared by
 * the category echo, item clicks and both save paths, which send the id of the adapter item at
 * that index.
 */
package com.elvevan.qqxq.feature.home.room

import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.feature.home.room.adapter.RoomTypeAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomSettingInfo
import com.elvevan.qqxq.feature.home.room.entity.RoomTypeEntityItem
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.other.OtherUtil
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.ClearEditText

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * desc : 管理房间
 */
class RoomSettingActivity : MyActivity(), BaseAdapter.OnItemClickListener {
    /**
     * Position in mRoomTypeAdapter of the selected category. It starts at 0 and keeps its value if
     * no category name matches the room's, so a save then sends the item at that position.
     */
    private var TypeIndex = 0
    /**
     * Background id from the latest room-info response, handed to the background screen so it can
     * show the current choice.
     */
    private var mRoomBackGroundId = 0
    private lateinit var mRoomTypeAdapter: RoomTypeAdapter
    private var mRoomId: String = ""
    /**
     * Local path of a newly picked cover. When it is empty, onRightClick skips the upload step and
     * saves without an image.
     */
    private var ImagePath = ""
    /**
     * Latest notice text from the server, passed to the notice screen. It is left unchanged when
     * the response has no notice.
     */
    private var mNotice = ""
    /**
     * Set by the first successful room-info response. Later onResume reloads then skip the text
     * fields, cover preview and category reload.
     */
    private var mRoomInfoLoaded = false

    override fun getLayoutId(): Int {
        return R.layout.activity_room_setting
    }

    override fun initView() {
        mRoomTypeAdapter = RoomTypeAdapter(context)
        mRoomTypeAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_room_setting_type).adapter = mRoomTypeAdapter

        setOnClickListener(
            R.id.sb_room_setting_background,
            R.id.sb_room_setting_admin,
            R.id.sb_room_setting_blacklist,
            R.id.sb_room_setting_notice,
            R.id.sb_room_setting_cover
        )
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // Read as the Int that start() puts under the same key and kept as text, the form
            // every request and child screen here takes. A missing key yields 0, so the id becomes
            // "0".
            mRoomId = bundle.getInt("RoomId").toString()
        }
        findViewById<ClearEditText>(R.id.et_room_setting_name).setText("")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so changes made in child screens, such as a new
        // background or notice, are fetched again.
        getRoomInfo() // 获取房间信息
    }

    override fun onRightClick(view: View) {
        if (ImagePath.isEmpty()) { // 判断 是否选择了新封面
            setManageRoom() // 直接发送请求 更改参数
        } else {
            uploadAllImage() // 上传封面后 再更改房间信息
        }
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * Callers pass the numeric room id; it travels in the extras under "RoomId", which
         * initData reads back.
         */
        fun start(roomId: Int) {
            val bundle = Bundle()
            bundle.putInt("RoomId", roomId)
            ActivityUtils.startActivity(bundle, RoomSettingActivity::class.java)
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.sb_room_setting_admin -> {
                RoomAdminActivity.start(mRoomId)
            }
            R.id.sb_room_setting_background -> {
                RoomBackgroundActivity.start(mRoomId, mRoomBackGroundId)
            }
            R.id.sb_room_setting_blacklist -> {
                RoomBlackListActivity.start(mRoomId)
            }
            R.id.sb_room_setting_notice -> {
                RoomNoticeActivity.start(this, mRoomId, mNotice)
            }
            R.id.sb_room_setting_cover -> //选择封面
                ImageSelectActivity.start(this) { data ->
                    ImagePath = data[0]
                    // The corner radius is 20 dp converted to pixels for the current screen, e.g.
                    // 60 px at a density of 3.0.
                    Glide.with(this)
                        .load(ImagePath)
                        .transform(
                            RoundedCorners(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    20f,
                                    this.resources.displayMetrics
                                ).toInt()
                            )
                        )
                        .into(findViewById<AppCompatImageView>(R.id.iv_room_setting_cover))
                }
        }
    }

    /**
     * 房间信息
     */
    private fun getRoomInfo() {
        EasyHttp.post(this)
            .api(RoomRequest.RoomInfoApi().setRoomId(mRoomId))
            .request(object :
                HttpCallback<HttpData<RoomSettingInfo>?>(this) {
                override fun onSucceed(result: HttpData<RoomSettingInfo>?) {
                    if (result != null) {
                        // Updated on every load, unlike the fields below, so the background and
                        // notice screens always get current values.
                        mRoomBackGroundId = result.getData().room_background_id
                        if (result.getData().room_notice != null)
                            mNotice = result.getData().room_notice.toString()
                        // Only the first successful load fills the editable fields, so edits made
                        // before returning from another screen are kept.
                        if (mRoomInfoLoaded) return
                        mRoomInfoLoaded = true
                        findViewById<ClearEditText>(R.id.et_room_setting_name).setText(result.getData().room_name)
                        // A password of 0 means none, so the field stays empty. This matches both
                        // save paths, which send "0" when the field is empty.
                        if (result.getData().room_password != 0)
                            findViewById<ClearEditText>(R.id.et_room_setting_pwd).setText(result.getData().room_password.toString())
                        Glide.with(this@RoomSettingActivity)
                            .load(result.getData().room_image)
                            .transform(
                                RoundedCorners(
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        20f,
                                        resources.displayMetrics
                                    )
                                        .toInt()
                                )
                            )
                            .into(findViewById<AppCompatImageView>(R.id.iv_room_setting_cover))
                        // Category echo happens only on the first load, because later responses
                        // return before reaching this line. The category name is used for
                        // matching, not its id.
                        getRoomType(result.getData().room_type_name.toString());
                    }
                }
            })
    }

    /**
     * 房间分类 回显
     */
    fun getRoomType(type: String) {
        EasyHttp.post(this)
            .api(RoomRequest.RoomTypeApi())
            .request(object :
                HttpCallback<HttpData<List<RoomTypeEntityItem>>?>(this) {
                override fun onSucceed(data: HttpData<List<RoomTypeEntityItem>>?) {
                    if (data != null) {
                        val list = mutableListOf<RoomTypeEntityItem>()
                        list.addAll(data.getData())
                        // Items are matched by name. If several items share the room's category
                        // name, each is marked selected and TypeIndex ends at the position indexOf
                        // gives for the last one.
                        for (item in list) {
                            if (type == item.name) {
                                TypeIndex = list.indexOf(item)
                                list[TypeIndex].isSelected = true
                            }
                        }
                        // The adapter gets a fresh list, so the selection flags set above are what
                        // the list shows first.
                        mRoomTypeAdapter.setData(list)
                    }
                }
            })
    }

    /**
     * desc : 上传图片
     */
    private fun uploadAllImage() {
        val file = File(ImagePath)
        val builder = EasyConfig.getInstance().client.newBuilder()
        builder.readTimeout(30000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
        // The cover is uploaded first. Only its success callback sends the room changes, using the
        // url the upload returns.
        EasyHttp.post(this).api(CommonRequest.LocalUploadApi().setFile(file).setEvent("roomcover"))
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                    showDialog()
                    // An empty field sends "0" for no password. Any other length than 4 (e.g.
                    // "123") shows a toast, hides the dialog and returns before the manage
                    // request, so the uploaded cover is not applied to the room.
                    val pwd =
                        if (findViewById<ClearEditText>(R.id.et_room_setting_pwd).text.toString().isNotEmpty()) {
                            val pwd = findViewById<ClearEditText>(R.id.et_room_setting_pwd).text.toString()
                            if (pwd.length != 4) {
                                toast("密码长度只能为4位")
                                hideDialog()
                                return
                            }
                            pwd
                        } else {
                            "0"
                        }

                    // Same request as setManageRoom, plus the uploaded image url.
                    EasyHttp.post(this@RoomSettingActivity)
                        .api(
                            RoomRequest.ManageRoomApi().setRoomId(mRoomId)
                                .setRoomName(OtherUtil.removeSpace(findViewById<ClearEditText>(R.id.et_room_setting_name).text.toString()))
                                .setRoomPassWord(pwd)
                                .setRoomImage(data.getData().url)
                                .setRoomTypeId(mRoomTypeAdapter.getItem(TypeIndex).id.toString())
                        )
                        .request(object : HttpCallback<HttpData<*>?>(this) {
                            // The screen closes only when the response body is non-null. On a null
                            // body the user stays here with their edits.
                            override fun onSucceed(result: HttpData<*>?) {
                                if (result != null) {
                                    toast("设置成功")
                                    finish()
                                }
                            }
                        })
                    hideDialog()
                }

                // If the upload fails, no room change is sent. The dialog is hidden and the
                // default failure handling runs.
                override fun onFail(e: Exception) {
                    hideDialog()
                    super.onFail(e)
                }
            })
    }

    /**
     * desc : 更改房间信息，不包括封面
     */
    private fun setManageRoom() {
        // Same password rule as the upload path: empty becomes "0", and a non-empty value of any
        // length other than 4 stops the save with a toast.
        var pwd: String =
            if (findViewById<ClearEditText>(R.id.et_room_setting_pwd).text.toString().isNotEmpty()) {
                val pwd = findViewById<ClearEditText>(R.id.et_room_setting_pwd).text.toString()
                if (pwd.length != 4) {
                    toast("密码长度只能为4位")
                    return
                }
                pwd
            } else {
                "0"
            }

        // No image field is set here, so the room keeps its current cover.
        EasyHttp.post(this@RoomSettingActivity)
            .api(
                RoomRequest.ManageRoomApi().setRoomId(mRoomId)
                    .setRoomName(OtherUtil.removeSpace(findViewById<ClearEditText>(R.id.et_room_setting_name).text.toString()))
                    .setRoomPassWord(pwd)
                    .setRoomTypeId(mRoomTypeAdapter.getItem(TypeIndex).id.toString())
            )
            .request(object : HttpCallback<HttpData<*>?>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    if (result != null) {
                        toast("设置成功")
                        finish()
                    }
                }
            })
    }

    /**
     * @param recyclerView RecyclerView对象
     * @param itemView     被点击的条目对象
     * @param position     被点击的条目位置
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Keeps a single selection: the tapped item is marked, the previous one cleared, and both
        // rows are redrawn. Tapping the selected item does nothing, so a category can never be
        // deselected.
        if (position != TypeIndex) {
            mRoomTypeAdapter.getItem(position).isSelected = true
            mRoomTypeAdapter.notifyItemChanged(position)

            mRoomTypeAdapter.getItem(TypeIndex).isSelected = false
            mRoomTypeAdapter.notifyItemChanged(TypeIndex)

            TypeIndex = position
        }
    }


}

/*
 * Edits a room's notice. The caller opens this screen for a result, passing the room id and the
 * current notice, and the notice is filled into the edit box. A tap on the right title button
 * checks that the text is not empty and posts the trimmed text to ManageRoomApi. On success the
 * server message is shown, the edited text is returned under "result" with RESULT_OK, and the
 * screen closes.
 */
package com.elvevan.qqxq.feature.home.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.RoomRequest
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.RegexEditText

class RoomNoticeActivity : MyActivity() {

    private var mRoomId = ""
    private var mNotice = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_room_notice
    }

    override fun initView() {}

    override fun initData() {
        val bundle = intent.extras
        bundle?.run {
            // A missing extra becomes the string "null" through toString, not an empty value.
            mRoomId = getString("RoomId").toString()
            mNotice = getString("notice").toString()
            findViewById<RegexEditText>(R.id.et_room_notic_conent).setText(mNotice)
        }
    }
    override fun onRightClick(v: View) {
        super.onRightClick(v)
        // A notice is sent only if the box is not empty.
        if (findViewById<RegexEditText>(R.id.et_room_notic_conent).text.toString().isEmpty()) {
            toast("公告不能为空")
        } else {
            setManageRoomNotice()
        }
    }

    private fun setManageRoomNotice() {
        EasyHttp.post(this)
            .api(RoomRequest.ManageRoomApi()
                .setRoomId(mRoomId)
                .setRoomNotice(
                    findViewById<RegexEditText>(R.id.et_room_notic_conent).text
                        .toString()
                        .trim()
                        .toString()
                )
            )
            .request(object : HttpCallback<HttpData<*>?>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    result?.run {
                        toast(result.msg)
                        val intent = Intent()
                        // The returned value is the text as typed, without the trim applied to the
                        // request.
                        intent.putExtra("result", findViewById<RegexEditText>(R.id.et_room_notic_conent).text.toString())
                        setResult(RESULT_OK, intent)
                        finish()
                    } 
                }
            })
    }

    companion object {
        /**
         * Starts the screen with request code 1; the caller matches this code when it reads the
         * "result" extra.
         */
        fun start(context: Activity, mRoomId: String, mNotice: String) {
            val extras = Bundle()
            extras.putString("RoomId", mRoomId)
            extras.putString("notice", mNotice)
            ActivityUtils.startActivityForResult(
                extras,
                context,
                RoomNoticeActivity::class.java,
                1
            )
        }
    }
}

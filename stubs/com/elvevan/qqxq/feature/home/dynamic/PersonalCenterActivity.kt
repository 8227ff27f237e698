// Forward reference, not outside code: stands in for the first-commit PersonalCenterActivity.kt
// (feed issue), which cannot join the build yet (it needs the chat, order and gift screens). It
// keeps the real starter so that the screens naming it compile; the feed issue deletes this file
// when it brings the real one in. Not in the manifest: the screen is not reachable until then.
package com.elvevan.qqxq.feature.home.dynamic

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.common.MyActivity

class PersonalCenterActivity : MyActivity() {
    companion object {
        fun start(id: String) {
            val bundle = Bundle()
            bundle.putString("user_id", id)
            ActivityUtils.startActivity(bundle, PersonalCenterActivity::class.java)
        }
    }

    override fun getLayoutId(): Int = 0
    override fun initView() {}
    override fun initData() {}
}

// Temporary placeholder, NOT a stand-in of outside code: the first-commit screen SkillsDetailsActivity (excluded
// from the build) is named by the home area's files, and bringing it in would drag in most of
// the feed, chat and orders areas. This empty screen with the same entry points lets those files compile
// and run; the next commit removes it again (see the home area report).
package com.elvevan.qqxq.feature.home.order
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.common.MyActivity
class SkillsDetailsActivity : MyActivity() {
    companion object {
        fun start(id: Int, userId: String, skillJson: String?) {
            ActivityUtils.startActivity(Bundle().apply {
                putInt("id", id)
                putString("user_id", userId)
                putString("userSkill", skillJson)
            }, SkillsDetailsActivity::class.java)
        }
    }
    override fun getLayoutId(): Int = 0
    override fun initView() {}
    override fun initData() {}
}

/*
 * Decides where the app goes at launch. On first run a welcome dialog must be confirmed.
 * Confirming records the agreement, starts third-party SDKs and opens login. On later runs, after
 * a 1.5 s delay, a missing token or nickname leads to login; otherwise the stored youth-mode flag
 * picks the youth screen or home. Every route ends by finishing this screen.
 */
package com.elvevan.qqxq.feature.splash

import android.Manifest
import android.app.Application
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyApplication
import com.elvevan.qqxq.dialog.WelcomeDialog
import com.elvevan.qqxq.feature.home.HomeActivity
import com.elvevan.qqxq.feature.login.LoginCodeActivity
import com.elvevan.qqxq.feature.login.LoginSYActivity
import com.elvevan.qqxq.permission.PermissionManager
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.YouthOpenActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class SplashActivity : MyActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        // Resets the stored play flag and turns the plane sound on at every launch, before any
        // routing.
        SpConfigUtils.setIsPlay(false)
        SpConfigUtils.setPlaneSound(true)
    }

    override fun initData() {
        // Any stored value other than exactly "YES", including none, counts as a first run.
        if (SpConfigUtils.getIsFirst() != "YES") {
            WelcomeDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setListener {
                        SpConfigUtils.setUserAgreement("YES")
                        SpConfigUtils.setIsFirst("YES")
                        // The SDKs start only after the agreement is stored, so they never start
                        // before the user accepts.
                        MyApplication.initThirdSdk(MyApplication.getInstance() as Application)
                        toLogin()
                    }
                    .show()
        } else {
            postDelayed({
                // Both token and nickname must be non-empty to skip login.
                if (SpConfigUtils.getToken().isEmpty() || SpConfigUtils.getNickName().isEmpty()
                ) {
                    toLogin()
                } else {
                    if (SpConfigUtils.getYouthModel()) {
                        startActivity(YouthOpenActivity::class.java)
                    } else {
                        startActivity(HomeActivity::class.java)
                    }
                    finish()
                }
            }, 1500)
        }
    }

    override fun isSwipeEnable(): Boolean {
        return false
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    private fun toLogin() {
        // With the phone-state permission granted, LoginSYActivity opens; without it, the
        // code-login screen opens.
        if (PermissionManager.hasPermission(
                    Manifest.permission.READ_PHONE_STATE
                )
        ) {
            LoginSYActivity.start(context)
        } else {
            LoginCodeActivity.start(context)
        }
        // Finishing removes the splash from the back stack, so Back cannot return to it.
        finish()
    }
}

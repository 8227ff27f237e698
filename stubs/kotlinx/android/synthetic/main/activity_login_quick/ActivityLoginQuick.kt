// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_login_quick:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_login_quick

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.elvevan.qqxq.R

/**
 * The view is looked up on every access. A missing id fails here, while the plugin returns null.
 */
val Activity.tv_login_quick_agreement: TextView get() = findViewById(R.id.tv_login_quick_agreement)
val Activity.cb_login_quick_agreement: CheckBox get() = findViewById(R.id.cb_login_quick_agreement)
val Activity.ib_login_quick_phone: View get() = findViewById(R.id.ib_login_quick_phone)
val Activity.ib_login_quick_user: View get() = findViewById(R.id.ib_login_quick_user)
val Activity.tv_login: View get() = findViewById(R.id.tv_login)
val Activity.ib_login_quick_qq: View get() = findViewById(R.id.ib_login_quick_qq)
val Activity.ib_login_quick_wechat: View get() = findViewById(R.id.ib_login_quick_wechat)

// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_login:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.elvevan.qqxq.R

/**
 * The view is looked up on every access. The plugin caches views and returns null when one is
 * missing.
 */
val Activity.et_login_phone: EditText get() = findViewById(R.id.et_login_phone)
val Activity.et_login_password: EditText get() = findViewById(R.id.et_login_password)
val Activity.btn_login_commit: View get() = findViewById(R.id.btn_login_commit)
val Activity.tv_login_agreement: TextView get() = findViewById(R.id.tv_login_agreement)
val Activity.cb_login_agreement: CheckBox get() = findViewById(R.id.cb_login_agreement)

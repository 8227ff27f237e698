// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_red_packet_send:
// each property looks its view up by id on the activity and on the fragment (in its view).
package kotlinx.android.synthetic.main.activity_red_packet_send

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvevan.qqxq.R

/**
 * A missing id fails here, where the plugin returns null.
 */
val Activity.iv_red_packet_avatar: ImageView get() = findViewById(R.id.iv_red_packet_avatar)
val Activity.iv_red_packet_what: ImageView get() = findViewById(R.id.iv_red_packet_what)
val Activity.red_packet_et: EditText get() = findViewById(R.id.red_packet_et)
val Activity.tv_red_packet_price: TextView get() = findViewById(R.id.tv_red_packet_price)
val Activity.tv_red_packet_recharge: TextView get() = findViewById(R.id.tv_red_packet_recharge)
val Activity.tv_red_packet_send: TextView get() = findViewById(R.id.tv_red_packet_send)

/**
 * requireView throws IllegalStateException while the fragment has no view. The plugin's fragment
 * accessors return null then.
 */
val Fragment.iv_red_packet_avatar: ImageView get() = requireView().findViewById(R.id.iv_red_packet_avatar)
val Fragment.iv_red_packet_what: ImageView get() = requireView().findViewById(R.id.iv_red_packet_what)
val Fragment.red_packet_et: EditText get() = requireView().findViewById(R.id.red_packet_et)
val Fragment.tv_red_packet_price: TextView get() = requireView().findViewById(R.id.tv_red_packet_price)
val Fragment.tv_red_packet_recharge: TextView get() = requireView().findViewById(R.id.tv_red_packet_recharge)
val Fragment.tv_red_packet_send: TextView get() = requireView().findViewById(R.id.tv_red_packet_send)

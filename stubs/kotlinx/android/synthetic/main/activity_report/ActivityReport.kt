// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_report:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_report

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R

/**
 * Looks the view up on every access, unlike kotlin-android-extensions, which caches views found
 * per activity.
 */
val Activity.btn_report_commit: Button get() = findViewById(R.id.btn_report_commit)
val Activity.et_report_conent: EditText get() = findViewById(R.id.et_report_conent)
val Activity.report_jbyy: TextView get() = findViewById(R.id.report_jbyy)
val Activity.report_wtjt: TextView get() = findViewById(R.id.report_wtjt)
val Activity.rl_report_image_list: RecyclerView get() = findViewById(R.id.rl_report_image_list)
val Activity.rv_dynamic_add_image_image: RecyclerView get() = findViewById(R.id.rv_dynamic_add_image_image)
val Activity.rv_report_list: RecyclerView get() = findViewById(R.id.rv_report_list)
val Activity.tv_report_num: TextView get() = findViewById(R.id.tv_report_num)

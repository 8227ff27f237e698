// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_apply_for_skills_info:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_apply_for_skills_info

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elvevan.qqxq.R

/**
 * Each access calls findViewById again and fails if the id is missing. The plugin's accessors
 * cache views and return null for a missing id.
 */
val Activity.btn_skills_info_confirm: Button get() = findViewById(R.id.btn_skills_info_confirm)
val Activity.et_skills_info_word: EditText get() = findViewById(R.id.et_skills_info_word)
val Activity.iv_skills_info_ic: ImageView get() = findViewById(R.id.iv_skills_info_ic)
val Activity.iv_skills_info_img: ImageView get() = findViewById(R.id.iv_skills_info_img)
val Activity.iv_skills_info_img_uplod: ImageView get() = findViewById(R.id.iv_skills_info_img_uplod)
val Activity.iv_skills_info_start: ImageView get() = findViewById(R.id.iv_skills_info_start)
val Activity.ll_skills_info_img: LinearLayout get() = findViewById(R.id.ll_skills_info_img)
val Activity.ll_skills_info_price: LinearLayout get() = findViewById(R.id.ll_skills_info_price)
val Activity.tv_skills_info_explain: TextView get() = findViewById(R.id.tv_skills_info_explain)
val Activity.tv_skills_info_play: TextView get() = findViewById(R.id.tv_skills_info_play)
val Activity.tv_skills_info_price: TextView get() = findViewById(R.id.tv_skills_info_price)
val Activity.tv_skills_info_price_unit: TextView get() = findViewById(R.id.tv_skills_info_price_unit)
val Activity.tv_skills_info_start: TextView get() = findViewById(R.id.tv_skills_info_start)
val Activity.tv_skills_info_time: TextView get() = findViewById(R.id.tv_skills_info_time)

// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_recording_voice:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_recording_voice

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R
import com.google.android.material.tabs.TabLayout

/**
 * Each access calls findViewById again and fails on a missing id. The plugin caches views and
 * returns null instead.
 */
val Activity.fl_record_end: View get() = findViewById(R.id.fl_record_end)
val Activity.tv_recording_voice_time: TextView get() = findViewById(R.id.tv_recording_voice_time)
val Activity.tv_recording_voice_hint: TextView get() = findViewById(R.id.tv_recording_voice_hint)
val Activity.iv_recording_voice_progress: ProgressBar get() = findViewById(R.id.iv_recording_voice_progress)
val Activity.iv_record_record: ImageView get() = findViewById(R.id.iv_record_record)
val Activity.iv_recording_voice_start: View get() = findViewById(R.id.iv_recording_voice_start)
val Activity.tv_record_record: TextView get() = findViewById(R.id.tv_record_record)
val Activity.vp_recording_voice: ViewPager get() = findViewById(R.id.vp_recording_voice)
val Activity.tb_recording_voice: TabLayout get() = findViewById(R.id.tb_recording_voice)

// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_index_planet:
// each property looks its view up by id on the activity and on the fragment (in its view).
package kotlinx.android.synthetic.main.fragment_index_planet

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvevan.qqxq.R
import com.moxun.tagcloudlib.view.TagCloudView

/**
 * Each read repeats findViewById; the plugin caches views.
 */
val Activity.open_play: ImageView get() = findViewById(R.id.open_play)
val Activity.mTagCloudView: TagCloudView get() = findViewById(R.id.mTagCloudView)
val Activity.online_num: TextView get() = findViewById(R.id.online_num)
val Activity.screen_image: View get() = findViewById(R.id.screen_image)
val Activity.matching_num: TextView get() = findViewById(R.id.matching_num)

/**
 * requireView() throws without a fragment view; the plugin returns null.
 */
val Fragment.open_play: ImageView get() = requireView().findViewById(R.id.open_play)
val Fragment.mTagCloudView: TagCloudView get() = requireView().findViewById(R.id.mTagCloudView)
val Fragment.online_num: TextView get() = requireView().findViewById(R.id.online_num)
val Fragment.screen_image: View get() = requireView().findViewById(R.id.screen_image)
val Fragment.matching_num: TextView get() = requireView().findViewById(R.id.matching_num)

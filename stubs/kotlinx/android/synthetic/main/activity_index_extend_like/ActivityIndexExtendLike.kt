// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_index_extend_like:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_index_extend_like

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R
import com.google.android.material.tabs.TabLayout

/**
 * These are not cached and fail on a missing id, where the plugin caches views and returns null.
 */
val Activity.vp_index_extend_like_pager: ViewPager get() = findViewById(R.id.vp_index_extend_like_pager)
val Activity.tl_index_extend_like_tab: TabLayout get() = findViewById(R.id.tl_index_extend_like_tab)

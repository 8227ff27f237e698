// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_popular_list:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_popular_list

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R

/**
 * These are not cached and fail on a missing id, where the plugin caches views and returns null.
 */
val Activity.vp_popular_list_pager: ViewPager get() = findViewById(R.id.vp_popular_list_pager)
val Activity.tv_popular_list_wealth: TextView get() = findViewById(R.id.tv_popular_list_wealth)
val Activity.tv_popular_list_charm: TextView get() = findViewById(R.id.tv_popular_list_charm)

// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_popular_list:
// each property looks its view up by id on the activity and on the fragment (in its view).
package kotlinx.android.synthetic.main.fragment_popular_list

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R

/**
 * Repeats findViewById per read, unlike the plugin's cached accessors.
 */
val Activity.vp_fragment_popular_list_pager: ViewPager get() = findViewById(R.id.vp_fragment_popular_list_pager)
val Activity.tv_popular_list_day: TextView get() = findViewById(R.id.tv_popular_list_day)
val Activity.tv_popular_list_week: TextView get() = findViewById(R.id.tv_popular_list_week)
val Activity.tv_popular_list_total: TextView get() = findViewById(R.id.tv_popular_list_total)

/**
 * Throws while the fragment lacks a view; the plugin gives null.
 */
val Fragment.vp_fragment_popular_list_pager: ViewPager get() = requireView().findViewById(R.id.vp_fragment_popular_list_pager)
val Fragment.tv_popular_list_day: TextView get() = requireView().findViewById(R.id.tv_popular_list_day)
val Fragment.tv_popular_list_week: TextView get() = requireView().findViewById(R.id.tv_popular_list_week)
val Fragment.tv_popular_list_total: TextView get() = requireView().findViewById(R.id.tv_popular_list_total)

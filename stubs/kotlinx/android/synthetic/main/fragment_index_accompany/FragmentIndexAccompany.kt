// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_index_accompany:
// each property looks its view up by id on the activity and on the fragment (in its view).
package kotlinx.android.synthetic.main.fragment_index_accompany

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R
import com.google.android.material.tabs.TabLayout

val Activity.vp_index_accompany_pager: ViewPager get() = findViewById(R.id.vp_index_accompany_pager)
val Activity.tl_index_accompany_tab: TabLayout get() = findViewById(R.id.tl_index_accompany_tab)

/**
 * Throws while the fragment has no view; the plugin's accessor returns null then.
 */
val Fragment.vp_index_accompany_pager: ViewPager get() = requireView().findViewById(R.id.vp_index_accompany_pager)
val Fragment.tl_index_accompany_tab: TabLayout get() = requireView().findViewById(R.id.tl_index_accompany_tab)

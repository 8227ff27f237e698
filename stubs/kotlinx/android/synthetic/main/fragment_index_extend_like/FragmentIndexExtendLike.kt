// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_index_extend_like:
// each property looks its view up by id on the activity and on the fragment (in its view).
package kotlinx.android.synthetic.main.fragment_index_extend_like

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Every read calls findViewById; kotlin-android-extensions caches per activity.
 */
val Activity.rv_index_extend_like_list: RecyclerView get() = findViewById(R.id.rv_index_extend_like_list)
val Activity.rl_index_extend_like_refresh: SmartRefreshLayout get() = findViewById(R.id.rl_index_extend_like_refresh)
val Activity.index_extend_not_data: View get() = findViewById(R.id.index_extend_not_data)
val Activity.index_extend_not_data_tip_jump: TextView get() = findViewById(R.id.index_extend_not_data_tip_jump)
val Activity.index_extend_not_data_tip_tv: TextView get() = findViewById(R.id.index_extend_not_data_tip_tv)

/**
 * Throws while the fragment has no view, where the plugin returns null; no view cache either.
 */
val Fragment.rv_index_extend_like_list: RecyclerView get() = requireView().findViewById(R.id.rv_index_extend_like_list)
val Fragment.rl_index_extend_like_refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.rl_index_extend_like_refresh)
val Fragment.index_extend_not_data: View get() = requireView().findViewById(R.id.index_extend_not_data)
val Fragment.index_extend_not_data_tip_jump: TextView get() = requireView().findViewById(R.id.index_extend_not_data_tip_jump)
val Fragment.index_extend_not_data_tip_tv: TextView get() = requireView().findViewById(R.id.index_extend_not_data_tip_tv)

// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_dynamic_list:
// each property looks its view up by id on the activity and on the fragment (in its view).
package kotlinx.android.synthetic.main.fragment_dynamic_list

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.rl_dynamic_list_refresh: SmartRefreshLayout get() = findViewById(R.id.rl_dynamic_list_refresh)
val Activity.rv_dynamic_list_list: RecyclerView get() = findViewById(R.id.rv_dynamic_list_list)

/**
 * requireView() throws without a fragment view, where the plugin's accessor gives null.
 */
val Fragment.rl_dynamic_list_refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.rl_dynamic_list_refresh)
val Fragment.rv_dynamic_list_list: RecyclerView get() = requireView().findViewById(R.id.rv_dynamic_list_list)

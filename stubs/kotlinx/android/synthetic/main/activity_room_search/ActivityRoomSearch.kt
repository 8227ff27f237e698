// Stand-in for the kotlin-android-extensions synthetic view accessors of layout activity_room_search:
// each property looks its view up by id on the activity.
package kotlinx.android.synthetic.main.activity_room_search

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each access calls findViewById anew, whereas the plugin's accessors cache found views per
 * activity.
 */
val Activity.et_search_content: EditText get() = findViewById(R.id.et_search_content)
val Activity.fl_room_search: FrameLayout get() = findViewById(R.id.fl_room_search)
val Activity.fl_room_search_result: FrameLayout get() = findViewById(R.id.fl_room_search_result)
val Activity.rl_search_room_refresh: SmartRefreshLayout get() = findViewById(R.id.rl_search_room_refresh)
val Activity.rv_room_search_type: RecyclerView get() = findViewById(R.id.rv_room_search_type)
val Activity.rv_search_room_list: RecyclerView get() = findViewById(R.id.rv_search_room_list)

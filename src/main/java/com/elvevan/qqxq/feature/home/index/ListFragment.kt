/*
 * Shows one leaderboard type as a tabbed pager. The type string comes from the fragment arguments.
 * Three ListItemFragment pages (day, week and total) share that type and an empty third argument,
 * and the TabLayout takes its tabs from the pager. The pager opens on the week page, and the frame
 * background is chosen by type. Nothing is loaded here, because each page fetches its own data.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

/**
 *    desc   : 财富榜/房间榜的Fragment
 */
class ListFragment : MyFragment<MyActivity>(){

    private var mListTimePagerAdapter: BaseFragmentAdapter<MyFragment<*>>? = null

    companion object {
        /**
         * Stores type under "type" and id under "RoomId". initView reads "type" with !!, so
         * creating this fragment any other way fails there.
         */
        fun newInstance(type: String,id:String): ListFragment {
            val fragment = ListFragment()
            val bundle = Bundle()
            bundle.putString("type",type)
            bundle.putString("RoomId",id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list
    }

    override fun initView() {
        // This throws NullPointerException if arguments are missing or have no "type".
        val type = arguments?.getString("type")!!
        mListTimePagerAdapter = BaseFragmentAdapter(this)
        // Add order sets tab indexes: day is 0, week is 1 and total is 2.
        mListTimePagerAdapter?.addFragment(ListItemFragment.newInstance(type,"day",""), "日榜")
        mListTimePagerAdapter?.addFragment(ListItemFragment.newInstance(type,"week",""), "周榜")
        mListTimePagerAdapter?.addFragment(ListItemFragment.newInstance(type,"total",""), "总榜")

        requireView().findViewById<ViewPager>(R.id.vp_list_time_pager).adapter = mListTimePagerAdapter
        // This runs after the adapter is set, so the tabs take the titles 日榜/周榜/总榜 from the
        // adapter.
        requireView().findViewById<TabLayout>(R.id.tl_list_time_tab).setupWithViewPager(requireView().findViewById(R.id.vp_list_time_pager))
        // Index 1 selects the week page at start.
        requireView().findViewById<ViewPager>(R.id.vp_list_time_pager).currentItem = 1
        // Any type other than wealth, room or charm keeps the layout's default background.
        when (type) {
            "wealth" -> {
                requireView().findViewById<FrameLayout>(R.id.fl_list_time).setBackgroundResource(R.mipmap.list_time_wealth_bg)
            }
            "room" -> {
                requireView().findViewById<FrameLayout>(R.id.fl_list_time).setBackgroundResource(R.mipmap.list_time_room_bg)
            }
            "charm" -> {
                requireView().findViewById<FrameLayout>(R.id.fl_list_time).setBackgroundResource(R.mipmap.list_time_charm_bg)
            }
        }
    }

    override fun initData() {
    }
}

/*
 * Shows one room's popularity list as three pages (day, week and total) in a ViewPager, with three
 * text tabs above it. newInstance stores the type and room id in the arguments. initView reads
 * them back, builds one child page per period and connects the pager and the tab clicks. A tab tap
 * moves the pager, and every page change recolours the tabs so the selected tab is white and the
 * others are redAE.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.hjq.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.fragment_popular_list.*

class PopularListFragment : MyFragment<MyActivity>(), ViewPager.OnPageChangeListener {

    companion object {

        /**
         * The argument keys "type" and "RoomId" must match the keys that initView reads.
         */
        fun newInstance(type: String, id: String): PopularListFragment {
            val result = PopularListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("RoomId", id)
            result.arguments = bundle
            return result
        }
    }

    // Stays null until initView runs with a non-null type, and stays null for good if the type
    // argument is missing.
    var mDynamicPagerAdapter: BaseFragmentAdapter<MyFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_popular_list
    }

    override fun initView() {

        val type = arguments?.getString("type")
        val roomId = arguments?.getString("RoomId")
        // With no type, no adapter is set, but the tab click listeners below are still registered.
        type?.let {
            mDynamicPagerAdapter = BaseFragmentAdapter<MyFragment<*>>(this).apply {
                // If roomId is null, the let yields null and null is passed to addFragment.
                addFragment( roomId?.let { it1 -> PopularListChildFragment.newInstance(type = type, datetime = "day", id = it1) })
                addFragment( roomId?.let { it1 -> PopularListChildFragment.newInstance(type = type, datetime = "week", id = it1) })
                addFragment(roomId?.let { it1 -> PopularListChildFragment.newInstance(type = type, datetime = "total", id = it1) })
            }
            vp_fragment_popular_list_pager.adapter = mDynamicPagerAdapter
            // The listener lets swipes recolour the tabs, not just taps.
            vp_fragment_popular_list_pager.addOnPageChangeListener(this)
        }

        setOnClickListener(R.id.tv_popular_list_day, R.id.tv_popular_list_week, R.id.tv_popular_list_total)
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(v: View?) {
        // The indexes 0, 1 and 2 follow the order of the addFragment calls, so reordering the
        // pages means changing both places.
        when (v?.id) {
            R.id.tv_popular_list_day -> vp_fragment_popular_list_pager.setCurrentItem(0)
            R.id.tv_popular_list_week -> vp_fragment_popular_list_pager.setCurrentItem(1)
            R.id.tv_popular_list_total -> vp_fragment_popular_list_pager.setCurrentItem(2)
        }
    }

    // Scroll progress and scroll state are ignored, and only the settled page is used.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // For example, position 1 makes the week tab white and the day and total tabs redAE. The
    // colours shown before the first page change come from the layout.
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                tv_popular_list_day.setTextColor(ContextCompat.getColor(attachActivity, R.color.white))
                tv_popular_list_week.setTextColor(ContextCompat.getColor(attachActivity, R.color.redAE))
                tv_popular_list_total.setTextColor(ContextCompat.getColor(attachActivity, R.color.redAE))
            }
            1 -> {
                tv_popular_list_day.setTextColor(ContextCompat.getColor(attachActivity, R.color.redAE))
                tv_popular_list_week.setTextColor(ContextCompat.getColor(attachActivity, R.color.white))
                tv_popular_list_total.setTextColor(ContextCompat.getColor(attachActivity, R.color.redAE))
            }
            2 -> {
                tv_popular_list_day.setTextColor(ContextCompat.getColor(attachActivity, R.color.redAE))
                tv_popular_list_week.setTextColor(ContextCompat.getColor(attachActivity, R.color.redAE))
                tv_popular_list_total.setTextColor(ContextCompat.getColor(attachActivity, R.color.white))
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}

/*
 * Holds three DynamicListFragment pages, created with arguments 0, 1 and 2 and titled recommend,
 * new and follow, in a ViewPager linked to a TabLayout; a release button opens DynamicAddActivity.
 * initData builds the adapter, attaches it to the pager, creates tabs from the page titles,
 * registers this class as the tab listener, then selects tab 1. A selected tab gets a custom bold
 * TextView with an indicator image under the text; unselecting clears it back to the default tab
 * view.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.HomeActivity
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

/**
 *    desc   : 动态
 */
class DynamicFragment : MyFragment<HomeActivity>(), TabLayout.OnTabSelectedListener {

    companion object {
        fun newInstance(): DynamicFragment {
            return DynamicFragment()
        }
    }

    /**
     * Assigned in initData; reading it earlier throws because it is lateinit.
     */
    lateinit var mDynamicPagerAdapter: BaseFragmentAdapter<MyFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            // The only click target registered in initView.
            R.id.iv_dynamic_release -> {
                startActivity(DynamicAddActivity::class.java)
            }
        }
    }

    override fun initView() {
        setOnClickListener(R.id.iv_dynamic_release)
    }

    override fun initData() {
        mDynamicPagerAdapter = BaseFragmentAdapter(this)
        // The order of addFragment calls sets the tab positions: 0 recommend, 1 new, 2 follow.
        mDynamicPagerAdapter.addFragment(DynamicListFragment.newInstance(0), getString(R.string.dynamic_recommend))
        mDynamicPagerAdapter!!.addFragment(DynamicListFragment.newInstance(1), getString(R.string.dynamic_new))
        mDynamicPagerAdapter!!.addFragment(DynamicListFragment.newInstance(2),getString(R.string.dynamic_follow))
        requireView().findViewById<ViewPager>(R.id.vp_dynamic_pager).adapter = mDynamicPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tl_dynamic_tab).setupWithViewPager(requireView().findViewById(R.id.vp_dynamic_pager))
        // setupWithViewPager selects a tab before this listener is registered, so that tab gets no
        // custom view; selecting tab 1 afterwards is what first runs onTabSelected.
        requireView().findViewById<TabLayout>(R.id.tl_dynamic_tab).setOnTabSelectedListener(this)
        //默认选中第二个标签
        requireView().findViewById<TabLayout>(R.id.tl_dynamic_tab).getTabAt(1)?.select()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val textview = TextView(activity)
            // Negative padding pulls the indicator image up toward the text.
            textview.setCompoundDrawablePadding(-20)//缩小文字与指示图的间距
            textview.setGravity(Gravity.CENTER_HORIZONTAL)

            textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, context?.let { ContextCompat.getDrawable(it,R.mipmap.index_tabindicator_bg1)});
            // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the size is 22
            // sp.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 22f, resources.displayMetrics))
            textview.setTextColor(ContextCompat.getColor(attachActivity, R.color.black))
            textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //加粗
            // The custom view repeats the tab's own title, because it replaces the default text
            // view.
            textview.setText(tab?.text);
            tab?.customView = textview
        }


    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Clearing the custom view restores the TabLayout's default look for this tab.
        tab?.customView = null
    }

    /**
     * Reselecting leaves the custom view in place.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }


    /**
     * Returns the opposite of the base class's setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled()
    }

}

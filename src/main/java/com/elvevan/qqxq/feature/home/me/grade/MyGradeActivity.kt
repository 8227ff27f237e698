/*
 * Shows two grade pages, wealth and charm, in a ViewPager tied to a TabLayout, and swaps the
 * header image when a page is selected. initView builds the adapter, sets it on the pager,
 * registers this activity as the page listener, then links the tabs to the pager. Only
 * onPageSelected does any work; the other listener callbacks are empty.
 */
package com.elvevan.qqxq.feature.home.me.grade

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

/**
 * 描述:等级
 */
class MyGradeActivity : MyActivity(), ViewPager.OnPageChangeListener {
    lateinit var mMyGradePagerAdapter: BaseFragmentAdapter<MyFragment<*>>
    override fun getLayoutId(): Int {
        return R.layout.activity_my_grade
    }

    override fun initView() {
        mMyGradePagerAdapter = BaseFragmentAdapter<MyFragment<*>>(this)
        // Page order matters: index 0 is wealth and index 1 is charm, matching the cases in
        // onPageSelected.
        mMyGradePagerAdapter.addFragment(MyGradeFragment.newInstance("wealth"), "财富级别")
        mMyGradePagerAdapter.addFragment(MyGradeFragment.newInstance("charm"), "魅力级别")
        findViewById<ViewPager>(R.id.vp_me_grade_pager).adapter = mMyGradePagerAdapter
        findViewById<ViewPager>(R.id.vp_me_grade_pager).addOnPageChangeListener(this)
        findViewById<TabLayout>(R.id.tl_me_grade_tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_me_grade_pager))
    }

    override fun initData() {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Positions other than 0 and 1 leave the header image unchanged.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                findViewById<AppCompatImageView>(R.id.iv_me_grade_top).setBackgroundResource(R.mipmap.my_grade_wealth_bg)
            }

            1 -> {
                findViewById<AppCompatImageView>(R.id.iv_me_grade_top).setBackgroundResource(R.mipmap.my_grade_charm_bg)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


}

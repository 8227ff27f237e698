/*
 * Hosts the user's backpack screen: four MypacksackFragment pages with type keys "head", "car",
 * "bubble" and "gift" sit in a ViewPager mirrored by a TabLayout. Each page loads its own list, so
 * initData has nothing to fetch here.
 */
package com.elvevan.qqxq.feature.home.me.packsack

import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

class MypacksackActivity:MyActivity() {

    lateinit var mMypacksackPagerAdapter:BaseFragmentAdapter<MyFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.activity_me_packsack
    }

    override fun initView() {
        mMypacksackPagerAdapter=BaseFragmentAdapter(this)
        mMypacksackPagerAdapter.addFragment(MypacksackFragment.newInstance("head"),"头饰")
        mMypacksackPagerAdapter.addFragment(MypacksackFragment.newInstance("car"),"座驾")
        mMypacksackPagerAdapter.addFragment(MypacksackFragment.newInstance("bubble"),"气泡")
        // "gift" is the only type here that MypacksackFragment.onItemClick does not handle, so
        // tapping its items sends no request.
        mMypacksackPagerAdapter.addFragment(MypacksackFragment.newInstance("gift"),"礼物")
        findViewById<ViewPager>(R.id.vp_me_packsack_pager).setAdapter(mMypacksackPagerAdapter)
        findViewById<TabLayout>(R.id.tl_me_packsack_tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_me_packsack_pager))
    }

    override fun initData() {

    }
}

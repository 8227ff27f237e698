/*
 * Hosts a tabbed shop screen: three DressupMallFragment pages, each built with a type key of
 * "head", "car" or "bubble", sit in a ViewPager that the TabLayout mirrors. initData loads the
 * stored avatar into a round image, and the title bar's right action opens MypacksackActivity.
 */
package com.elvevan.qqxq.feature.home.me.mall

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.me.packsack.MypacksackActivity
import com.elvevan.qqxq.sp.SpConfigUtils
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

class DressupMallActivty:MyActivity() {
    lateinit var mDressupPagerAdapter: BaseFragmentAdapter<MyFragment<*>>
    override fun getLayoutId(): Int {
        return R.layout.activity_dress_up_mall
    }

    override fun initView() {
        mDressupPagerAdapter=BaseFragmentAdapter(this)
        // Each page gets its own type key, and the string beside it is passed in as that page's
        // title.
        mDressupPagerAdapter.addFragment(DressupMallFragment.newInstance("head"), "头饰")
        mDressupPagerAdapter.addFragment(DressupMallFragment.newInstance("car"), "座驾")
        mDressupPagerAdapter.addFragment(DressupMallFragment.newInstance("bubble"), "气泡")
        findViewById<ViewPager>(R.id.vp_dress_up_mall_pager).setAdapter(mDressupPagerAdapter)
        findViewById<TabLayout>(R.id.tl_dress_up_mall_tab).setupWithViewPager(findViewById(R.id.vp_dress_up_mall_pager))
    }
    override fun initData() {

        // The avatar URL is whatever SpConfigUtils last saved, so this shows the cached value
        // rather than fetching a fresh one.
        Glide.with(context)
            .load(SpConfigUtils.getAvatar())
            .circleCrop()
            .into(findViewById<ImageView>(R.id.iv_dress_up_mall_avatar));
    }

    override fun onRightClick(v: View?) {
        startActivity(MypacksackActivity::class.java);
        super.onRightClick(v)
    }
}

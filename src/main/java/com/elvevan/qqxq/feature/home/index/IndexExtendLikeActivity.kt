/*
 * Holds two IndexExtendLikeFragment pages, built with type "2" and type "1", in a ViewPager joined
 * to a TabLayout. The activity is its own tab listener. It gives the selected tab a background
 * image and clears that background when the tab is left. All setup happens in initData, and
 * initView is empty.
 */
package com.elvevan.qqxq.feature.home.index

import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.activity_index_extend_like.*

class IndexExtendLikeActivity : MyActivity() ,TabLayout.OnTabSelectedListener{
    lateinit var mLikePagerAdapter:BaseFragmentAdapter<MyFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.activity_index_extend_like
    }

    override fun initView() {

    }

    override fun initData() {
         mLikePagerAdapter = BaseFragmentAdapter<MyFragment<*>>(this)
        mLikePagerAdapter.addFragment(IndexExtendLikeFragment.newInstance("2"),"喜欢我的")
        mLikePagerAdapter.addFragment(IndexExtendLikeFragment.newInstance("1"),"我喜欢的")
        vp_index_extend_like_pager.adapter = mLikePagerAdapter
        // This runs before the listener is registered, so this selection does not call
        // onTabSelected.
        tl_index_extend_like_tab.getTabAt(0)?.select()
        tl_index_extend_like_tab.setOnTabSelectedListener(this)
        // setupWithViewPager rebuilds the tabs from the adapter titles, in the order the pages
        // were added.
        tl_index_extend_like_tab.setupWithViewPager(vp_index_extend_like_pager)

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Clearing here keeps the image on the selected tab only.
        tab?.view?.setBackground(null);

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.view?.setBackgroundResource(R.mipmap.recording_voice_child_titlebox);
    }


}

/*
 * Shows three friend-list pages in a swipeable pager, with tabs built from that pager. Each page
 * is a MakeFriendListTypeFragment created with its own type key. When the filter button is tapped,
 * the type key of the current tab is broadcast on the "make_friend_screen" LiveEventBus channel
 * for listeners to react to.
 */
package com.elvevan.qqxq.feature.home.index

import android.view.View
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.HomeActivity
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_index_makefriend.*

class MakefriendFragment  : MyFragment<HomeActivity>(), TabLayout.OnTabSelectedListener{

    // Created and filled in initView; as a lateinit, reading it before initView throws.
    lateinit var mIndexPagerAdapter: BaseFragmentAdapter<MyFragment<*>>

    companion object {

        fun newInstance(): MakefriendFragment {
            return MakefriendFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_makefriend
    }

    @SingleClick
    override fun onClick(v: View?) {
        // A null view has a null id, so it matches no branch and the tap is ignored.
        when(v?.id){
            R.id.tv_make_friend_screen->{
                // The tab position tracks the pager through setupWithViewPager, so position 1
                // posts "newshower", the same key given to the second page in initView; -1 (no tab
                // selected) matches no branch.
                var posttion = tl_make_friend_tab.selectedTabPosition
                when(posttion){
                    0->{
                        LiveEventBus.get<Any>("make_friend_screen").post("newstar");
                    }
                    1->{
                        LiveEventBus.get<Any>("make_friend_screen").post("newshower");
                    }
                    2->{
                        LiveEventBus.get<Any>("make_friend_screen").post("city");
                    }
                    3->{
                        LiveEventBus.get<Any>("make_friend_screen").post("video");
                    }
                }

            }
        }
    }


    override fun initView() {
        // The adapter is attached before setupWithViewPager because the tabs are generated from
        // the pager's adapter at that call.
        mIndexPagerAdapter = BaseFragmentAdapter(this)
        mIndexPagerAdapter.addFragment(MakeFriendListTypeFragment.newInstance("newstar"), "名优")
        mIndexPagerAdapter.addFragment(MakeFriendListTypeFragment.newInstance("newshower"), "新秀")
        mIndexPagerAdapter.addFragment(MakeFriendListTypeFragment.newInstance("city"), "附近")
        vp_make_friend_pager.adapter = mIndexPagerAdapter

        tl_make_friend_tab.setupWithViewPager(vp_make_friend_pager)
        // Sends taps on the filter button to onClick above.
        setOnClickListener(R.id.tv_make_friend_screen)
    }

    override fun initData() {
    }


    // The tab callbacks do nothing; onClick reads the selected tab when it needs it.
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
    }
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}

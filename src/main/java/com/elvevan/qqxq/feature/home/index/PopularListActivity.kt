/*
 * Shows a two-page ranking screen for one room: a ViewPager holds a wealth page and a charm page,
 * each a PopularListFragment built with the room id from the launch extras. start() stores that id
 * under the key RoomId, and initView reads it back and builds both pages. The two title views act
 * as tabs by setting the pager's current item. Every page change reaches onPageSelected, which
 * restyles the titles, so the highlight follows both swipes and title taps.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.hjq.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.activity_popular_list.*

/**
 * describe：主播排行 页面
 *
 */
class PopularListActivity : MyActivity(), ViewPager.OnPageChangeListener {

    // Filled once in initView with page 0 as wealth and page 1 as charm, the order that onClick
    // and onPageSelected both rely on.
    var mDynamicPagerAdapter: BaseFragmentAdapter<MyFragment<*>>? = null
    private var mRoomId: String = ""

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_popular_list_wealth -> {
                vp_popular_list_pager.currentItem = 0
            }
            R.id.tv_popular_list_charm -> {

                vp_popular_list_pager.currentItem = 1
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_list
    }

    override fun initView() {
        intent.extras?.let {
            // If the bundle lacks RoomId, getString gives null and toString() turns it into the
            // text null, which both pages then receive; with no extras at all the id stays empty.
            mRoomId = it.getString("RoomId").toString()
        }
        setOnClickListener(R.id.tv_popular_list_wealth, R.id.tv_popular_list_charm)
        mDynamicPagerAdapter = BaseFragmentAdapter(this)
        mDynamicPagerAdapter!!.addFragment(PopularListFragment.newInstance("wealth", mRoomId))
        mDynamicPagerAdapter!!.addFragment(PopularListFragment.newInstance("charm", mRoomId))
        vp_popular_list_pager.adapter = mDynamicPagerAdapter
        // Registered after the adapter is set, so page changes from taps or swipes reach
        // onPageSelected.
        vp_popular_list_pager.addOnPageChangeListener(this)
    }

    override fun initData() {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                setSelectedWealth()
            }
            1 -> {
                setSelectedCharm()
            }
        }
    }

    /**
     * 设置标题选中
     */
    fun setSelectedWealth(){
        // The selected title is set to 18 sp in whiteFE and the other to 14 sp in redAE;
        // setSelectedCharm applies the same pair the other way round.
        tv_popular_list_wealth.setTextSize(18f)
        tv_popular_list_wealth.setTextColor(ContextCompat.getColor(this, R.color.whiteFE))

        tv_popular_list_charm.setTextSize(14f)
        tv_popular_list_charm.setTextColor(ContextCompat.getColor(this, R.color.redAE))
    }

    /**
     * 设置标题选中
     */
    fun setSelectedCharm(){
        tv_popular_list_charm.setTextSize(18f)
        tv_popular_list_charm.setTextColor(ContextCompat.getColor(this, R.color.whiteFE))

        tv_popular_list_wealth.setTextSize(14f)
        tv_popular_list_wealth.setTextColor(ContextCompat.getColor(this, R.color.redAE))
    }

    companion object {
        /**
         * The key RoomId must match the one initView reads.
         */
        fun start(roomId: String) {
            val bundle = Bundle()
            bundle.putString("RoomId", roomId)
            ActivityUtils.startActivity(bundle, PopularListActivity::class.java)
        }
    }
}

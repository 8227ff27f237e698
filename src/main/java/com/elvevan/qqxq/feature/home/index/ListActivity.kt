/*
 * Shows four ranking pages in a ViewPager linked to a TabLayout, with start as the entry point
 * that packs a type and a room id into the launch intent. Pages are added in a fixed order, and
 * onTabSelected relies on that order. It swaps the selected tab for a bold white TextView and sets
 * the title bar background that matches the tab's position, while onTabUnselected restores default
 * tab rendering.
 */
package com.elvevan.qqxq.feature.home.index

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.CheckNet
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

class ListActivity : MyActivity(), TabLayout.OnTabSelectedListener {
    companion object {

        @CheckNet
        fun start(context: Context, type: String, roomId: String) {
            val intent = Intent(context, ListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("RoomId", roomId)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // and Android throws otherwise.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    lateinit var mListPagerAdapter: BaseFragmentAdapter<MyFragment<*>>
    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initView() {
        mListPagerAdapter = BaseFragmentAdapter(this)
        // Page order here fixes the tab positions 0 to 3 used by the background switch in
        // onTabSelected, so any reordering of these lines must be mirrored there.
        mListPagerAdapter.addFragment(ListFragment.newInstance("wealth", ""), "财富榜")
        mListPagerAdapter.addFragment(ListFragment.newInstance("charm", ""), "魅力榜")
        mListPagerAdapter.addFragment(ListFragment.newInstance("room", ""), "房间榜")
        mListPagerAdapter.addFragment(ListCpFragment.newInstance(), "CP榜")
        findViewById<ViewPager>(R.id.vp_list_pager).setAdapter(mListPagerAdapter)
        // Added before setupWithViewPager so the first tab selected during setup is styled and
        // sets its title bar background.
        findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_list_tab).addOnTabSelectedListener(this)
        findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_list_tab).setupWithViewPager(findViewById<ViewPager>(
            R.id.vp_list_pager))
    }

    override fun initData() {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.setCustomView(null)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}


    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val textView = TextView(activity)
            textView.gravity = Gravity.CENTER_HORIZONTAL
            // The plain float setter treats 18 as sp.
            textView.textSize = 18f
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.text = it.text
            it.customView = textView
            when (it.position) {
                0 -> titleBar?.setBackgroundResource(R.mipmap.list_title_wealth_bg)
                1 -> titleBar?.setBackgroundResource(R.mipmap.list_title_charm_bg)
                2 -> titleBar?.setBackgroundResource(R.mipmap.list_title_room_bg)
                3 -> titleBar?.setBackgroundResource(R.mipmap.list_title_cp_bg)
                else -> {}
            }

        }
    }


}

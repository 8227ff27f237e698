/*
 * Builds the home index screen: a ViewPager of child fragments paired with a TabLayout, plus a
 * search button that opens RoomSearchActivity. initView fills the adapter and links the pager and
 * tabs. The selected tab is redrawn as a bold TextView with an indicator drawable beneath it, and
 * it goes back to default rendering when unselected. initData listens on the event bus for a tab
 * index posted elsewhere and selects that tab, so it relies on initView having built the tabs
 * first.
 */
package com.elvevan.qqxq.feature.home.index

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
import com.elvevan.qqxq.feature.home.room.RoomSearchActivity
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.widget.XCollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

class IndexFragment : MyFragment<HomeActivity>(), TabLayout.OnTabSelectedListener, XCollapsingToolbarLayout.OnScrimsListener {

    companion object {
        fun newInstance(): IndexFragment {
            return IndexFragment()
        }
    }

    lateinit var mIndexPagerAdapter: BaseFragmentAdapter<MyFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    override fun initView() {
        setOnClickListener(R.id.iv_index_list_search)
        mIndexPagerAdapter = BaseFragmentAdapter(this)
        mIndexPagerAdapter.addFragment(IndexRecommendFragment.newInstance(), "更多")
        // The second page is added only when the SpConfigUtils flag check returns false, so the
        // pager holds either one or two pages.
        if (!SpConfigUtils.isReview()){
            mIndexPagerAdapter.addFragment(IndexAccompanyFragment.newInstance(), "陪伴")
        }
        requireView().findViewById<ViewPager>(R.id.vp_index_pager).setAdapter(mIndexPagerAdapter)
        // The listener is registered before setupWithViewPager so the tab selected while the tabs
        // are being built also gets the styled custom view.
        requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_index_tab).setOnTabSelectedListener(this)
        requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_index_tab).setupWithViewPager(requireView().findViewById<ViewPager>(
            R.id.vp_index_pager))

    }

    override fun initData() {
        // 上一个界面点击的时候，选择对应的 Item
        LiveEventBus.get("selectIndexFragment", Int::class.java).observe(this) {
            val tabLayout =requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_index_tab)
            tabLayout.getTabAt(it)?.select()
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_index_list_search -> startActivity(RoomSearchActivity::class.java)
            else -> {}
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}


    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {}

    override fun isStatusBarEnabled(): Boolean {
        // 使用反向的状态栏字体变色
        return !super.isStatusBarEnabled()
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Dropping the custom view returns the tab to TabLayout's default text rendering.
        tab?.setCustomView(null)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val textView = TextView(activity)
            // 文字下方显示指示器图片
            textView.compoundDrawablePadding = -20
            textView.gravity = Gravity.CENTER_HORIZONTAL

            textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null, null,
                context?.let {
                    ContextCompat.getDrawable(
                        it,

                        R.mipmap.index_tabindicator_bg1
                    )
                }
            )
            // COMPLEX_UNIT_PX makes applyDimension return 22 unchanged, and the textSize setter
            // reads it as sp, giving 22sp.
            textView.textSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 22f, resources.displayMetrics)
            textView.setTextColor(ContextCompat.getColor(attachActivity, R.color.black))
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.text = it.text
            it.customView = textView
        }
    }

}

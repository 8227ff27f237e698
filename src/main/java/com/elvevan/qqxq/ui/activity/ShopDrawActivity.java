/*
 * Builds a five-tab pager: the two chest goods lists come first, then the three wish-record lists.
 * The tab strip takes its tabs from the pager's adapter. All setup happens in initView, so
 * initData is empty, and the title bar's right action opens the winning records.
 */
package com.elvevan.qqxq.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.ui.fragment.FiftyFragment;
import com.elvevan.qqxq.ui.fragment.PrizeBeenFragment;
import com.elvevan.qqxq.ui.fragment.PrizeComingFragment;
import com.elvevan.qqxq.ui.fragment.PrizeNotFragment;
import com.elvevan.qqxq.ui.fragment.TenFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;

/**
 * 钻石许愿：普通 / 超级宝箱的商品，以及我的许愿记录（全部、进行中、已揭晓）；标题栏右侧进入中奖记录。
 */
public final class ShopDrawActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_draw;
    }

    @Override
    protected void initView() {
        // Pages appear in the order they are added, and the string passed with each page is its
        // title.
        BaseFragmentAdapter<MyFragment<?>> adapter = new BaseFragmentAdapter<>(this);
        adapter.addFragment(TenFragment.getInstance(), "普通宝箱");
        adapter.addFragment(FiftyFragment.getInstance(), "超级宝箱");
        adapter.addFragment(PrizeNotFragment.getInstance(), "我的许愿");
        adapter.addFragment(PrizeComingFragment.getInstance(), "进行中");
        adapter.addFragment(PrizeBeenFragment.getInstance(), "已揭晓");
        ViewPager pager = findViewById(R.id.vp_shop_draw_home_pager);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tl_shop_draw_home_tab);
        // setupWithViewPager creates one tab per page of the pager's adapter, labelled from the
        // adapter's page titles.
        tabs.setupWithViewPager(pager);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRightClick(View v) {
        startActivity(WinningRecordActivity.class);
    }
}

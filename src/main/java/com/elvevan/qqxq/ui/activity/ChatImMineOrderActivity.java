/*
 * Order screen with two swipeable pages, a receiving-orders fragment and a place-order fragment. A
 * ViewPager hosts them and a TabLayout is bound to it, with the first tab selected on start.
 */
package com.elvevan.qqxq.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.ui.adapter.MIneInfoAdapter;
import com.elvevan.qqxq.ui.fragment.PlaceOrderFragment;
import com.elvevan.qqxq.ui.fragment.ReceivingOrdersFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChatImMineOrderActivity extends MyActivity {
    private TabLayout order_tab;
    private ViewPager order_pager;
    private MIneInfoAdapter mIneInfoAdapter;
    private List<Fragment> mList;
    private TitleBar title_bar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_im_mine_order;
    }

    @Override
    protected void initView() {
        order_tab = findViewById(R.id.order_tab);
        order_pager = findViewById(R.id.order_pager);
        mList = new ArrayList<>();
        // List order sets page and tab order: index 0 is receiving, index 1 is placing.
        mList.add(ReceivingOrdersFragment.getInstance());
        mList.add(PlaceOrderFragment.getInstance());
        mIneInfoAdapter = new MIneInfoAdapter(getSupportFragmentManager(), mList);
        order_pager.setAdapter(mIneInfoAdapter);
        // This must follow setAdapter, since the tabs are built from the adapter's pages.
        order_tab.setupWithViewPager(order_pager);
        // getTabAt(0) is non-null only because setupWithViewPager has already created the tabs.
        order_tab.getTabAt(0).select();
    }

    @Override
    protected void initData() {
    }
}

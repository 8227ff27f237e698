/*
 * Serves the caller's fragment list as pager pages and titles them from a fixed two-entry array.
 */
package com.elvevan.qqxq.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单的两页：0 我下的单（ReceivingOrdersFragment，type place），1 我接的单（PlaceOrderFragment，type receive）
 */
public class MIneInfoAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"我下的单", "我接的单"};

    private final List<Fragment> fragments;

    public MIneInfoAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the visible page is resumed; off-screen pages stop at STARTED,
        // so their onResume runs only when they are shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the two titles get a null title; a third fragment, for example, gets no
        // label.
        return position < TITLES.length ? TITLES[position] : null;
    }
}

/*
 * Returns pages straight from the caller's list and gives every tab the same title, whatever its
 * position.
 */
package com.elvevan.qqxq.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the goods detail screen (the past periods); each page is titled "往期揭晓".
 * A state adapter, so a new adapter with a new list replaces the old pages.
 */
public class ShopDrawPageAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;

    public ShopDrawPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the shown page is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The list is kept as given, not copied, so a change to it needs notifyDataSetChanged
        // before the pager sees it.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "往期揭晓";
    }
}

/*
 * Fragment that only supplies the fragment_follow_user layout, with empty view and data setup. It
 * is handed out as one lazily created shared instance.
 */
package com.elvevan.qqxq.feature.home.message;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;

public class FollowListFragment extends MyFragment<MyActivity> {
    private static FollowListFragment instance;

    /**
     * The cached instance is never cleared in this class, so every call returns the same object.
     */
    public static FollowListFragment getInstance() {
        if (instance == null) {
            instance = new FollowListFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_user;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

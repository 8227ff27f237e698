/*
 * Fragment that only supplies the fragment_fans_user layout, with empty view and data setup. It is
 * handed out as one lazily created shared instance.
 */
package com.elvevan.qqxq.feature.home.message;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;

public class FansListFragment extends MyFragment<MyActivity> {
    private static FansListFragment instance;

    /**
     * The cached instance is never cleared in this class, so the same object is returned on every
     * call.
     */
    public static FansListFragment getInstance() {
        if (instance == null) {
            instance = new FansListFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_user;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

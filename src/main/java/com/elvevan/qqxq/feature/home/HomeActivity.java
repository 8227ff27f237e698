package com.elvevan.qqxq.feature.home;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;

/**
 * The screen a signed-in user lands on after the splash and login screens.
 */
public class HomeActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}

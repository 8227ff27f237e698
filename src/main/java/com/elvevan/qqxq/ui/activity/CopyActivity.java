/*
 * Screen that only inflates R.layout.copy_activity; initView and initData are empty, so it loads
 * nothing and wires no listeners.
 */
package com.elvevan.qqxq.ui.activity;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;

public final class CopyActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

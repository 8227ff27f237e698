/*
 * Shows the about screen: it returns only its layout resource, and its view and data setup hooks
 * do nothing.
 */
package com.elvevan.qqxq.ui.activity;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;

public final class AboutActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}

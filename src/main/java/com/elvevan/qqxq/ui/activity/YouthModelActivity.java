/*
 * Shows the youth-mode screen from its layout and connects its confirm button to a listener that
 * opens the password screen, with a guard against rapid repeat taps.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.widget.CustomButton;

public class YouthModelActivity extends MyActivity {

    private CustomButton confirm_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        confirm_btn = findViewById(R.id.confirm_btn);

        // The listener keeps this activity so it can start the next screen from it.
        confirm_btn.setOnClickListener(new YouthModelClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youth_model;
    }

    @Override
    protected void initData() {

    }
}

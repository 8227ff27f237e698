/*
 * Shows the screen reached while youth mode is on. Its confirm button opens the password screen
 * through a rapid-tap guard, while title-bar taps do nothing and back presses are swallowed. That
 * leaves the button as the only way forward.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.widget.CustomButton;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class YouthOpenActivity extends MyActivity {

    private TitleBar bar;
    private CustomButton confirm_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        bar = findViewById(R.id.bar);
        confirm_btn = findViewById(R.id.confirm_btn);

        bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // The listener holds this activity so it can launch the password screen.
        confirm_btn.setOnClickListener(new YouthOpenClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youth_open;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        //拦截
    }
}

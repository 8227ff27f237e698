/*
 * Shows a password entry whose role depends on the stored youth-mode flag. With the mode off, the
 * user sets a new password; with it on, the user verifies the password to turn the mode off.
 * initView binds the views, labels them for the current mode, and raises the soft keyboard shortly
 * after creation. It then hands the confirm tap to YouthPwdClickListener, which reads password1
 * directly.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.widget.CustomButton;
import com.elvevan.qqxq.widget.YouthPwdView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class YouthPwdActivity extends MyActivity {
    private TitleBar titleBar;
    /**
     * Left package-private so YouthPwdClickListener can read the typed text.
     */
    YouthPwdView password1;
    private CustomButton confirm_btn;
    private TextView text1,text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        password1 = findViewById(R.id.password1);
        confirm_btn = findViewById(R.id.confirm_btn);
        text1 =findViewById(R.id.text1);
        text2 =findViewById(R.id.text2);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // Focus and the keyboard are requested 100 ms after initView rather than right away, on a
        // Handler bound to the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //显示软键盘
                password1.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(password1, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        password1.setOnTextFinishListener(new YouthPwdView.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence sequence, int action) {

            }
        });
        // The flag is read once here, so the labels match the mode as it was when the screen
        // opened; false means the user is creating a password.
        if(SpConfigUtils.getYouthModel() == false){
            confirm_btn.setText("确定");
            text1.setText("设置密码");
            text2.setText("启动青少年模式，需先设置独立密码");
            titleBar.setTitle("设置密码");
        }else{
            confirm_btn.setText("关闭青少年模式");
            text1.setText("校验密码");
            text2.setText("关闭青少年模式，需先校验独立密码");
            titleBar.setTitle("设置密码");
        }

        // The listener reads password1 and the flag itself on each accepted tap.
        confirm_btn.setOnClickListener(new YouthPwdClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youth_pwd;
    }

    @Override
    protected void initData() {
    }

}

/*
 * Confirms a youth-mode password by asking for it a second time. initView reads the first entry
 * from the "youthpwd" intent extra, wires the title bar's back action, focuses the PIN view with
 * the soft keyboard and sets up the confirm button. On a matching entry the button turns on youth
 * mode and saves the password through SpConfigUtils. It then finishes activities through
 * ActivityStackManager and opens YouthOpenActivity.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.helper.ActivityStackManager;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.widget.CustomButton;
import com.elvevan.qqxq.widget.YouthPwdView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class VerificationActivity extends MyActivity {

    private TitleBar titleBar;
    YouthPwdView password1;
    private CustomButton confirm_btn;
    /**
     * The password from the previous screen; the confirm check compares the new entry against it.
     */
    String pwd;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initView() {
        // Read once here, so every later comparison uses the value from the launching intent.
        pwd = getIntent().getStringExtra("youthpwd");
        titleBar=findViewById(R.id.titleBar);
        password1 = findViewById(R.id.password1);
        confirm_btn=findViewById(R.id.confirm_btn);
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
        // Runs 100 ms later on a Handler for the current thread; the PIN view then takes focus and
        // the keyboard is requested with SHOW_IMPLICIT.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                password1.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(password1, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
        password1.setOnTextFinishListener(new YouthPwdView.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence text, int textNum) {

            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            // Repeated fast clicks are filtered out by the SingleClick aspect
            @SingleClick
            @Override
            public void onClick(View view) {
                // Empty input is rejected first, then a mismatch with pwd, each with its own
                // toast; only an exact string match saves anything.
                if (TextUtils.isEmpty(password1.getText().toString())) {
                    toast("密码不能为空");
                } else if (!pwd.equals(password1.getText().toString())) {
                    toast("两次输入密码不同");
                } else {
                    // The mode flag and password are stored before the activity stack is changed
                    // and the next screen starts.
                    SpConfigUtils.setYouthModel(true);
                    SpConfigUtils.setYouthPwd(password1.getText()
                            .toString());
                    ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                    startActivity(YouthOpenActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}

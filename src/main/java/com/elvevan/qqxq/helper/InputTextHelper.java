/*
 * Enables a main view only while every registered text view holds at least one character. The
 * Builder collects the text views and the main view. build then registers the helper as a text
 * watcher on each text view and applies the rule once, so the button state is correct before any
 * typing. After that, afterTextChanged re-checks on every edit until removeViews detaches the
 * watchers.
 */
package com.elvevan.qqxq.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框监听：只有所有输入框都有内容时，主按钮才可以点击
 */
public final class InputTextHelper implements TextWatcher {

    private final List<TextView> mViewSet = new ArrayList<>();
    private View mMainView;

    private InputTextHelper() {
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 所有输入框都有内容时启用主按钮，否则禁用
     */
    public void notifyChanged() {
        if (mMainView == null) {
            return;
        }
        // With no text views registered, the main view is enabled. Whitespace counts as content,
        // because only an empty string disables the main view.
        boolean enabled = true;
        for (TextView view : mViewSet) {
            if (view.getText().toString().isEmpty()) {
                enabled = false;
                break;
            }
        }
        mMainView.setEnabled(enabled);
    }

    /**
     * 移除所有输入框的监听
     */
    public void removeViews() {
        for (TextView view : mViewSet) {
            view.removeTextChangedListener(this);
        }
        // Once the views are removed, the main view keeps whatever enabled state it last had.
        mViewSet.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private final List<TextView> mViewSet = new ArrayList<>();
        private View mMainView;

        private Builder() {
        }

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        public InputTextHelper build() {
            InputTextHelper helper = new InputTextHelper();
            helper.mMainView = mMainView;
            for (TextView view : mViewSet) {
                helper.mViewSet.add(view);
                view.addTextChangedListener(helper);
            }
            // Checks the current text right away; otherwise pre-filled fields would not update the
            // main view until their next edit.
            helper.notifyChanged();
            return helper;
        }
    }
}

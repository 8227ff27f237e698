/*
 * Default methods that switch one HintLayout, which the implementer supplies through
 * getHintLayout, between a loading state, a message with an optional icon and retry listener, and
 * hidden. Every method fetches the layout again and returns quietly when it is null, so they can
 * be called before the layout exists. showEmpty, showError and the resource overload all end in
 * the CharSequence showLayout, the one place that turns loading off and sets icon, hint and
 * listener. showLoading sets the same fields itself, using icon 0 and a null listener.
 */
package com.elvevan.qqxq.action;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.widget.HintLayout;

/**
 * 状态布局意图：在 HintLayout 上显示加载中、空数据、出错，或恢复内容
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    HintLayout getHintLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        HintLayout layout = getHintLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        // Icon 0 and a null listener take the place of whatever an earlier empty or error state
        // set, so the loading view carries no retry action.
        layout.setIcon(0);
        layout.setLoading(true);
        layout.setHint("加载中…");
        layout.setOnRetryListener(null);
    }

    /**
     * 显示加载完成，恢复内容
     */
    default void showComplete() {
        HintLayout layout = getHintLayout();
        // Hides only while shown, so a repeated call, or a call before any other state, does
        // nothing.
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        showEmpty("暂无数据");
    }

    /**
     * 显示自定义文字的空提示
     */
    default void showEmpty(CharSequence hint) {
        showLayout(0, hint, null);
    }

    /**
     * 显示错误提示，点击后回调 listener 重试
     */
    default void showError(View.OnClickListener listener) {
        HintLayout layout = getHintLayout();
        if (layout == null) {
            return;
        }
        // The network is checked only when the system ConnectivityManager is available; without it
        // the general request-error text is used. A null active network counts as offline, so with
        // no connection the user sees the connection-unavailable text, and with a connected
        // network the request-error text. Both texts keep the retry listener.
        ConnectivityManager manager = ContextCompat.getSystemService(layout.getContext(), ConnectivityManager.class);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                showLayout(0, "网络连接不可用，点击重试", listener);
                return;
            }
        }
        showLayout(0, "请求出错，点击重试", listener);
    }

    /**
     * 显示自定义提示（文字取自资源）
     */
    default void showLayout(@DrawableRes int iconId, @StringRes int hintId, View.OnClickListener listener) {
        HintLayout layout = getHintLayout();
        // The string is resolved from the layout's context. With no layout it passes null, and the
        // other overload then returns at once because the layout is still null.
        showLayout(iconId, layout == null ? null : layout.getContext().getString(hintId), listener);
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(@DrawableRes int iconId, CharSequence hint, View.OnClickListener listener) {
        HintLayout layout = getHintLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setLoading(false);
        layout.setIcon(iconId);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }
}

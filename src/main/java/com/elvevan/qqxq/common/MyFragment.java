/*
 * Fragment base that connects its TitleBar to its own click callbacks once the view exists, and
 * serves as a default HTTP listener. A request start shows the host activity's loading dialog and
 * its end hides it. A success that is HttpData toasts its message, and a failure toasts the
 * exception message. The TitleBar is looked up once per view and cached until onDestroyView, and
 * the dialog calls are skipped when no activity is attached.
 */
package com.elvevan.qqxq.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elvevan.qqxq.action.TitleBarAction;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.http.model.HttpData;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * 项目中 Fragment 懒加载基类：加载对话框交给所依附的 Activity，请求回调与 MyActivity 相同
 */
public abstract class MyFragment<A extends MyActivity> extends BaseFragment<A>
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
    }

    /**
     * 根布局；子类在界面存在期间直接用它查找控件
     */
    @NonNull
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public TitleBar getTitleBar() {
        // Searched lazily in the root view and cached. If none is found, the search runs again on
        // the next call.
        if (mTitleBar == null && getView() instanceof ViewGroup) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    /**
     * 是否在 Fragment 使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so a recreated view looks up its own TitleBar
        // instead of keeping the old one.
        mTitleBar = null;
        super.onDestroyView();
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMsg());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}

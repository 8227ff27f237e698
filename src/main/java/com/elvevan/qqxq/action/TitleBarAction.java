/*
 * Lets a screen find its TitleBar and react to its clicks. The three click callbacks default to
 * doing nothing, so implementers override only the ones they need. obtainTitleBar searches a view
 * tree and returns the first TitleBar it meets. getRightTitle and setRightTitle go through
 * getTitleBar and quietly do nothing when it returns null.
 */
package com.elvevan.qqxq.action;

import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    TitleBar getTitleBar();

    /**
     * 左项被点击
     */
    @Override
    default void onLeftClick(View v) {
    }

    /**
     * 标题被点击
     */
    @Override
    default void onTitleClick(View v) {
    }

    /**
     * 右项被点击
     */
    @Override
    default void onRightClick(View v) {
    }

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象，没有则返回 null
     */
    /** Text of the title bar's right button */
    default CharSequence getRightTitle() {
        return getTitleBar() != null ? getTitleBar().getRightTitle() : null;
    }

    default void setRightTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(title);
        }
    }

    /**
     * Depth first in child order: a TitleBar nested inside the first child is found before a
     * TitleBar that is itself the second child. A null group, or a tree without a TitleBar, gives
     * null.
     */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}

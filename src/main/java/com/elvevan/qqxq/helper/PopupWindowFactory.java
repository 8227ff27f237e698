/*
 * Wraps one PopupWindow sized to its content view and guards show and dismiss, so a repeated call
 * to either one does nothing.
 */
package com.elvevan.qqxq.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 包一层 PopupWindow：内容视图自适应大小，显示在给定位置（如录音时的提示框）
 */
public class PopupWindowFactory {

    private final PopupWindow mPopupWindow;

    public PopupWindowFactory(Context context, View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are not delivered to the popup, so it stays open until dismiss is
        // called.
        mPopupWindow.setOutsideTouchable(false);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A popup that is already showing is left where it is rather than moved to the new
        // position.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}

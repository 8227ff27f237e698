/*
 * Colours an activity's status bar and picks the icon tone from the colour's luminance, so the
 * icons stay readable.
 */
package com.elvevan.qqxq.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * 状态栏工具
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 设置状态栏颜色；浅色背景配深色图标，深色背景配浅色图标
     */
    public static void setStatusBar(@ColorInt int color, Activity activity) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and system-bar backgrounds drawn for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // calculateLuminance ranges from 0 to 1: white (1.0) gets dark icons, while black (0.0) or
        // a mid grey (about 0.22) keeps light icons.
        if (ColorUtils.calculateLuminance(color) > 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing only this bit keeps the other system UI flags already set on the decor
            // view.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}

/*
 * Converts dp to whole pixels using the system display density.
 */
package com.elvevan.qqxq.widget;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(float dp) {
        // Adding 0.5 rounds the result: 3 dp at density 1.5 gives 4.5, so 5 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Throttles actions app-wide through one shared timestamp. A call inside the interval reports a
 * double click without moving the timestamp, so calls at 0, 1000 and 1600 ms return false, true,
 * false.
 */
package com.elvevan.qqxq.helper;

import android.os.SystemClock;

/**
 * 防双击判断
 */
public final class DoubleClickHelper {

    /** 两次调用间隔小于这个时间算作双击 */
    private static final long INTERVAL = 1500;

    private static long sLastTime;

    private DoubleClickHelper() {
    }

    /**
     * 距离上一次调用是否在 1.5 秒之内；否则记下这次的时间
     */
    public static synchronized boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastTime != 0 && now - sLastTime < INTERVAL) {
            return true;
        }
        sLastTime = now;
        return false;
    }
}

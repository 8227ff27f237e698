/*
 * Static logging helpers that pass a tag and a message to TXCLog at error, warning, info or debug
 * level, with one method per level.
 */
package com.elvevan.qqxq.service.base;

import com.tencent.liteav.basic.log.TXCLog;

public class TRTCLogger {
    public static void e(String tag, String info) {
        TXCLog.e(tag, info);
    }

    public static void w(String tag, String info) {
        TXCLog.w(tag, info);
    }

    public static void i(String tag, String info) {
        TXCLog.i(tag, info);
    }

    public static void d(String tag, String info) {
        TXCLog.d(tag, info);
    }
}

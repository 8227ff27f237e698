// Stand-in for the TRTC SDK's logger (com.tencent.liteav.basic.log.TXCLog): writes to logcat.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {

    public static void e(String tag, String info) {
        Log.e(tag, info);
    }

    public static void w(String tag, String info) {
        Log.w(tag, info);
    }

    public static void i(String tag, String info) {
        Log.i(tag, info);
    }

    public static void d(String tag, String info) {
        Log.d(tag, info);
    }
}

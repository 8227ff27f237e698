// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.Logger): holds the app's logger for the push SDK.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
    }

    /** Writes a line through the app's logger, if one is set. */
    static void log(String content) {
        if (sLogger != null) {
            sLogger.log(content);
        }
    }
}

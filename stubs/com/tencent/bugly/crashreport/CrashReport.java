// Stand-in for Bugly (com.tencent.bugly.crashreport.CrashReport): crash reporting. Nothing is
// collected or uploaded; crashes go to the default handler as usual.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Empty, unlike Bugly's real setup.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}

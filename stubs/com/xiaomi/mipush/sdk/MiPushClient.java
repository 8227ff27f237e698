// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient): push registration. The Xiaomi push
// service cannot be reached from here, so nothing is registered and no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush skipped: Xiaomi push service is not available");
    }
}

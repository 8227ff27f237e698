// Stand-in for OPPO push (com.heytap.msp.push.HeytapPushManager): the OPPO push service cannot be
// reached from here, so registering never completes and the callback is never called.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }
}

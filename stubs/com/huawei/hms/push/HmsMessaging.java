// Stand-in for Huawei push (com.huawei.hms.push.HmsMessaging): HMS Core is not present here, so
// turning push on fails with an exception saying so.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {

    private static HmsMessaging sInstance;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsMessaging();
        }
        return sInstance;
    }

    public Task<Void> turnOnPush() {
        return new Task<>(new IllegalStateException("HMS Core is not available"));
    }
}

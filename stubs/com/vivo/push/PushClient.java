// Stand-in for vivo push (com.vivo.push.PushClient): the vivo push client. The vivo push service
// cannot be reached from here, so initialising it sets nothing up and no message ever arrives.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {

    private static PushClient sInstance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    /**
     * This never throws here, while vivo push can fail with VivoPushException.
     */
    public void initialize() throws VivoPushException {
    }
}

// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): app payment. Alipay cannot be reached
// from here, so every payment answers unpaid: resultStatus "6001" (cancelled by the user). Only a
// test may make the next payment answer another status, through setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_CANCELLED = "6001";

    private static volatile String sNextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus of the next payV2 call (e.g. "9000" for paid). */
    public static void setNextResultStatus(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    /** Returns resultStatus, result and memo, like the SDK's answer. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once without opening Alipay, while the real payV2 blocks until the user
        // leaves the payment screen.
        String status;
        synchronized (PayTask.class) {
            status = sNextResultStatus != null ? sNextResultStatus : STATUS_CANCELLED;
            sNextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }
}

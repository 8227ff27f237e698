// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): QQ login. The QQ app cannot be reached from
// here, so a login reports an error at once and no session ever becomes valid; a login result
// delivered to onActivityResultData is still parsed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Error code reported when the QQ app cannot be reached. */
    public static final int ERROR_QQ_UNAVAILABLE = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    /** Reports ERROR_QQ_UNAVAILABLE to the listener and returns it. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not available", "appId=" + mAppId));
        }
        return ERROR_QQ_UNAVAILABLE;
    }

    /**
     * Passes the result of the QQ login screen to the listener: cancelled, the JSON answer found
     * under Constants.KEY_RESPONSE, or an error. Returns false for any other request code.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(Constants.KEY_RESPONSE);
        if (response == null) {
            listener.onError(new UiError(-1, "no login response", null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, "bad login response", e.getMessage()));
        }
        return true;
    }
}

// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): QQ login. A login opens the QQ app's login
// screen for a result (Constants.REQUEST_LOGIN) when the QQ app is installed, and reports an error at
// once otherwise; no session ever becomes valid here. The result delivered to onActivityResultData
// is parsed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Error code reported when the QQ app cannot be reached. */
    public static final int ERROR_QQ_UNAVAILABLE = -6;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String LOGIN_ACTION = "com.tencent.mobileqq.action.LOGIN";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * This is always false here. In the QQ SDK it becomes true once a login has stored a token
     * that has not expired.
     */
    public boolean isSessionValid() {
        return false;
    }

    /** Ends the session; as none ever becomes valid here, there is nothing to end. */
    public void logout(Context context) {
    }

    /** Opens the QQ app's login screen and returns 0, or reports ERROR_QQ_UNAVAILABLE and returns it. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(LOGIN_ACTION).setPackage(QQ_PACKAGE)
                .putExtra("client_id", mAppId).putExtra("scope", scope);
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            // no QQ app: fall through to the error
        }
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

    /** Hands a share (req_type, title, summary, targetUrl, ...) to the QQ app, or reports ERROR_QQ_UNAVAILABLE. */
    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        share(activity, "com.tencent.mobileqq.action.SHARE_TO_QQ", params, listener);
    }

    /** Hands a share to the QZone page of the QQ app, or reports ERROR_QQ_UNAVAILABLE. */
    public void shareToQzone(Activity activity, android.os.Bundle params, IUiListener listener) {
        share(activity, "com.tencent.mobileqq.action.SHARE_TO_QZONE", params, listener);
    }

    private void share(Activity activity, String action, android.os.Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivity(new Intent(action).setPackage(QQ_PACKAGE)
                    .putExtra("client_id", mAppId).putExtras(params));
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not available", "appId=" + mAppId));
            }
        }
    }
}

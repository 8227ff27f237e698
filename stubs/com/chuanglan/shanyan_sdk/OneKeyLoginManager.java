// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.OneKeyLoginManager): carrier
// one-key login. There is no carrier here, so init and openLoginAuth report a failure code and the
// app falls back to its other login screens. A test may give a carrier token with setTestToken;
// then init succeeds and openLoginAuth opens (1000) and logs in at once (1000 with that token).
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {

    /** Auth page opened / login succeeded. */
    public static final int CODE_SUCCESS = 1000;
    /** init succeeded. */
    public static final int CODE_INIT_SUCCESS = 1022;
    /** No carrier network to log in through. */
    public static final int CODE_NO_CARRIER = 1023;

    private static final OneKeyLoginManager sInstance = new OneKeyLoginManager();
    private static volatile String sTestToken;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return sInstance;
    }

    /** For tests only: the token a carrier login hands out; null (the default) means no carrier. */
    public static void setTestToken(String token) {
        sTestToken = token;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is called on the calling thread before init returns, while the real SDK
        // answers later, after checking the carrier network.
        if (sTestToken != null) {
            listener.getInitStatus(CODE_INIT_SUCCESS, result(CODE_INIT_SUCCESS, "init succeeded", null));
        } else {
            listener.getInitStatus(CODE_NO_CARRIER, result(CODE_NO_CARRIER, "no carrier network", null));
        }
    }

    /** No auth page is ever drawn, so the theme is not used. */
    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String token = sTestToken;
        if (token == null) {
            if (openListener != null) {
                openListener.getOpenLoginAuthStatus(CODE_NO_CARRIER, result(CODE_NO_CARRIER, "no carrier network", null));
            }
            return;
        }
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_SUCCESS, result(CODE_SUCCESS, "auth page opened", null));
        }
        // Login succeeds at once, with no page shown and no tap; the real SDK reports it only
        // after the user confirms on the auth page.
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(CODE_SUCCESS, result(CODE_SUCCESS, "login succeeded", token));
        }
    }

    /** No auth page is ever drawn, so there is no loading indicator to show or hide. */
    public void setLoadingVisibility(boolean visible) {
    }

    private static String result(int code, String desc, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("innerCode", code);
            json.put("innerDesc", desc);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

// Stand-in for the QQ SDK (com.tencent.connect.common.Constants): request codes and result keys.
package com.tencent.connect.common;

public final class Constants {

    /** Request code of the QQ login screen. */
    public static final int REQUEST_LOGIN = 11101;

    /** Result-intent extra holding the JSON answer of a QQ request. */
    public static final String KEY_RESPONSE = "key_response";

    private Constants() {
    }
}

// Stand-in for ToastUtils (com.hjq.toast): decides whether a toast is dropped; empty text is dropped.
package com.hjq.toast;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastInterceptor {

    /** True to drop the toast. */
    public boolean intercept(Toast toast, CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}

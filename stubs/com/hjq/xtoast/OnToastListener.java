// Stand-in for XToast (com.hjq.xtoast): hears a floating window being shown and removed.
package com.hjq.xtoast;

public interface OnToastListener {

    void onShow(XToast<?> toast);

    void onDismiss(XToast<?> toast);
}

// Stand-in for XToast (com.hjq.xtoast): a click on a view inside a floating window.
package com.hjq.xtoast;

import android.view.View;

public interface OnClickListener<V extends View> {

    void onClick(XToast<?> toast, V view);
}

// Stand-in for TitleBar (com.hjq.bar): clicks on the left, title and right parts of a TitleBar.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View view);

    void onTitleClick(View view);

    void onRightClick(View view);
}

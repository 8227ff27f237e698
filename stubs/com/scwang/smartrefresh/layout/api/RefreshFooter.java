// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter): a view
// shown below the content while more items load.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** Called when the loading ends. */
    void onFinish(RefreshLayout layout, boolean success);
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter): a
// progress spinner with a "loading" title.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar mProgressView;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        setPadding(0, padding, 0, padding);
        mProgressView = new ProgressBar(context);
        int size = (int) (20 * density);
        addView(mProgressView, new LayoutParams(size, size));
        TextView title = new TextView(context);
        // The title never changes here, while the real footer changes its text for the pull,
        // release and finished states.
        title.setText("正在加载...");
        title.setPadding(padding, 0, 0, 0);
        addView(title);
    }

    /** Size of the spinner in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = size;
        params.height = size;
        mProgressView.setLayoutParams(params);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
    }
}

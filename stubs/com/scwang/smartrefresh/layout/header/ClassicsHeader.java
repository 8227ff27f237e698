// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader): a
// progress spinner with a "refreshing" title and, when enabled, the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView mLastTimeView;
    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView title = new TextView(context);
        // The title is fixed here, while the real header changes it with the pull state.
        title.setText("正在刷新...");
        texts.addView(title);
        mLastTimeView = new TextView(context);
        mLastTimeView.setVisibility(GONE);
        texts.addView(mLastTimeView);
        addView(texts);
    }

    /** Shows or hides the line with the time of the last finished refresh. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        updateLastTime();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        if (success) {
            // The time is kept only in memory, so a new header starts with none, while the real
            // header saves it in shared preferences.
            mLastTime = new Date();
            updateLastTime();
        }
    }

    private void updateLastTime() {
        if (mEnableLastTime && mLastTime != null) {
            mLastTimeView.setText("上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(mLastTime));
            mLastTimeView.setVisibility(VISIBLE);
        } else {
            mLastTimeView.setVisibility(GONE);
        }
    }
}

// Stand-in for the AndroidProject template widget module (com.hjq.widget): a "send code" text that, once started,
// counts down 60 seconds while disabled and then shows its original text again.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView implements Runnable {

    /**
     * Fixed at 60 here; the template's view lets callers change the total through setTotalTime.
     */
    private static final int TOTAL_SECONDS = 60;

    private CharSequence mOriginalText;
    private int mSecondsLeft;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        removeCallbacks(this);
        if (mSecondsLeft == 0) {
            mOriginalText = getText();
        }
        mSecondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        run();
    }

    private void stop() {
        removeCallbacks(this);
        mSecondsLeft = 0;
        setText(mOriginalText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mSecondsLeft == 0) {
            stop();
            return;
        }
        setText(mSecondsLeft + " S");
        mSecondsLeft--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}

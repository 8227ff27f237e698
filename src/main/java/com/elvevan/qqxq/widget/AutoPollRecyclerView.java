/*
 * Scrolls a RecyclerView a little at a time on its own. A Runnable moves it two pixels and posts
 * itself again 16 ms later for as long as mRunning holds, so start and stop only flip the flag and
 * add or remove that one posted callback.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls itself slowly and without end once started, for tickers such as the
 * broadcast strip of the room list (its adapter reports a very large item count).
 */
public final class AutoPollRecyclerView extends RecyclerView {

    /** Time between two scroll steps, in milliseconds */
    private static final long STEP_DELAY = 16;
    /** Pixels moved per step */
    private static final int STEP_PIXELS = 2;

    private boolean mRunning;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                // Both axes are passed, but RecyclerView only moves along the axis its layout
                // manager can scroll. At 2 px per 16 ms that is about 125 px a second.
                scrollBy(STEP_PIXELS, STEP_PIXELS);
                postDelayed(this, STEP_DELAY);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts scrolling; calling it again restarts the steps instead of doubling their speed.
     */
    public void start() {
        stop();
        mRunning = true;
        postDelayed(mStep, STEP_DELAY);
    }

    public void stop() {
        mRunning = false;
        // Also removes the queued step, so no stale callback is left waiting in the queue.
        removeCallbacks(mStep);
    }
}

/*
 * Combines a vertical LinearLayoutManager with a LinearSnapHelper attached on attach, and reports
 * the snapped row once scrolling stops. onAttachedToWindow stores the RecyclerView and binds the
 * helper to it. When the scroll state reaches idle, onScrollStateChanged asks the same helper for
 * the centred view and passes that view's adapter position to the listener. Instances come only
 * from the Builder.
 */
package com.elvevan.qqxq.other;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that works like a picker wheel: scrolling settles with one row in the middle,
 * and the listener hears which row that is.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /**
     * One helper per manager; it handles flings and is also the source of the centred view.
     */
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        mRecyclerView = recyclerView;
        // attachToRecyclerView throws IllegalStateException if another OnFlingListener is already
        // set, so any existing one is cleared first.
        recyclerView.setOnFlingListener(null);
        mSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts as settled, so dragging and the snap animation report
        // nothing; with no listener, or before attach, the callback is skipped.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mListener == null || mRecyclerView == null) {
            return;
        }
        // findSnapView can be null when no child is laid out, for example with an empty adapter,
        // and then nothing is reported.
        View center = mSnapHelper.findSnapView(this);
        if (center != null) {
            mListener.onPicked(mRecyclerView, getPosition(center));
        }
    }

    /**
     * Holds only the context, and each build call makes a new manager.
     */
    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext);
        }
    }

    public interface OnPickerListener {

        /** Scrolling settled with the row at position in the middle */
        void onPicked(RecyclerView recyclerView, int position);
    }
}

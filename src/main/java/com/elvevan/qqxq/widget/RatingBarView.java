/*
 * Draws five text stars in a row and keeps the rating in mStar. setStar clamps the value and
 * redraws every star. Each star's tap calls setStar with its own position, 1 to 5, and then
 * reports the clamped value to the listener. Setting the rating from code does not notify the
 * listener.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars; tapping a star selects it and the ones before it and reports the new count.
 */
public final class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener mListener;
    private float mStar;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setTextSize(18);
            // In pixels, not dp.
            star.setPadding(4, 0, 4, 0);
            final int count = i + 1;
            star.setOnClickListener(v -> {
                setStar(count);
                if (mListener != null) {
                    mListener.onRatingChange(mStar);
                }
            });
            addView(star);
        }
        setStar(0);
    }

    /** Shows the given number of stars as selected (0 to 5) */
    public void setStar(float star) {
        // Clamped to 0..5. A fractional value fills every star below it: 3.5 fills stars 0 to 3,
        // four in all.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < mStar ? "★" : "☆");
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public interface OnRatingChangeListener {

        void onRatingChange(float ratingCount);
    }
}

/*
 * Changes how a fling on a scrolling child drives an AppBarLayout. onNestedPreScroll records
 * whether the last pre-scroll moved with positive dy, and onNestedFling uses that flag, so a
 * pre-scroll must come before a fling for the flag to be meaningful. The fling velocity is forced
 * to match that direction. For a RecyclerView flinging with negative velocity, the fling counts as
 * consumed only when the first attached child is far enough down the adapter.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 重写快速滑动
 */
public class FlingBehavior extends AppBarLayout.Behavior {

    // How many top children to skip
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * Set on every pre-scroll and read by the next fling.
     */
    private boolean isPositive;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // If velocity and the last scroll direction disagree, the sign is flipped. For example,
        // velocityY 800 after dy -5 becomes -800.
        if (((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive))) {
            velocityY = velocityY * -1;
        }
        //velocityY>0 表示手指向上滑动
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // If the first attached child sits at adapter position 5, consumed is true. At
            // position 2 it is false, because the threshold is 3.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        isPositive = dy > 0;
    }
}

/*
 * Extends the material collapsing toolbar so that each change in whether its scrim is shown is
 * stored and reported once to a single listener. The superclass decides when to show or hide the
 * scrim and calls setScrimsShown. The override lets the superclass act first, then compares the
 * new value with the stored one, so repeated calls with the same value notify nobody.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 支持监听渐变状态的 CollapsingToolbarLayout：折叠到显示渐变（scrim）或离开时通知监听
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnScrimsListener mListener;
    /**
     * Starts false, so a first call with shown false is not reported; only a real flip reaches the
     * listener.
     */
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The superclass runs even when the state is unchanged, so the animate request is always
        // honoured before the comparison below.
        super.setScrimsShown(shown, animate);
        if (mScrimsShown != shown) {
            mScrimsShown = shown;
            if (mListener != null) {
                mListener.onScrimsStateChange(this, shown);
            }
        }
    }

    /** Whether the scrim (the collapsed title background) is shown now */
    public boolean isScrimsShown() {
        return mScrimsShown;
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        // One listener at a time; a later call replaces it, and null stops the notifications.
        mListener = listener;
    }

    public interface OnScrimsListener {

        /**
         * 渐变状态变化
         *
         * @param shown 渐变开关
         */
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}

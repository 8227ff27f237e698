// Stand-in for XToast (com.hjq.xtoast): a floating window over an activity (added to the activity's
// WindowManager), optionally timed and draggable; removed when the activity is destroyed.
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

@SuppressWarnings({"unchecked", "rawtypes"})
public class XToast<X extends XToast> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Activity mActivity;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final DecorView mDecorView;
    private final Runnable mCancelRunnable = this::cancel;
    private final ActivityCallbacks mActivityCallbacks = new ActivityCallbacks();

    private boolean mShowing;
    private int mDuration;
    private OnToastListener mListener;

    // Only an activity window can be used here, while XToast can also take an Application to show
    // a system-wide overlay window.
    public XToast(Activity activity) {
        mActivity = activity;
        mWindowManager = activity.getWindowManager();
        mDecorView = new DecorView(activity);
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.CENTER;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    public X setView(int id) {
        mDecorView.removeAllViews();
        LayoutInflater.from(mActivity).inflate(id, mDecorView, true);
        return (X) this;
    }

    /** Removes the window this many milliseconds after it is shown (0 = stays). */
    public X setDuration(int duration) {
        mDuration = duration;
        return (X) this;
    }

    public X setGravity(int gravity) {
        mParams.gravity = gravity;
        return update();
    }

    public X setXOffset(int px) {
        mParams.x = px;
        return update();
    }

    public X setYOffset(int px) {
        mParams.y = px;
        return update();
    }

    public X setAnimStyle(int id) {
        mParams.windowAnimations = id;
        return update();
    }

    /** Lets the user move the window with a finger. */
    public X setDraggable() {
        mDecorView.mDraggable = true;
        return (X) this;
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return (X) this;
    }

    public X setBackground(int viewId, int drawableId) {
        findViewById(viewId).setBackgroundResource(drawableId);
        return (X) this;
    }

    public X setOnClickListener(int viewId, OnClickListener<? extends View> listener) {
        OnClickListener<View> clickListener = (OnClickListener<View>) listener;
        findViewById(viewId).setOnClickListener(view -> clickListener.onClick(this, view));
        return (X) this;
    }

    public X setOnToastListener(OnToastListener listener) {
        mListener = listener;
        return (X) this;
    }

    public void show() {
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mShowing) {
            update();
        } else {
            mWindowManager.addView(mDecorView, mParams);
            mShowing = true;
            mActivity.getApplication().registerActivityLifecycleCallbacks(mActivityCallbacks);
            if (mListener != null) {
                mListener.onShow(this);
            }
        }
        HANDLER.removeCallbacks(mCancelRunnable);
        if (mDuration > 0) {
            HANDLER.postDelayed(mCancelRunnable, mDuration);
        }
    }

    public void cancel() {
        HANDLER.removeCallbacks(mCancelRunnable);
        if (!mShowing) {
            return;
        }
        mShowing = false;
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityCallbacks);
        try {
            mWindowManager.removeViewImmediate(mDecorView);
        } catch (IllegalArgumentException ignored) {
            // The window is already gone with its activity.
        }
        if (mListener != null) {
            mListener.onDismiss(this);
        }
    }

    public <V extends View> V findViewById(int id) {
        return mDecorView.findViewById(id);
    }

    private X update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mDecorView, mParams);
        }
        return (X) this;
    }

    /** Root of the window; when draggable it takes over a touch that moves past the touch slop. */
    private final class DecorView extends FrameLayout {

        private final int mTouchSlop;
        private boolean mDraggable;
        private boolean mDragging;
        private float mDownX;
        private float mDownY;
        private int mStartX;
        private int mStartY;

        DecorView(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!mDraggable) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startDrag(event);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return Math.abs(event.getRawX() - mDownX) > mTouchSlop || Math.abs(event.getRawY() - mDownY) > mTouchSlop;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mDraggable) {
                return super.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startDrag(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!mDragging) {
                        // From here on the window is placed by its top-left corner on the screen.
                        mDragging = true;
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        mStartX = location[0];
                        mStartY = location[1];
                        mParams.gravity = Gravity.TOP | Gravity.START;
                    }
                    mParams.x = mStartX + (int) (event.getRawX() - mDownX);
                    mParams.y = mStartY + (int) (event.getRawY() - mDownY);
                    update();
                    return true;
                default:
                    mDragging = false;
                    return true;
            }
        }

        private void startDrag(MotionEvent event) {
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            mDragging = false;
        }
    }

    private final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) {
                cancel();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

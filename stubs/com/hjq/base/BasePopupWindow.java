// Stand-in for the AndroidProject template base module (com.hjq.base): a PopupWindow with show / dismiss
// listener lists and a Builder that sets it up from a layout.
package com.hjq.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A PopupWindow that runs every added show listener after showAtLocation or showAsDropDown,
 * skipping both when it is already showing, and runs every dismiss listener through its one
 * platform dismiss listener; each loop works on a copy of its list, so listeners may add more
 * while being called. The Builder keeps size, gravity, offsets, animation and listeners until
 * create, which builds the popup once (focusable, outside-touchable, transparent background) and
 * hands over the queued listeners. After create, setters pass straight to the popup, while gravity
 * and offsets are only read when the Builder shows it. setContentView must precede create and
 * findViewById, which throw otherwise.
 */
public class BasePopupWindow extends PopupWindow {

    private final Context mContext;
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        super.setOnDismissListener(() -> {
            for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isShowing()) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        notifyShow();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        notifyShow();
    }

    private void notifyShow() {
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    public interface OnShowListener {

        void onShow(BasePopupWindow popupWindow);
    }

    public interface OnDismissListener {

        void onDismiss(BasePopupWindow popupWindow);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private BasePopupWindow mPopupWindow;
        private View mContentView;

        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mXOffset;
        private int mYOffset;
        private int mAnimStyle = -1;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /** Inflates the layout; its root's layout_width / layout_height become the popup's size. */
        public B setContentView(int id) {
            FrameLayout parent = new FrameLayout(mContext);
            return setContentView(LayoutInflater.from(mContext).inflate(id, parent, false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                mWidth = params.width;
                mHeight = params.height;
            }
            if (mPopupWindow != null) {
                mPopupWindow.setContentView(view);
            }
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public <V extends View> V findViewById(int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView has not been called");
            }
            return mContentView.findViewById(id);
        }

        public B setWidth(int width) {
            mWidth = width;
            if (mPopupWindow != null) {
                mPopupWindow.setWidth(width);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (mPopupWindow != null) {
                mPopupWindow.setHeight(height);
            }
            return (B) this;
        }

        /** Gravity used by showAtLocation / showAsDropDown. */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            if (mPopupWindow != null) {
                mPopupWindow.setAnimationStyle(id);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            if (mPopupWindow != null) {
                mPopupWindow.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (mPopupWindow != null) {
                mPopupWindow.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /** Builds the popup once; later calls return the same popup. */
        public BasePopupWindow create() {
            if (mPopupWindow != null) {
                return mPopupWindow;
            }
            if (mContentView == null) {
                throw new IllegalStateException("setContentView has not been called");
            }
            mPopupWindow = new BasePopupWindow(mContext);
            mPopupWindow.setContentView(mContentView);
            mPopupWindow.setWidth(mWidth);
            mPopupWindow.setHeight(mHeight);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mAnimStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimStyle);
            }
            for (OnShowListener listener : mShowListeners) {
                mPopupWindow.addOnShowListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mPopupWindow.addOnDismissListener(listener);
            }
            mShowListeners.clear();
            mDismissListeners.clear();
            return mPopupWindow;
        }

        public BasePopupWindow showAsDropDown(View anchor) {
            BasePopupWindow popupWindow = create();
            popupWindow.showAsDropDown(anchor, mXOffset, mYOffset, mGravity);
            return popupWindow;
        }

        public BasePopupWindow showAtLocation(View parent) {
            BasePopupWindow popupWindow = create();
            popupWindow.showAtLocation(parent, mGravity, mXOffset, mYOffset);
            return popupWindow;
        }

        public void dismiss() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        public boolean isShowing() {
            return mPopupWindow != null && mPopupWindow.isShowing();
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public Context getContext() {
            return mContext;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(int id) {
            return mContext.getString(id);
        }
    }
}

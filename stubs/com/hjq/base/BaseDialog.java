// Stand-in for the AndroidProject template base module (com.hjq.base): a dialog with its own lifecycle
// (so it can own requests) and a Builder that sets it up from a layout.
// The theme is the context's dialogTheme (an AppCompat one under an AppCompat app theme, which
// AppCompatDialog requires); the animation styles are framework ones.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.base.action.HandlerAction;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends AppCompatDialog implements LifecycleOwner {

    /** No animation chosen: the builder picks one from the gravity. */
    public static final int ANIM_DEFAULT = -1;
    /** Scale in and out. */
    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;
    /** Slide in from and out to the bottom. */
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;

    private LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        super.setOnShowListener(dialog -> {
            if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                // Shown again after a dismiss: a new lifecycle starts.
                mLifecycle = new LifecycleRegistry(this);
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
                listener.onShow(this);
            }
        });
        super.setOnDismissListener(dialog -> {
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    public interface OnShowListener {

        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {

        void onDismiss(BaseDialog dialog);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements LifecycleOwner, HandlerAction, View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;
        private LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mAnimStyle = ANIM_DEFAULT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        /** Inflates the layout; its root's layout_width / layout_height become the window's size. */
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
            if (mDialog != null) {
                mDialog.setContentView(view);
                applyWindow();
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

        /** Makes this builder the click listener of the views with these ids. */
        public void setOnClickListener(int... ids) {
            for (int id : ids) {
                findViewById(id).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            applyWindow();
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            applyWindow();
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            applyWindow();
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            applyWindow();
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            if (mDialog != null) {
                mDialog.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (mDialog != null) {
                mDialog.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /** Builds the dialog once; later calls return the same dialog. */
        public BaseDialog create() {
            if (mDialog != null) {
                return mDialog;
            }
            if (mContentView == null) {
                throw new IllegalStateException("setContentView has not been called");
            }
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // The builder's lifecycle follows the dialog's.
            mDialog.addOnShowListener(dialog -> {
                if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    mLifecycle = new LifecycleRegistry(this);
                    mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                }
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            });
            mDialog.addOnDismissListener(dialog -> mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY));
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            mShowListeners.clear();
            mDismissListeners.clear();
            applyWindow();
            return mDialog;
        }

        private void applyWindow() {
            if (mDialog == null || mDialog.getWindow() == null) {
                return;
            }
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            params.gravity = mGravity;
            if (mAnimStyle != ANIM_DEFAULT) {
                params.windowAnimations = mAnimStyle;
            } else {
                // Only a bottom gravity gets a slide and every other gravity scales, whereas the
                // template's builder also picks top, left and right slides from the gravity.
                params.windowAnimations = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? ANIM_BOTTOM : ANIM_SCALE;
            }
            window.setAttributes(params);
        }

        /** Creates the dialog if needed and shows it. */
        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        @Override
        public Lifecycle getLifecycle() {
            return mLifecycle;
        }

        public Context getContext() {
            return mContext;
        }

        /** The activity the context belongs to, or null. */
        public Activity getActivity() {
            Context context = mContext;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public void startActivity(Class<? extends Activity> clazz) {
            startActivity(new Intent(mContext, clazz));
        }

        public void startActivity(Intent intent) {
            if (getActivity() == null) {
                // Outside an activity the new screen needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(int id) {
            return mContext.getString(id);
        }

        public Drawable getDrawable(int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        public int getColor(int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }
    }
}

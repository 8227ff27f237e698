/*
 * Lays a hint panel over the frame's content. The panel is inflated once, on the first call that
 * needs it, then filled by setIcon, setHint and setLoading and shown or hidden with show and hide.
 * show adds it as the last child so it draws on top; hide only makes it invisible and leaves it
 * attached. isShow reports whether the panel is attached here and visible. Any setter may run
 * before show, since each one inflates the panel if needed.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.R;

/**
 * Frame around a screen's content that can lay a hint (loading, empty, error) over it.
 * The hint layer is inflated on first use and added on top of the children from XML; it takes
 * this layout's own background so the content underneath does not show through.
 */
public final class HintLayout extends FrameLayout {

    /** The hint layer, null until first shown */
    private ViewGroup mHintView;
    private ImageView mIconView;
    private ProgressBar mLoadingView;
    private TextView mTextView;

    public HintLayout(Context context) {
        this(context, null);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the hint layer over the content.
     */
    public void show() {
        initHintView();
        if (isShow()) {
            return;
        }
        // Re-added each time so it stays above children added since it was last shown.
        removeView(mHintView);
        // The last child of a FrameLayout draws on top and gets touches first.
        addView(mHintView);
        mHintView.setVisibility(VISIBLE);
    }

    /**
     * Hides the hint layer, so the content shows again.
     */
    public void hide() {
        if (mHintView != null && isShow()) {
            // INVISIBLE keeps the panel attached, so the next show still detaches and re-adds it
            // to put it back on top.
            mHintView.setVisibility(INVISIBLE);
        }
    }

    public boolean isShow() {
        // A panel attached to some other parent counts as not shown.
        return mHintView != null && mHintView.getParent() == this && mHintView.getVisibility() == VISIBLE;
    }

    public void setIcon(int drawableId) {
        // A 0 id clears the icon and hides its view.
        setIcon(drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId));
    }

    public void setIcon(Drawable drawable) {
        initHintView();
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(int stringId) {
        setHint(stringId == 0 ? null : getResources().getString(stringId));
    }

    public void setHint(CharSequence text) {
        initHintView();
        mTextView.setText(text);
        // Null or empty text hides the text line.
        mTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows a spinner in place of the icon while loading.
     */
    public void setLoading(boolean loading) {
        initHintView();
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            // Turning loading off hides the spinner but leaves the icon hidden; call setIcon to
            // bring it back.
            mIconView.setVisibility(GONE);
        }
    }

    /**
     * Called when the hint layer is tapped (e.g. to retry after an error); null makes it inert.
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        initHintView();
        mHintView.setOnClickListener(listener);
        mHintView.setClickable(true);
    }

    private void initHintView() {
        if (mHintView != null) {
            return;
        }
        // Not attached here, since show attaches it; the layout params are replaced below anyway.
        mHintView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_hint_layout, this, false);
        mIconView = mHintView.findViewById(R.id.iv_hint_icon);
        mLoadingView = mHintView.findViewById(R.id.pb_hint_loading);
        mTextView = mHintView.findViewById(R.id.tv_hint_text);
        if (getBackground() != null) {
            // A new drawable is made from the constant state, so the panel and this layout don't
            // share one drawable. Without a constant state, the same instance is used for both.
            Drawable.ConstantState state = getBackground().getConstantState();
            mHintView.setBackground(state != null ? state.newDrawable() : getBackground());
        }
        // Swallows touches so the covered content can't be used while the hint shows.
        mHintView.setClickable(true);
        // Fills the whole frame so the content is fully covered.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mHintView.setLayoutParams(params);
    }
}

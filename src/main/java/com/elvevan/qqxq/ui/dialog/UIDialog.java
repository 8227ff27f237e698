/*
 * Holds the builder that the app's centred dialogs extend. It inflates a shared layout with a
 * title, a container and cancel and confirm buttons, gives it a rounded white background and a
 * scale animation, and leaves the body and the button work to subclasses. Subclasses fill the
 * container with setCustomView and set the texts through chained setters before the dialog is
 * built.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.elvevan.qqxq.R;
import com.hjq.base.BaseDialog;

/**
 * Base of the app's centred dialogs: a title, the subclass's own view, and cancel / confirm
 * buttons (R.id.tv_ui_cancel / R.id.tv_ui_confirm, which come to the subclass's onClick).
 */
public final class UIDialog {

    /**
     * B is the concrete subclass, so every chained setter returns that type; the casts to B are
     * what the unchecked warning covers.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        /**
         * Shown and hidden together with the cancel button.
         */
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(BaseDialog.ANIM_SCALE);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);

            // White with 10 dp corners, replacing whatever background the layout gives the root.
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics()));
            getContentView().setBackground(background);

            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        /**
         * Puts the subclass's layout between the title and the buttons.
         */
        public B setCustomView(int id) {
            // The layout is inflated against the container so its own layout params are read, but
            // it is not attached, since the overload below adds it.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            // This adds rather than replaces: a second call puts a second view under the first.
            mContainerLayout.addView(view);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // An empty or null title hides the title row.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /**
         * An empty or null text removes the cancel button, leaving confirm alone.
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            mLineView.setVisibility(visibility);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            // Unlike setCancel, an empty text leaves the confirm button shown.
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * Closes the dialog after a button was handled.
         */
        protected void autoDismiss() {
            dismiss();
        }
    }
}

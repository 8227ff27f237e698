/*
 * Builds a dialog with one text field for entering a room lock value, laid out from
 * dialog_room_lock on top of UIDialog.Builder. The constructor finds the input view and registers
 * the builder as its own show listener, so that each time the dialog appears the soft keyboard is
 * requested half a second later. Callers set the hint, the initial content and the digit-only mode
 * through chained setters before showing. A click on the cancel or confirm view calls autoDismiss
 * and then hands the dialog, plus the current text for confirm, to the optional OnListener.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.ui.dialog.UIDialog;
import com.hjq.base.BaseDialog;

public final class LockInputDialog {

    /**
     * Button callbacks. onCancel has an empty default, so a caller only has to implement
     * onConfirm.
     */
    public interface OnListener {

        /**
         * 点击确定按钮时回调
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消按钮时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }


    public static final class Builder extends UIDialog.Builder<Builder> implements BaseDialog.OnShowListener {

        /**
         * Found once in the constructor. Every setter writes to this view, and confirm reads its
         * text back.
         */
        private final EditText mInputView;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setCustomView(R.layout.dialog_room_lock);
            // This lookup has to follow setCustomView, because the input id only exists inside
            // that layout.
            mInputView = findViewById(R.id.tv_input_message);
            addOnShowListener(this);
        }

        public Builder setHint(@StringRes int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        /**
         * Switches to the digit keyboard and limits input to 4 characters, so typing 12345 keeps
         * 1234. setFilters replaces any filters already on the view instead of adding to them.
         */
        public Builder setInputTypeNUmber() {
            mInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(4);
            mInputView.setFilters(filters);
            return this;
        }

        public Builder setContent(@StringRes int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // The length is read after setText, so focus and the cursor only move when text was
            // actually set. For "12" the cursor goes to position 2. Empty content leaves focus
            // untouched.
            int length = mInputView.getText().toString().length();
            if (length > 0) {
                mInputView.requestFocus();
                mInputView.setSelection(length);
            }
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (id == R.id.tv_ui_confirm) {
                // Dismissal comes before the callback. The text is still read from the same view
                // afterwards.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), mInputView.getText().toString());
                }
            }
        }

        @CheckResult
        public Builder setListener(@Nullable OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The keyboard request is posted 500 ms after show instead of being made inside the show
         * callback itself.
         */
        @Override
        public void onShow(BaseDialog dialog) {
            // 延迟弹出软键盘
            postDelayed(() -> {
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                // 显示软键盘
                imm.showSoftInput(mInputView, 0);
            }, 500);
        }
    }
}

/*
 * The Builder wraps one EditText from input_dialog; its setters only configure that field and can
 * be chained in any order before showing. Confirm reads the text at tap time, untrimmed and
 * possibly empty; cancel passes no text.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * One line of text to enter, with cancel / confirm buttons; the buttons close the dialog, then
 * tell the listener (confirm with the text as typed).
 */
public final class InputDialog {

    /** Longest text setInputNUmber allows (a nickname) */
    private static final int NICKNAME_MAX_LENGTH = 10;

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            mInputView = findViewById(R.id.tv_input_message);
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        /** Text already in the box, the cursor after it */
        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Moves the cursor to the end of the new text, e.g. to position 4 for a four-character
            // text.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        /** Limits the number of characters that can be typed (to a nickname's length) */
        public Builder setInputNUmber() {
            // Replaces any other input filters on the field; text beyond the limit is cut off as
            // it is typed or pasted.
            mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NICKNAME_MAX_LENGTH)});
            return this;
        }

        /** Digits only (an amount) */
        public Builder setInputTypeNUmber() {
            // Digits only, with no sign or decimal point, so an amount is a whole number.
            mInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    // The text is passed exactly as typed; checking for empty input is up to the
                    // listener.
                    mListener.onConfirm(getDialog(), mInputView.getText().toString());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Only onConfirm must be implemented.
     */
    public interface OnListener {

        /** The confirm button was tapped */
        void onConfirm(BaseDialog dialog, String content);

        /** The cancel button was tapped */
        default void onCancel(BaseDialog dialog) {
        }
    }
}

/*
 * The Builder shows one message in message_dialog and routes the two buttons by view id: confirm
 * and cancel each call autoDismiss before telling the listener, and with no listener they only
 * close the dialog. setMessage takes either a string resource or text; the resource form resolves
 * the string and goes through the text overload.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * A message with cancel / confirm buttons; the buttons close the dialog, then tell the listener.
 */
public final class MessageDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mMessageView;
        /**
         * Null until setListener; both buttons check it before calling.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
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
                    mListener.onConfirm(getDialog());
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
     * Only onConfirm must be implemented; onCancel does nothing unless overridden.
     */
    public interface OnListener {

        /** The confirm button was tapped */
        void onConfirm(BaseDialog dialog);

        /** The cancel button was tapped */
        default void onCancel(BaseDialog dialog) {
        }
    }
}

/*
 * Shows a fixed message with one 確定 button, which either hands off to the listener or, when none
 * is set, just closes the dialog.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Tells the user this chat is not open to them (neither side belongs to a guild); the button
 * goes to the TipsClickListener, which decides what happens next.
 */
public class TipsDialog extends PlainDialog {

    private TipsClickListener mListener;

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The back key and taps outside can't close it; only the button can.
        setCancelable(false);
    }

    public void setTipsClickListener(TipsClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView confirm = confirmButton(column(24, "对方暂未开通私聊，暂不能聊天", 16));
        confirm.setOnClickListener(v -> {
            // With a listener set, the dialog stays open unless the listener closes it.
            if (mListener != null) {
                mListener.confirm();
            } else {
                dismiss();
            }
        });
    }

    public interface TipsClickListener {

        void confirm();
    }
}

/*
 * Builds its body in onCreate with PlainDialog's column and cancelAndAction helpers, then colours
 * the returned action button red.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Confirms a deletion: the delete button tells the OnDeleteClickListener, which does the work and
 * closes the dialog; cancel just closes it.
 */
public class DeleteDialog extends PlainDialog {

    private OnDeleteClickListener mListener;

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView delete = cancelAndAction(column(20, "确定删除吗？", 17), "删除");
        delete.setTextColor(0xFFFF4444);
        // With a listener set, closing the dialog is left to the listener; without one the button
        // just dismisses, so the dialog never stays open with nothing to act.
        delete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            } else {
                dismiss();
            }
        });
    }

    public interface OnDeleteClickListener {

        void onClick();
    }
}

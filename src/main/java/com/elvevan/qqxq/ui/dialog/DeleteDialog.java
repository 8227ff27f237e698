package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to delete the item that was long-pressed; 删除 goes to the OnDeleteClickListener,
 * which dismisses the dialog once the deletion is done. 取消 just closes it.
 */
public class DeleteDialog extends Dialog {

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
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView delete = new TextView(getContext());
        delete.setText("删除");
        delete.setTextSize(16);
        delete.setTextColor(0xFFFF4B4B);
        delete.setPadding(padding, padding, padding, padding);
        delete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
        root.addView(delete);

        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);

        setContentView(root);
    }

    public interface OnDeleteClickListener {

        void onClick();
    }
}

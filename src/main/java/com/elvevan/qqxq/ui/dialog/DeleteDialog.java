package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirms a deletion: the delete button tells the OnDeleteClickListener, which does the work and
 * closes the dialog; cancel just closes it.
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
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView message = new TextView(getContext());
        message.setText("确定删除吗？");
        message.setTextSize(17);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setPadding(0, padding / 2, padding, 0);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        TextView delete = new TextView(getContext());
        delete.setText("删除");
        delete.setTextColor(0xFFFF4444);
        delete.setPadding(padding, padding / 2, 0, 0);
        delete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            } else {
                dismiss();
            }
        });
        buttons.addView(delete);
        root.addView(buttons);

        setContentView(root);
    }

    public interface OnDeleteClickListener {

        void onClick();
    }
}

package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user this chat is not open to them (neither side belongs to a guild); the button
 * goes to the TipsClickListener, which decides what happens next.
 */
public class TipsDialog extends Dialog {

    private TipsClickListener mListener;

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
    }

    public void setTipsClickListener(TipsClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 24);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView message = new TextView(getContext());
        message.setText("对方暂未开通私聊，暂不能聊天");
        message.setTextSize(16);
        root.addView(message);

        TextView confirm = new TextView(getContext());
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setPadding(padding, padding / 2, padding, 0);
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.confirm();
            } else {
                dismiss();
            }
        });
        root.addView(confirm);

        setContentView(root);
    }

    public interface TipsClickListener {

        void confirm();
    }
}

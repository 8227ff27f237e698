package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user an order was paid; the button closes it.
 */
public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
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
        message.setText("支付成功");
        message.setTextSize(18);
        root.addView(message);

        TextView confirm = new TextView(getContext());
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setPadding(padding, padding / 2, padding, 0);
        confirm.setOnClickListener(v -> dismiss());
        root.addView(confirm);

        setContentView(root);
    }
}

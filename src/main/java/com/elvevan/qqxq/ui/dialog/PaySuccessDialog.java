/*
 * Builds its body in onCreate through PlainDialog's column and confirmButton helpers; the button
 * only dismisses the dialog.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Tells the user an order was paid; the button closes it.
 */
public class PaySuccessDialog extends PlainDialog {

    public PaySuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmButton(column(24, "支付成功", 18)).setOnClickListener(v -> dismiss());
    }
}

/*
 * Shows a centred two-button prompt asking the user to confirm an order: confirm calls
 * OnConfirmOrderListener.confirmOrder, while cancel, back or an outside tap closes the dialog.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.qqxq.R;

public class ConfirmOrderTipsDialog extends Dialog {

    private TextView confirm_order_tips_cancel,confirm_order_tips_true;
    private OnConfirmOrderListener onConfirmOrderListener;

    public void setOnConfirmOrderListener(OnConfirmOrderListener onConfirmOrderListener) {
        this.onConfirmOrderListener = onConfirmOrderListener;
    }

    public ConfirmOrderTipsDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmOrderTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmOrderTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_order_tips);
        confirm_order_tips_cancel=(TextView)findViewById(R.id.confirm_order_tips_cancel);
        confirm_order_tips_true=(TextView)findViewById(R.id.confirm_order_tips_true);
        confirm_order_tips_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither dismisses nor checks for null: the listener must be set before the
                // button is tapped, and closing the dialog is left to it.
                onConfirmOrderListener.confirmOrder();
            }
        });
        confirm_order_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Window setup runs after setContentView; unlike the cancel-order sheet it keeps the
        // default width and sits in the centre.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

    }

    /**
     * Single callback with no arguments; the dialog passes no order data back.
     */
    public interface OnConfirmOrderListener {
        void confirmOrder();
    }

}

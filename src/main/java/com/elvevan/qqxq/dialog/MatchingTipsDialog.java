/*
 * A centred two-button prompt that forwards the user's choice to an OnMatchingTipsListener: one
 * button calls leave(), the other next(). Neither button dismisses the dialog itself, so closing
 * is left to the listener or to back and outside taps.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.qqxq.R;

public class MatchingTipsDialog extends Dialog {

    private TextView leave,mContinue;
    /**
     * Must be set before either button is tapped, because both click handlers call it directly.
     */
    private OnMatchingTipsListener onMatchingTipsListener;

    public void setOnMatchingTipsListener(OnMatchingTipsListener onMatchingTipsListener) {
        this.onMatchingTipsListener = onMatchingTipsListener;
    }

    public MatchingTipsDialog(@NonNull Context context) {
        super(context);
    }

    public MatchingTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MatchingTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_matching_tips);
        leave = findViewById(R.id.confirm_order_tips_cancel);
        mContinue = findViewById(R.id.confirm_order_tips_true);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMatchingTipsListener.leave();
            }
        });
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMatchingTipsListener.next();
            }
        });
        // Only the gravity is changed here; unlike the bottom dialogs, the width keeps the theme's
        // default.
        Window window = this.getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }


    /**
     * leave() is tied to the cancel-id button and next() to the confirm-id button.
     */
    public interface OnMatchingTipsListener{
        void leave();
        void next();
    }
}

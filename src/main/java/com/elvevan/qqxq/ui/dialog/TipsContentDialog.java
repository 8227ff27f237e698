/*
 * Shows a full-width bottom dialog with a text field, a confirm button and a close icon. Confirm
 * passes non-empty text to an OnUpdateListener and leaves the dialog open. Close dismisses it, as
 * does a back press or a touch outside.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.hjq.toast.ToastUtils;

public class TipsContentDialog extends Dialog {

    private ImageView tips_close_iv;
    private TextView tips_confirm;
    private EditText tips_content_et;
    /**
     * Must be set before the user confirms non-empty text, because the confirm handler calls it
     * without a null check.
     */
    private OnUpdateListener onUpdateListener;

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public TipsContentDialog(Context context) {
        super(context);
    }

    public TipsContentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipsContentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Sets the content view first, so the view lookups and click listeners that follow find the
     * inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the dialog first appears, until the user taps the field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.dialog_tips_top);
        tips_close_iv = findViewById(R.id.tips_close_iv);
        tips_confirm = findViewById(R.id.tips_confirm);
        tips_content_et = findViewById(R.id.tips_content_et);
        tips_close_iv.setOnClickListener(view -> {
            dismiss();
        });

        tips_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty checks only the length, so whitespace such as "  " (length 2)
                // gets through to the listener.
                if (TextUtils.isEmpty(tips_content_et.getText().toString())) {
                    ToastUtils.show("内容不能为空");
                    return;
                }
                // The dialog stays open after confirming; the listener must dismiss it if needed.
                onUpdateListener.update(tips_content_et.getText().toString());
            }
        });
        Window dialogWindow = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.DialogAnimations);

        // Full width with bottom gravity anchors the window along the bottom edge of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Receives the confirmed text, which is always non-empty.
     */
    public interface OnUpdateListener {
        void update(String content);
    }
}

/*
 * Shows a full-width input dialog at the bottom of the screen for entering a number, with the soft
 * keyboard raised when it appears. The entered text reaches the caller through
 * OnTextSendListener.onTextSend, either from the confirm button or from the keyboard's action key.
 * Every close path goes through the overridden dismiss, which also tells the listener. A layout
 * listener watches the visible window height so that hiding the keyboard also closes the dialog.
 * The listener must be set before input is confirmed, because the send paths call it directly.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.elvevan.qqxq.R;

public class InputNumDialog extends AppCompatDialog {
    private EditText messageTextView;
    /**
     * Last measured gap between the root view height and the bottom of the visible frame, which is
     * the keyboard height in pixels. A value of 0 means no keyboard has been seen since the last
     * close.
     */
    private int mLastDiff = 0;
    private RelativeLayout rlDlg;
    private InputMethodManager imm;
    private InputNumDialog.OnTextSendListener mOnTextSendListener;
    private Context mContext;
    private int maxNumber = 100;

    public void setMaxNumber(int number) {
        this.maxNumber = number;
    }

    public void setHint(String hint) {
        this.messageTextView.setHint(hint);
    }

    /**
     * The whole view is built here, so setHint and the listener setter can be used right after
     * construction.
     */
    public InputNumDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        this.init();
        this.setLayout();
    }

    private void init() {
        this.setContentView(R.layout.dialog_num_input_text);
        this.messageTextView = this.findViewById(R.id.et_input_num_message);
        LinearLayout rl_input = this.findViewById(R.id.rl_input_num_view);
        this.messageTextView.requestFocus();
        // "input_method" is the INPUT_METHOD_SERVICE name. It gives the manager used to show and
        // hide the keyboard.
        this.imm = (InputMethodManager)this.mContext.getSystemService("input_method");
        TextView numConfirm = this.findViewById(R.id.tv_num_confirm);

        // Confirm sends only non-blank trimmed text, for example "  12 " arrives as "12". Blank
        // input shows a toast and keeps the dialog open. The field is cleared afterwards in both
        // branches.
        numConfirm.setOnClickListener((v) -> {
            String msg = this.messageTextView.getText().toString().trim();
            if (!msg.equals("")) {
                this.mOnTextSendListener.onTextSend(msg);
                this.imm.showSoftInput(this.messageTextView, 2);
                this.imm.hideSoftInputFromWindow(this.messageTextView.getWindowToken(), 0);
                this.messageTextView.setText("");
                this.dismiss();
            } else {
                Toast.makeText(this.getContext(), "请输入数量", Toast.LENGTH_LONG).show();
            }

            messageTextView.setText(null);
        });
        this.messageTextView.setOnEditorActionListener((v, actionId, event) -> {
            switch(actionId) {
                // Action 4 is EditorInfo IME_ACTION_SEND.
                case 4:
                // Actions 4, 6 (IME_ACTION_DONE) and 66 pass the trimmed text to the listener, hide
                // the keyboard and close the dialog when text is present.
                case 66:
                case 6:
                    String text = this.messageTextView.getText().toString().trim();
                    if (text.length() > 0) {
                        this.mOnTextSendListener.onTextSend(text);
                        this.imm.hideSoftInputFromWindow(this.messageTextView.getWindowToken(), 0);
                        this.dismiss();
                    } else {
                        Toast.makeText(this.mContext, "请输入数量", Toast.LENGTH_LONG).show();
                    }

                    return true;
                default:
                    return false;
            }
        });
        this.messageTextView.setOnKeyListener((v, keyCode, event) -> {
            Log.d("My test", "onKey " + event.getCharacters());
            return false;
        });
        this.rlDlg = this.findViewById(R.id.rl_outside_num_view);
        this.rlDlg.setOnClickListener((v) -> {
            if (v.getId() != R.id.rl_input_num_view) {
                this.dismiss();
            }

        });
        // Detects the keyboard closing. For example, a root height of 2000 with a visible bottom
        // of 1200 gives a diff of 800. After the keyboard hides, the bottom becomes 2000, the diff
        // is 0 and the last value was 800, so the dialog closes.
        rl_input.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                InputNumDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int diff = InputNumDialog.this.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                if (diff <= 0 && InputNumDialog.this.mLastDiff > 0) {
                    InputNumDialog.this.dismiss();
                }

                // The diff is stored after the check, so the close fires only on the change from
                // keyboard-up to keyboard-down, not on every layout without a keyboard.
                InputNumDialog.this.mLastDiff = diff;
            }
        });
        rl_input.setOnClickListener((v) -> {
            this.imm.hideSoftInputFromWindow(this.messageTextView.getWindowToken(), 0);
            this.dismiss();
        });
        // Key code 4 is KEYCODE_BACK, and a repeat count of 0 limits this to the first event of a
        // press. Returning false lets the dialog's own key handling continue.
        this.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == 4 && event.getRepeatCount() == 0) {
                this.dismiss();
            }

            return false;
        });
    }

    /**
     * Bottom gravity with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) makes a full-width
     * strip at the screen bottom. Soft input mode 4 is SOFT_INPUT_STATE_VISIBLE, which raises the
     * keyboard when the window gains focus.
     */
    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = -1;
        p.height = -2;
        getWindow().setAttributes(p);
        this.setCancelable(true);
        getWindow().setSoftInputMode(4);
    }

    public void setmOnTextSendListener(InputNumDialog.OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    /**
     * Resetting mLastDiff matters when the dialog is shown again. If it kept the old keyboard
     * height, the first layout of the next show (diff 0, before the keyboard appears) would close
     * the dialog at once.
     */
    public void dismiss() {
        super.dismiss();
        this.mLastDiff = 0;

        if (this.mOnTextSendListener != null) {
            this.mOnTextSendListener.dismiss();
        }

    }

    public void show() {
        super.show();
    }

    /**
     * onTextSend receives the trimmed, non-empty input. dismiss is called every time the dialog's
     * dismiss runs.
     */
    public interface OnTextSendListener {
        void onTextSend(String text);

        void dismiss();
    }
}

/*
 * Shows a full-width input dialog at the bottom of the screen for typing a text message, raising
 * the soft keyboard when shown. The trimmed text reaches OnTextSendListener.onTextSend by three
 * routes: the send row, the confirm icon and the keyboard's action key. Each route hides the
 * keyboard and closes the dialog only when the text is not blank. Every close path runs the
 * overridden dismiss, which resets the keyboard-height state and notifies the listener. A layout
 * listener tracks the keyboard height so that hiding the keyboard also closes the dialog.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.elvevan.qqxq.R;

public class InputTextMsgDialog extends AppCompatDialog {
    private EditText messageTextView;
    /**
     * Previous keyboard height in pixels, computed as the root view height minus the bottom of the
     * visible frame. A value of 0 means nothing has been measured since the last close.
     */
    private int mLastDiff = 0;
    private RelativeLayout rlDlg;
    private LinearLayout send_msg_ll;
    private InputMethodManager imm;
    private OnTextSendListener mOnTextSendListener;
    private Context mContext;
    private int maxNumber = 100;
    /**
     * init runs inside the constructor, so setText, setHint and the listener setter can be used as
     * soon as the dialog exists.
     */
    public InputTextMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        this.init();
        this.setLayout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop","onStop");
    }

    public void setMaxNumber(int number) {
        this.maxNumber = number;
    }

    /**
     * Moves the cursor to the end of the new text so typing continues after it; for example, "hi"
     * puts the cursor at 2. txt must not be null, because its length is read.
     */
    public void setText(String txt) {
        this.messageTextView.setText(txt);
        this.messageTextView.setSelection(txt.length());
    }

    public void setHint(String hint) {
        this.messageTextView.setHint(hint);
    }

    private void init() {
        this.setContentView(R.layout.dialog_room_input_text);
        this.messageTextView = (EditText)this.findViewById(R.id.et_input_message);
        this.send_msg_ll = (LinearLayout)this.findViewById(R.id.send_msg_ll);
        LinearLayout rl_input = (LinearLayout)this.findViewById(R.id.rl_inputdlg_view);
        if (this.messageTextView != null) {
            // Focusing the field lets the visible soft input mode set in setLayout open the
            // keyboard on it.
            this.messageTextView.requestFocus();
            this.messageTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // "input_method" is Context.INPUT_METHOD_SERVICE. It gives the manager used to show and
        // hide the keyboard.
        this.imm = (InputMethodManager)this.mContext.getSystemService("input_method");
        ImageView mBtnSend = (ImageView)this.findViewById(R.id.iv_confirm);
        if (this.send_msg_ll != null) {
            // Non-blank trimmed text is sent, the keyboard is hidden and the dialog closes. Blank
            // text only shows a toast. The field is emptied in both branches.
            this.send_msg_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String msg = InputTextMsgDialog.this.messageTextView.getText().toString().trim();
                    if (!msg.equals("")) {
                        InputTextMsgDialog.this.mOnTextSendListener.onTextSend(msg);
                        InputTextMsgDialog.this.imm.showSoftInput(InputTextMsgDialog.this.messageTextView, 2);
                        InputTextMsgDialog.this.imm.hideSoftInputFromWindow(InputTextMsgDialog.this.messageTextView.getWindowToken(), 0);
                        InputTextMsgDialog.this.messageTextView.setText("");
                        InputTextMsgDialog.this.dismiss();
                    } else {
                        Toast.makeText(InputTextMsgDialog.this.getContext(), "请输入文字", Toast.LENGTH_LONG).show();
                    }

                    InputTextMsgDialog.this.messageTextView.setText(null);
                }
            });
        }

        if (mBtnSend != null) {
            // Runs the same send steps as the send row, and each view is null-guarded, so a layout
            // can provide either one or both.
            mBtnSend.setOnClickListener((v) -> {
                String msg = this.messageTextView.getText().toString().trim();
                if (!msg.equals("")) {
                    this.mOnTextSendListener.onTextSend(msg);
                    this.imm.showSoftInput(this.messageTextView, 2);
                    this.imm.hideSoftInputFromWindow(this.messageTextView.getWindowToken(), 0);
                    this.messageTextView.setText("");
                    this.dismiss();
                } else {
                    Toast.makeText(this.getContext(), "请输入文字", Toast.LENGTH_LONG).show();
                }

                this.messageTextView.setText(null);
            });
        }

        this.messageTextView.setOnEditorActionListener((v, actionId, event) -> {
            switch(actionId) {
                // Actions 4 (IME_ACTION_SEND), 6 and 66 send the trimmed text and close the dialog
                // only when there is text.
                case 4:
                case 66:
                case 6:
                    String msg = this.messageTextView.getText().toString().trim();
                    if (!msg.equals("")) {
                        this.mOnTextSendListener.onTextSend(msg);
                        this.imm.hideSoftInputFromWindow(this.messageTextView.getWindowToken(), 0);
                        this.messageTextView.setText("");
                        this.dismiss();
                    } else {
                        Toast.makeText(this.mContext, "请输入文字", Toast.LENGTH_LONG).show();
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
        this.rlDlg = (RelativeLayout)this.findViewById(R.id.rl_outside_view);
        // Tapping the outer area closes the dialog without sending anything.
        this.rlDlg.setOnClickListener((v) -> {
            if (v.getId() != R.id.rl_inputdlg_view) {
                this.dismiss();
            }

        });
        // Closes the dialog when the keyboard goes away. For example, a root height of 1920 with a
        // visible bottom of 1100 gives a diff of 820. Once the keyboard hides, the bottom reaches
        // 1920 and the diff drops to 0. Because the last value was 820, the dialog closes.
        rl_input.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                InputTextMsgDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int diff = InputTextMsgDialog.this.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                if (diff <= 0 && InputTextMsgDialog.this.mLastDiff > 0) {
                    InputTextMsgDialog.this.dismiss();
                }

                // The diff is saved after the check, so only the drop from a positive value to
                // zero or below triggers a close.
                InputTextMsgDialog.this.mLastDiff = diff;
            }
        });
        // Tapping the input row hides the keyboard before closing, so the keyboard does not
        // outlive the window.
        rl_input.setOnClickListener((v) -> {
            this.imm.hideSoftInputFromWindow(this.messageTextView.getWindowToken(), 0);
            this.dismiss();
        });
        // Key code 4 is KEYCODE_BACK, and only the first event of a press closes the dialog.
        // Returning false leaves further handling to the dialog itself.
        this.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == 4 && event.getRepeatCount() == 0) {
                this.dismiss();
            }

            return false;
        });
    }

    /**
     * Width -1 (MATCH_PARENT), height -2 (WRAP_CONTENT) and bottom gravity make a full-width strip
     * at the screen bottom. Soft input mode 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard appears
     * when the window gains focus.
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

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    /**
     * Clearing mLastDiff keeps a reopened dialog from closing on its first keyboard-free layout.
     * The listener's dismiss runs for each close: send, back key, outside tap, row tap and
     * keyboard hide.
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
     * onTextSend receives the trimmed, non-blank message. dismiss is called each time the dialog's
     * dismiss runs.
     */
    public interface OnTextSendListener {
        void onTextSend(String text);

        void dismiss();
    }
}

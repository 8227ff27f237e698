/*
 * Shows a centered confirmation popup before a call is placed, with a voice or video title and an
 * optional per-minute fee line. The views are bound in onCreate, so setType only works once the
 * dialog has been created, for example after show(). Tapping the call icon or the row around it
 * hands control to the registered listener and leaves the dialog open. Only the close icon
 * dismisses it here.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.qqxq.R;

public class ChatVoiceFeeDialog extends Dialog {

    private ImageView close_dialog;
    private TextView call_fee_title;
    private TextView call_fee_content;
    private ImageView chat_voice_call;
    private LinearLayout chat_voice_call_ll;


    /**
     * This listener must be set before the user taps either call view, because both click handlers
     * call it directly.
     */
    private chatVoiceCallListener chatVoiceCallListener;

    public void setChatVoiceCallListener(ChatVoiceFeeDialog.chatVoiceCallListener chatVoiceCallListener) {
        this.chatVoiceCallListener = chatVoiceCallListener;
    }

    public interface chatVoiceCallListener {
        void call();
    }

    public ChatVoiceFeeDialog(@NonNull Context context) {
        super(context);
    }

    public ChatVoiceFeeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChatVoiceFeeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A money_display of 1 hides the fee line with INVISIBLE, so the line still takes up layout
     * space; any other value shows it. A call_type of 1 selects the voice title, and every other
     * value selects the video title. The money string is inserted into the fee text as given, so
     * "30" produces 对方资费(30钻石/分钟).
     */
    public void setType(int money_display, int call_type, String money) {
        if (money_display == 1) {
            //说明不显示资费
            call_fee_content.setVisibility(View.INVISIBLE);
        } else {
            call_fee_content.setVisibility(View.VISIBLE);
        }
        if (call_type == 1) {
            call_fee_title.setText("发起语音通话");
            call_fee_content.setText("对方资费" + "(" + money + "钻石/分钟" + ")");
        } else {
            call_fee_title.setText("发起视频通话");
            call_fee_content.setText("对方资费" + "(" + money + "钻石/分钟" + ")");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_fee_layout);
        close_dialog = findViewById(R.id.close_dialog);
        call_fee_title = findViewById(R.id.call_fee_title);
        call_fee_content = findViewById(R.id.call_fee_content);
        chat_voice_call = findViewById(R.id.chat_voice_call);
        chat_voice_call_ll = findViewById(R.id.chat_voice_call_ll);

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The row and the icon inside it both start the call, so a tap anywhere on the row acts
        // the same as a tap on the icon.
        chat_voice_call_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatVoiceCallListener.call();
            }
        });
        chat_voice_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatVoiceCallListener.call();
            }
        });

        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}

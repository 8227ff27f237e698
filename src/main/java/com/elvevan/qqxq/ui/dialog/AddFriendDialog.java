package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the note sent with a friend request; the send button hands the note (possibly empty)
 * to the AddFriendLinstener, which sends the request and closes the dialog.
 */
public class AddFriendDialog extends Dialog {

    private AddFriendLinstener mListener;

    public AddFriendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setAddFriendLinstener(AddFriendLinstener listener) {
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

        TextView title = new TextView(getContext());
        title.setText("添加好友");
        title.setTextSize(17);
        root.addView(title);

        EditText remark = new EditText(getContext());
        remark.setHint("请输入验证信息");
        remark.setMaxLines(3);
        root.addView(remark);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setPadding(0, padding / 2, padding, 0);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        TextView send = new TextView(getContext());
        send.setText("发送");
        send.setPadding(padding, padding / 2, 0, 0);
        send.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.remark(remark.getText().toString().trim());
            } else {
                dismiss();
            }
        });
        buttons.addView(send);
        root.addView(buttons);

        setContentView(root);
    }

    public interface AddFriendLinstener {

        void remark(String data);
    }
}

/*
 * Builds its whole layout in code when created, after super.onCreate, through PlainDialog helpers;
 * the only state is the listener, which is read each time send is tapped, so it may be set before
 * or after showing.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the note sent with a friend request; the send button hands the note (possibly empty)
 * to the AddFriendLinstener, which sends the request and closes the dialog.
 */
public class AddFriendDialog extends PlainDialog {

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
        LinearLayout root = column(20, "添加好友", 17);

        EditText remark = new EditText(getContext());
        remark.setHint("请输入验证信息");
        remark.setMaxLines(3);
        root.addView(remark);

        TextView send = cancelAndAction(root, "发送");
        send.setOnClickListener(v -> {
            if (mListener != null) {
                // Trimming turns "  hi " into "hi"; while a listener is set, this branch leaves
                // the dialog open.
                mListener.remark(remark.getText().toString().trim());
            } else {
                dismiss();
            }
        });
    }

    public interface AddFriendLinstener {

        void remark(String data);
    }
}

/*
 * Builds a room notice dialog on the BaseDialog builder. The constructor inflates the layout,
 * finds the text view and the commit button, and registers the builder as the button's click
 * listener. setMessage fills the text from a string resource or a CharSequence, and pressing the
 * button dismisses the dialog.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 房间公告窗口
 */
public final class RoomNoticeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;
        private final Button mBtn;
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_room_notice);

            mMessageView = findViewById(R.id.tv_room_notice_content);
            mBtn = findViewById(R.id.btn_room_notice_commit);

            // Routes clicks on the commit button to this builder's onClick.
            setOnClickListener(R.id.btn_room_notice_commit);
        }

        public Builder setMessage(@StringRes int id) {
            // Resolves the resource to text and hands it to the CharSequence overload.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            // If the layout has no such view, the call does nothing and still returns the builder
            // for chaining.
            if (mMessageView != null) {
                mMessageView.setText(text);
            }
            return this;
        }

        /**
         * {@link View.OnClickListener}
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_room_notice_commit:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Builds a centered confirmation dialog with commit and cancel buttons on top of
 * BaseDialog.Builder. Commit dismisses the dialog and then notifies an optional OnListener; cancel
 * only dismisses.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

public class RealNameDialog {

    public RealNameDialog() {}

    /**
     * Callback for the commit button. onCancel has an empty default and nothing in Builder calls
     * it, so implementers need only onSelected.
     */
    public interface OnListener {

        /**
         * 选择了
         *
         * @param dialog           对话框
         */
        void onSelected(BaseDialog dialog);

        /**
         * 取消了
         *
         * @param dialog           对话框
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final Button mCommit;
        private final Button mCancel;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_real_name);
            setGravity(Gravity.CENTER);

            mCommit = findViewById(R.id.btn_real_name_commit);
            mCancel = findViewById(R.id.btn_real_name_cancel);

            // Registers this Builder as the click handler for both button ids, and onClick routes
            // the clicks by view id.
            setOnClickListener(R.id.btn_real_name_commit, R.id.btn_real_name_cancel);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Dismisses before notifying. The listener is optional, so a Builder without
                // setListener just closes.
                case R.id.btn_real_name_commit:
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getDialog());
                    }
                    break;
                case R.id.btn_real_name_cancel:
                        dismiss();
                    break;
                default:
                    break;
            }
        }
    }

}

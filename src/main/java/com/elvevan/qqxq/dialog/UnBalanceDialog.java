/*
 * Builds a centered dialog with a single commit button. Tapping that button closes the dialog and,
 * when a listener has been set, reports the tap through onSelected.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

public class UnBalanceDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private final Button mCommit;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_un_balance);
            setGravity(Gravity.CENTER);
            mCommit = (Button) findViewById(R.id.btn_un_balance_commit);
            setOnClickListener(R.id.btn_un_balance_commit);
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_un_balance_commit:
                    dismiss();
                    // Because of the null check, the dialog works without a listener, and in that
                    // case the tap only dismisses it.
                    if (mListener != null) mListener.onSelected(getDialog());
                    break;
                default:
                    break;
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog);

        /**
         * The empty default body lets implementers override only onSelected. Nothing in this
         * builder calls onCancel.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}

/*
 * A centred first-charge prompt is built from a layout holding a charge image and a close image.
 * Both images route their clicks to this builder's onClick. Either tap dismisses the dialog, and
 * only the charge image then notifies the registered listener.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * desc   : 首冲提醒
 */
public class FirstChargeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView mCharge;
        private final ImageView mClose;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_first_charge);
            setGravity(Gravity.CENTER);

            mCharge = findViewById(R.id.iv_first_charge);
            mClose = findViewById(R.id.iv_first_charge_close);
            // Registers this builder as the click handler for both image ids, which is what makes
            // onClick below receive their taps.
            setOnClickListener(R.id.iv_first_charge, R.id.iv_first_charge_close);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            int viewId = v.getId();
            if ( viewId == R.id.iv_first_charge_close) {
                dismiss();
            } else if (viewId == R.id.iv_first_charge) {
                // Dismissal is requested before the callback, so the listener runs after the
                // dialog has been asked to close.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog());
                }
            }
        }
    }

    /**
     * onCancel has an empty default and nothing in this builder calls it; only onSelected must be
     * implemented.
     */
    public interface OnListener {

        /**
         * 充值
         */
        void onSelected(BaseDialog dialog);

        /**
         * 取消
         * 不充值
         */
        default void onCancel(BaseDialog dialog) {}
    }
}

/*
 * A dialog builder whose only work is inflating its content layout in the constructor; everything
 * else comes from BaseDialog.Builder.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;

import com.elvevan.qqxq.R;
import com.hjq.base.BaseDialog;

/**
 * describe : 确认订单弹窗
 */
public class ConfirmOrderDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_confirm_pay);
        }
    }
}

package com.elvevan.qqxq.dialog;

import android.content.Context;

import com.elvevan.qqxq.R;
import com.hjq.base.BaseDialog;

/**
 * describe : 确认支付弹窗
 */
public class ConfirmPayDialog {


    /**
     * Only sets the layout. The generic parameter is this Builder.
     */
    public static final class Builder
            extends BaseDialog.Builder<ConfirmPayDialog.Builder>{

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_confirm_pay);
        }
    }
}

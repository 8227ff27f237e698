/*
 * Shows an explanation dialog from the dialog_red_packet_explain layout, with a single confirm
 * view that closes it.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.View;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 红包模式说明 Dialog
 */
public class RedPacketExplainDialog {

    public RedPacketExplainDialog() {
    }

    /**
     * Info dialog that has one confirm button.
     */
    public static final class Builder
            extends BaseDialog.Builder<RedPacketExplainDialog.Builder>
            implements ToastAction {

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_red_packet_explain);
            // Only tv_red_packet_confirm is registered, so onClick normally sees just that id and
            // the default branch ignores anything else.
            setOnClickListener(R.id.tv_red_packet_confirm);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_red_packet_confirm:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}

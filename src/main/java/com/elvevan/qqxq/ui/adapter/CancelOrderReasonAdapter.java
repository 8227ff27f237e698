/*
 * Lists cancellation reasons with a single-choice marker. The host stores the chosen index with
 * setmPosition and then has to redraw the rows, because the setter does not notify the list of a
 * change.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;

import java.util.List;

public class CancelOrderReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so at first every row shows the unselected icon.
     */
    private int mPosition = -1;

    public CancelOrderReasonAdapter(int layoutResId, List<String> list) {
        super(layoutResId, list);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.reason_tv, item);

        // Compared against the live adapter position, so only the row at the stored index gets the
        // selected image.
        if (helper.getAdapterPosition() == mPosition) {
            helper.setImageResource(R.id.reason_select, R.mipmap.select);

        } else {
            helper.setImageResource(R.id.reason_select, R.mipmap.select_no);

        }
    }

}

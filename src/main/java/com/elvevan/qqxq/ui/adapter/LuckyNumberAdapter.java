/*
 * Lists numbers as text and highlights the one equal to the code given at construction. That code
 * is kept for the adapter's lifetime.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;

import java.util.List;

public class LuckyNumberAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LuckyNumberAdapter(int layoutResId, List<String> data, String code) {
        super(layoutResId, data);
        userCode = code;
    }

    private String userCode;

    @Override
    protected void convert(BaseViewHolder holder, String number) {

        if (number == null) return;

        // The comparison calls equals on userCode, so the match is exact string equality. Both
        // branches set a colour, so a reused row drops an earlier highlight.
        if (userCode.equals(number)) {
            holder.setTextColor(R.id.lucky_number_info, mContext.getResources().getColor(R.color.yellow1A));
        }else {
            holder.setTextColor(R.id.lucky_number_info, mContext.getResources().getColor(R.color.black33));
        }
        holder.setText(R.id.lucky_number_info, number);

    }
}

/*
 * Shows withdrawal amount options as list cells built from item_withdrawal. Each cell holds a
 * score, a fixed label and a background that reflects whether the item is selected.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.WithdrawalData;
import com.hjq.base.BaseAdapter;

public class WithdrawalAdapter extends MyAdapter<WithdrawalData> {
    public WithdrawalAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private LinearLayout mWithdrawalBg;
        private TextView mDiamonds;
        private TextView mHint;

        /**
         * The views are looked up once here. The null checks in onBindView let a layout that lacks
         * one of these ids still bind the others.
         */
        private ViewHolder() {
            super(R.layout.item_withdrawal);
            mWithdrawalBg = findViewById(R.id.ll_withdrawal_bg);
            mDiamonds = findViewById(R.id.tv_withdrawal_score);
            mHint = findViewById(R.id.tv_withdrawal_hint);
        }

        @Override
        public void onBindView(int position) {
            WithdrawalData diamond = getItem(position);
            if (mDiamonds != null) {
                mDiamonds.setText(diamond.getScore());
            }
            if(mHint!=null){
                mHint.setText("宝石");
            }
            if (mWithdrawalBg != null) {
                // Both branches set a background, so a recycled cell never keeps the previous
                // item's selected look. Selection is read from the data item only at bind time, so
                // a change in selection shows after that position is rebound.
                if (diamond.isSelect()) {
                    mWithdrawalBg.setBackgroundResource(R.drawable.bg_withdrawal_select);
                } else {
                    mWithdrawalBg.setBackgroundResource(R.drawable.recharge_item_bg);
                }
            }
        }
    }
}

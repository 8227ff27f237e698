/*
 * Shows the recharge amounts as RechargeNumEntity rows, each with a diamond count and a price.
 * onBindView reads the entry's select flag and swaps the row background and both text colours. A
 * change to the flag therefore shows up the next time that row is bound.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.RechargeNumEntity;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 充值列表
 */
public class RechargeNumListAdapter extends MyAdapter<RechargeNumEntity> {


    public RechargeNumListAdapter(Context context) {
        super(context);
    }

    @Override
    public RechargeNumListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeNumListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private LinearLayout mRechargeBg;
        private TextView mDiamonds;
        private TextView mMoney;


        private ViewHolder() {
            super(R.layout.item_recharge);

            mRechargeBg = findViewById(R.id.ll_recharge_bg);

            mDiamonds = findViewById(R.id.tv_recharge_diamonds);
            mMoney = findViewById(R.id.tv_recharge_money);
        }

        @Override
        public void onBindView(int position) {
            RechargeNumEntity itemData = getItem(position);

            // The values are joined to their unit suffixes, so 60 diamonds at 6 are shown as
            // "60钻石" and "6元".
            mDiamonds.setText(itemData.getDiamonds()+"钻石");
            mMoney.setText(itemData.getMoney()+"元");
            // Both branches set the background and both text colours, so a reused holder never
            // keeps the look of the row it showed before.
            if (itemData.isSelect()) {
                mRechargeBg.setBackgroundResource(R.mipmap.recharge_item_select_bg);
                mDiamonds.setTextColor(Color.parseColor("#FFF9DDDD"));
                mMoney.setTextColor(Color.parseColor("#FFFFFFFF"));
            }else{
                mRechargeBg.setBackgroundResource(R.drawable.recharge_item_bg);
                mDiamonds.setTextColor(Color.parseColor("#FF000000"));
                mMoney.setTextColor(Color.parseColor("#FFD20EEF"));
            }
        }
    }


}

/*
 * Shows the exchange history, turning each ExchangeDiamondsData entry into one
 * item_exchange_detail row. A new ViewHolder per row looks up its text views once. onBindView then
 * fills the diamond count and the price from the entry at the given position.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.ExchangeDiamondsData;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 兑换明细
 */
public class ConvertDetailAdapter extends MyAdapter<ExchangeDiamondsData> {


    public ConvertDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public ConvertDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConvertDetailAdapter.ViewHolder();
    }

    /**
     * Holds the text views of one history row; only mNum and mPrice are written in onBindView.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private  TextView mNum;
        private  TextView mPrice;
        private  TextView mTime;


        private ViewHolder() {
            super(R.layout.item_exchange_detail);

            mNum = findViewById(R.id.tv_exchange_detail_score);
            mPrice = findViewById(R.id.tv_exchange_diamonds_price);
            mTime = findViewById(R.id.tv_exchange_diamonds_price);

        }

        @Override
        public void onBindView(int position) {
            ExchangeDiamondsData itemData = getItem(position);
            if (mNum != null) {
                mNum.setText(itemData.getDiamonds());
            }
            if (mPrice != null) {
                // The integral value is joined to the 宝石 suffix by string concatenation, so a
                // value of 50 is shown as "50宝石".
                mPrice.setText(itemData.getIntegral() + "宝石");
            }

        }
    }


}

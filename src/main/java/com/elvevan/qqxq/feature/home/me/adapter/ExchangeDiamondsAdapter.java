/*
 * Lists the diamond exchange options, one item_exchange row per ExchangeDiamondsData. Each row's
 * holder finds the count and price views once. onBindView then picks between two price formats
 * based on the entry's type flag.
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
 * Declaration: 兑换钻石
 */
public class ExchangeDiamondsAdapter extends MyAdapter<ExchangeDiamondsData> {


    public ExchangeDiamondsAdapter(Context context) {
        super(context);
    }

    @Override
    public ExchangeDiamondsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExchangeDiamondsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private  TextView mNum;
        private  TextView mPrice;


        private ViewHolder() {
            super(R.layout.item_exchange);

            mNum = findViewById(R.id.tv_exchange_diamonds_num);
            mPrice = findViewById(R.id.tv_exchange_diamonds_price);

        }

        @Override
        public void onBindView(int position) {
            ExchangeDiamondsData itemData = getItem(position);
            // Both branches write the same diamond count and differ only in the price text. When
            // getType() is true the integral value is set as is; when it is false the 宝石 suffix is
            // added, so 100 becomes "100宝石".
            if (itemData.getType()) {
                if (mNum != null) {
                    mNum.setText(itemData.getDiamonds());
                }
                if (mPrice != null) {
                    mPrice.setText(itemData.getIntegral());
                }
            }else{
                if (mNum != null) {
                    mNum.setText(itemData.getDiamonds());
                }
                if (mPrice != null) {
                    mPrice.setText(itemData.getIntegral() + "宝石");
                }
            }

        }
    }


}

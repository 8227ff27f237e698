/*
 * Lists bank names for a search result, one item_search_bank row per BankData. Each row is a
 * SettingBar whose left text is set to the bank name on every bind. No other field of the entry is
 * shown.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.BankData;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.SettingBar;

public class SearchBankAdapter extends MyAdapter<BankData> {

    public SearchBankAdapter(Context context) {
        super(context);
    }

    @Override
    public SearchBankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchBankAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Assigned once in the constructor from the row layout and reused for every position the
         * holder is bound to.
         */
        private final SettingBar mName;
        

        ViewHolder() {
            super(R.layout.item_search_bank);

            mName = findViewById(R.id.tv_bank_name);
            
        }

        @Override
        public void onBindView(int position) {
            mName.setLeftText(getItem(position).getBankName());

        }
    }


}

/*
 * Lists purchase records, each row showing buy time, buyer nickname and numtime exactly as the
 * bean supplies them, with no formatting done here.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.bean.CalculaDetailsBean;

import java.util.List;

public class CalculationDetailsAdapter extends BaseQuickAdapter<CalculaDetailsBean.BuyListBean, BaseViewHolder> {

    public CalculationDetailsAdapter(int layoutResId, List<CalculaDetailsBean.BuyListBean> list) {
        super(layoutResId,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalculaDetailsBean.BuyListBean item) {
        // A null record is skipped, so the recycled row keeps its previous text.
        if (item==null)return;

        helper.setText(R.id.calculation_details_time,item.getBuytime())
                .setText(R.id.calculation_details_user,item.getNickname())
                .setText(R.id.calculation_details_zhsj,item.getNumtime());
    }
}

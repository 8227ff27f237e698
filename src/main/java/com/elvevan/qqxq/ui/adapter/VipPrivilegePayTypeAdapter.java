/*
 * Draws each plan from its bean. The highlight follows the bean's own select flag, so a caller
 * changes the choice by updating the flags and refreshing the list.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.bean.VipTypePayBean;

import java.util.List;

/**
 * VIP plans to buy: name and price, the selected one marked by its background.
 */
public class VipPrivilegePayTypeAdapter extends BaseQuickAdapter<VipTypePayBean, BaseViewHolder> {

    public VipPrivilegePayTypeAdapter(int layoutResId, List<VipTypePayBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipTypePayBean item) {
        if (item == null) return;
        // The price is prefixed with ¥ by plain concatenation, with no number formatting.
        helper.setText(R.id.vip_pay_type_name, item.getName())
                .setText(R.id.vip_pay_type_price, "¥" + item.getPrice())
                .setBackgroundRes(R.id.vip_pay_type_bg, item.isSelect()
                        ? R.drawable.bg_withdrawal_select : R.drawable.dress_up_buy_gray);
    }
}

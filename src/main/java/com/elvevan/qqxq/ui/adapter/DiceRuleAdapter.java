/*
 * Lists dice rules, one per row, setting the rule's key and description into two text views.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.bean.DiceRuleBean;

import java.util.List;

public class DiceRuleAdapter extends BaseQuickAdapter<DiceRuleBean, BaseViewHolder> {


    public DiceRuleAdapter(int layoutResId, List<DiceRuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DiceRuleBean dataBean) {
        if (dataBean == null) return;
        // A leading tab is added to both the key and the description, so each row's text starts
        // indented.
        holder.setText(R.id.dice_rule_point, "\t" + dataBean.getKey())
                .setText(R.id.dice_rule_info, "\t" + dataBean.getDesciption());
    }
}

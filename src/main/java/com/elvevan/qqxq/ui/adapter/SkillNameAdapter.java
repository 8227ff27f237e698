/*
 * Turns each skill into a row with its name and a price line built as price, a slash, then the
 * unit; price 20 and unit "hour" give "20/hour".
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;

import java.util.List;

/**
 * Lists a user's skills by name and price, for SkillNameDialog.
 */
public class SkillNameAdapter extends BaseQuickAdapter<UserSkillsEntity, BaseViewHolder> {

    public SkillNameAdapter(int layoutResId, List<UserSkillsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserSkillsEntity skill) {
        holder.setText(R.id.tv_skill_name, skill.getSkill_name());
        // Plain concatenation, so no number formatting or currency sign is added.
        holder.setText(R.id.tv_skill_name_price, skill.getPrice() + "/" + skill.getPrice_unit());
    }
}

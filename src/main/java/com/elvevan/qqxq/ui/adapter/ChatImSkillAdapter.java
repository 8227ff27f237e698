/*
 * Binds a user's skills with name, price, a price-unit label and the skill icon drawn with rounded
 * corners. Taps on the pay button reach the host through the adapter's child-click listener.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;
import com.elvevan.qqxq.helper.ImageLoadHelper;

import java.util.List;

public class ChatImSkillAdapter extends BaseQuickAdapter<UserSkillsEntity, BaseViewHolder> {

    public ChatImSkillAdapter(int layoutResId, @Nullable List<UserSkillsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSkillsEntity item) {
        if (item == null) return;

        // The unit label puts the currency word before the unit, e.g. a price_unit of hour is
        // shown as 钻石/hour.
        helper.setText(R.id.skill_name, item.getSkill_name())
                .setText(R.id.skill_price, item.getPrice())
                .setText(R.id.skill_price_unit, "钻石/" + item.getPrice_unit());

        ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getSkill_ico(), (ImageView) helper.getView(R.id.skill_icon));

        helper.addOnClickListener(R.id.skill_go_pay);
    }
}

/*
 * Fills each row of the personal-center skill list from a UserSkillsEntity. The row's ViewHolder
 * finds its views once, when it is created. On each bind it loads the skill icon through Glide,
 * then writes the name, price, price unit, description, order count and praise rate. Last, it
 * picks the action label from the skill's status and from whether the skill belongs to the stored
 * current user.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.hjq.base.BaseAdapter;

public class SkillsAdapter extends MyAdapter<UserSkillsEntity> {

    public SkillsAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The initializer block runs after the super(R.layout.item_personal_center_skill) call
     * returns, so its findViewById lookups happen only once that constructor has finished.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mIcon;
        private TextView mName, mPrice, mPriceUnit, mWord, mNum, mOrder;

        {
            mIcon = (ImageView) findViewById(R.id.iv_user_skill_ic);
            mName = (TextView) findViewById(R.id.tv_user_skill_name);
            mPrice = (TextView) findViewById(R.id.tv_user_skill_price);
            mPriceUnit = (TextView) findViewById(R.id.tv_user_skill_price_unit);
            mWord = (TextView) findViewById(R.id.tv_user_skill_word);
            mNum = (TextView) findViewById(R.id.tv_user_skill_number);
            mOrder = (TextView) findViewById(R.id.tv_user_skill_order);
        }

        private ViewHolder() {
            super(R.layout.item_personal_center_skill);
        }

        @Override
        public void onBindView(int position) {
            //加载条目
            Glide.with(getContext())
                    .load(getItem(position).getSkill_ico())
                    .centerCrop()
                    .into(mIcon);
            mName.setText(getItem(position).getSkill_name());
            mPrice.setText(getItem(position).getPrice());
            // Builds the label as "钻石/" followed by the item's price unit.
            mPriceUnit.setText("钻石" + "/" + getItem(position).getPrice_unit());
            mWord.setText(getItem(position).getWord());
            // For example, a receive count of 12 and a praise rate of "98%" give "接单12次   好评率98%",
            // with three spaces before the rate.
            mNum.setText("接单" + getItem(position).getReceive_number() + "次   " + "好评率" + getItem(position).getPraise_rate());

            //  状态(1=审核中,2=通过,3=驳回)
            switch (getItem(position).getStatus()) {
                case 1:
                    mOrder.setText("待审核");
                    break;
                case 2:
                    // The item's numeric user id is turned into a string with "" + so it can be
                    // compared with the stored id string; for example, user_id 42 becomes "42".
                    // The owner of an approved skill sees the edit label, and anyone else sees the
                    // order label.
                    if (SpConfigUtils.getUserId().equals("" + getItem(position).getUser_id())) {
                        mOrder.setText("编辑");
                    } else {
                        mOrder.setText("立即下单");
                    }
                    break;
                case 3:
                    mOrder.setText("被驳回");
                    break;
            }
        }
    }


}

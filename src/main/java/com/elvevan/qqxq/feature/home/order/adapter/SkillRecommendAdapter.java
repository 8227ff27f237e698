/*
 * Binds recommended skill providers, showing an avatar, nickname, price, price unit and an age
 * badge whose background depends on gender. Each text view is set only if the layout contains it,
 * while the avatar is always loaded.
 */
package com.elvevan.qqxq.feature.home.order.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;
import com.hjq.base.BaseAdapter;

public class SkillRecommendAdapter extends MyAdapter<UserSkillsEntity> implements ToastAction {

    public SkillRecommendAdapter( Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SkillRecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillRecommendAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final ImageView mAvatar;
        private final TextView mName;
        private final TextView mPrice;
        private final TextView mPriceUnit;
        private final TextView mAge;
        private ViewHolder() {
            super(R.layout.item_skills_details_recommend);
            mAvatar = findViewById(R.id.iv_skills_details_recommend_avatar);
            mName = findViewById(R.id.tv_skills_details_recommend_name);
            mPrice = findViewById(R.id.tv_skills_details_recommend_price);
            mPriceUnit = findViewById(R.id.tv_skills_details_recommend_price_unit);
            mAge = findViewById(R.id.tv_skills_details_recommend_age);
        }

        @Override
        public void onBindView(int position) {
            // The avatar is loaded as is, with no circle crop.
            Glide.with(getContext()).load(getItem(position).getAvatar()).into(mAvatar);
            if (mName != null) {
                mName.setText(getItem(position).getNickname());
            }
            if (mPrice != null) {
                mPrice.setText(getItem(position).getPrice());
            }
            if (mPriceUnit != null) {
                // The unit is shown after a fixed prefix and a slash, so a unit of hour is
                // displayed as 钻/hour.
                mPriceUnit.setText("钻/"+getItem(position).getPrice_unit());
            }
            if (mAge != null) {
                // Concatenating with an empty string turns the age into text. Passing an int to
                // setText would instead be read as a string resource id.
                mAge.setText(""+getItem(position).getAge());

                // Gender 0 selects arrow_men_ic as the badge background. Every other value,
                // including an unexpected code, selects arrow_women_ic.
                if (getItem(position).getGender()==0){
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                }else {
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);

                }
            }
        }
    }
}

/*
 * Shows skill categories as a two-level list. Each outer row has a title and a nested
 * RecyclerView, and that nested list has its own adapter showing the category's skills with a
 * circular icon and a name. A tap on a nested skill is routed by the type string passed to the
 * constructor. The value "look" opens the skill item screen with the skill's id and name. Any
 * other value, including null, opens the skill info screen with the id and then finishes the
 * hosting activity.
 */
package com.elvevan.qqxq.feature.home.order.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsActivity;
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsInfoActivity;
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsItemActivity;
import com.elvevan.qqxq.feature.home.order.entity.SkillsItem;
import com.elvevan.qqxq.feature.home.order.entity.SysSkillsEntity;
import com.hjq.base.BaseAdapter;

public class ApplyForSkillsAdapter extends MyAdapter<SysSkillsEntity> implements ToastAction {

    /**
     * Picks the click route. Only the exact value "look" selects the browse path.
     */
    private String mType;
    public ApplyForSkillsAdapter(Context context,String type) {
        super(context);
        mType=type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final TextView mTitle;
        private final RecyclerView mData;

        private ViewHolder() {
            super(R.layout.item_apply_for_skills_title);
            mTitle = findViewById(R.id.tv_apply_for_skills_title);
            mData = findViewById(R.id.rl_apply_for_skills_title);
        }

        @Override
        public void onBindView(int position) {
            if (mTitle != null) {
                mTitle.setText(getItem(position).getName());
            }
            // A new inner adapter is built on every bind, so the nested list never keeps skills or
            // listeners from the category this holder showed before.
            ApplyForSkillsTitleAdapter adapter = new ApplyForSkillsTitleAdapter(getContext());
            // The listener reads getItem(position) at tap time, not at bind time. Here i is the
            // index within the category's list, so tapping the third skill of category 0 reads
            // getList().get(2).
            adapter.setOnItemClickListener((recyclerView, itemView, i) -> {
                //点击跳转
                if (mType!=null && mType.equals("look")){
                    ApplyForSkillsItemActivity.Companion.start(getItem(position).getList().get(i).getId(),getItem(position).getList().get(i).getSkill_name());
                }else {
                    ApplyForSkillsInfoActivity.Companion.start(getItem(position).getList().get(i).getId());
                    ((ApplyForSkillsActivity)getContext()).finish();
                }
            });
            if (mData != null) {
                mData.setAdapter(adapter);
            }
            // The data is set after the adapter is attached, so the nested list fills directly
            // from the current category's items.
            adapter.setData(getItem(position).getList());
        }
    }

    /**
     * Inner adapter for one category's skills. Its constructor is private, so only the outer
     * holder creates it.
     */
    public static class ApplyForSkillsTitleAdapter extends MyAdapter<SkillsItem> {

        private ApplyForSkillsTitleAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ApplyForSkillsTitleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ApplyForSkillsTitleAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImg;
            private final TextView mName;
            private ViewHolder() {
                super(R.layout.item_apply_for_skills_title_data);
                mImg = findViewById(R.id.iv_apply_for_skills_title_img);
                mName = findViewById(R.id.tv_apply_for_skills_title_name);
            }

            @Override
            public void onBindView(int position) {
                // Loads the skill icon URL into the image, cropped to a circle.
                Glide.with(getContext()).load(getItem(position).getSkill_ico()).circleCrop().into(mImg);
                if (mName != null) {
                    mName.setText(getItem(position).getSkill_name());
                }

            }
        }
    }
}

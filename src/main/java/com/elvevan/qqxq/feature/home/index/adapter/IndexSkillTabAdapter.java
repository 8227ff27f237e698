/*
 * Binds a list of SkillsItem entries into skill tab cells built from item_index_skills_tab, each
 * showing a name and an icon. The nested holder looks up its two views once when it is created and
 * fills them each time a position is bound.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.order.entity.SkillsItem;
import com.hjq.base.BaseAdapter;

public class IndexSkillTabAdapter extends MyAdapter<SkillsItem> {
    public IndexSkillTabAdapter(Context context) {
        super(context);
    }

    @Override
    public IndexSkillTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexSkillTabAdapter.ViewHolder();
    }
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private final ImageView mImg;
        private final TextView mName;

        private ViewHolder() {
            super(R.layout.item_index_skills_tab);

            mImg = findViewById(R.id.iv_index_skills_tab_img);
            mName = findViewById(R.id.tv_index_skills_tab_name);

        }

        @Override
        public void onBindView(int position) {
            if (mName!= null){
                mName.setText(getItem(position).getSkill_name());
            }
            // The icon value "all" is a marker rather than an address: it selects the bundled
            // all-skills image. Any other value is handed to Glide, which loads it and fits it
            // inside the image view without cropping.
            if (getItem(position).getSkill_ico().equals("all")){
                mImg.setImageResource(R.mipmap.index_skill_tab_all_ic);
            }else {
                Glide.with(getContext()).load(getItem(position).getSkill_ico()).centerInside().into(mImg);
            }
        }
    }
}

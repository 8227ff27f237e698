/*
 * Shows recent visitors from VisitorData entries in item_visitor rows. Each holder looks up its
 * views once. onBindView writes the nickname and visit time, loads the avatar with Glide as a
 * circle, and picks one of two gender icons from the entry's gender value. The address view is
 * looked up but not filled here.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.VisitorData;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 最近访客
 */
public final class VisitorAdapter extends MyAdapter<VisitorData> {

    public VisitorAdapter(Context context) {
        super(context);
    }

    @Override
    public VisitorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisitorAdapter.ViewHolder();
    }

    /**
     * Holds one visitor row's views; mAddress is found in the constructor but not written in
     * onBindView.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ImageView mImage;
        private ImageView mGender;
        private TextView mName;
        private TextView mAddress;
        private TextView mTime;


        private ViewHolder() {
            super(R.layout.item_visitor);

            mImage = findViewById(R.id.visitor_image);
            mGender = findViewById(R.id.visitor_gender);
            mName = findViewById(R.id.visitor_name);
            mAddress = findViewById(R.id.visitor_address);
            mTime = findViewById(R.id.visitor_time);

        }

        @Override
        public void onBindView(int position) {
            VisitorData itemData = getItem(position);

            if (mName != null) {
                mName.setText(itemData.getNickname());
            }

            if (mTime != null) {
                // The visit time is scaled from seconds to milliseconds with a long multiply.
                // TimeUtils then formats it with its default yyyy-MM-dd HH:mm:ss pattern.
                mTime.setText(TimeUtils.millis2String(itemData.getCreatetime()*1000L));
            }

            Glide.with(getContext())
                    .load(itemData.getAvatar())
                    .circleCrop()
                    .into(mImage);

            if (mGender != null) {
                // A gender of 0 loads the man icon, and every other value, not just one specific
                // code, loads the woman icon. Both icons go through Glide with a circle crop.
                if (itemData.getGender()==0) {
                    Glide.with(getContext())
                            .load(R.mipmap.ic_man_big)
                            .circleCrop()
                            .into(mGender);
                }else{
                    Glide.with(getContext())
                            .load(R.mipmap.ic_woman_big)
                            .circleCrop()
                            .into(mGender);
                }
            }

        }
    }

}

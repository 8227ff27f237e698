/*
 * Lists the users who liked a post, one DynamicLikesData item per row. Each row shows a circular
 * avatar, the nickname, the unique id with an "ID " prefix, and a gender icon. Gender is read as a
 * number, and only the value 0 selects the man icon.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicLikesData;
import com.hjq.base.BaseAdapter;

public final class DynamicLikesAdapter extends MyAdapter<DynamicLikesData> {

    public DynamicLikesAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DynamicLikesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DynamicLikesAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private ImageView mGender;
        private TextView mName, mId;

        private ViewHolder() {

            super(R.layout.item_dynamic_likes);

            mImage = findViewById(R.id.iv_dynamic_likes_image);
            mGender = findViewById(R.id.iv_dynamic_likes_gender);
            mName = findViewById(R.id.tv_dynamic_likes_name);
            mId = findViewById(R.id.tv_dynamic_likes_id);
        }

        @Override
        public void onBindView(int position ) {

            mName.setText(getItem(position).getNickname());
            // Concatenating with the prefix always yields a String. setText therefore shows the
            // value itself, whatever type getUnique_id returns, and never falls to the int
            // overload that looks up a string resource.
            mId.setText("ID "+ getItem(position).getUnique_id());

            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);

            // 0 maps to ic_man_big and every other value maps to ic_woman_big. Both branches load
            // an image, so a recycled row never keeps the previous user's icon.
            if (getItem(position).getGender() == 0){
                Glide.with(getContext())
                        .load(R.mipmap.ic_man_big)
                        .circleCrop()
                        .into(mGender);
            }else {
                Glide.with(getContext())
                        .load(R.mipmap.ic_woman_big)
                        .circleCrop()
                        .into(mGender);
            }
        }
    }

}

/*
 * Shows the users who liked a post as a strip of circular avatars. Each cell reads only the avatar
 * field of its DynamicLikesData item.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicLikesData;
import com.hjq.base.BaseAdapter;

public final class DynamicDetailsLikeAdapter extends MyAdapter<DynamicLikesData> {

    public DynamicDetailsLikeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DynamicDetailsLikeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DynamicDetailsLikeAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;

        private ViewHolder() {

            super(R.layout.item_dynamic_details_like);

            mImage = findViewById(R.id.iv_dynamic_details_like);
        }

        @Override
        public void onBindView(int position ) {

            // circleCrop makes each avatar round. The load is started again on every bind, so a
            // recycled cell picks up the new item's avatar.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);
        }
    }

}

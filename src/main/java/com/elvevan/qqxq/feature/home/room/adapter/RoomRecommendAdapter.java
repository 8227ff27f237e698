/*
 * Binds recommended rooms into cards from item_room_list_recommend, each showing the room image
 * with rounded corners, a lock icon for password rooms and the room type name. onCreateViewHolder
 * makes a fresh holder that inflates the layout and finds its views once, and onBindView fills
 * them from the item at the given position.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomItem;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 推荐房间
 */
public class RoomRecommendAdapter extends MyAdapter<IndexRoomItem> {

    public RoomRecommendAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RoomRecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RoomRecommendAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private ImageView mLockImage;
        private TextView mType;

        private ViewHolder() {
            super(R.layout.item_room_list_recommend);
            mImage = findViewById(R.id.iv_room_bg);
            mLockImage = findViewById(R.id.iv_room_lock);
            mType = findViewById(R.id.tv_room_type);
        }

        @Override
        public void onBindView(int position) {
            // The corner radius is 15 dp converted to pixels with the screen's display metrics; at
            // a density of 3.0 that is 45 px, truncated by the int cast.
            Glide.with(getContext()).load(getItem(position).getRoom_image()).transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics()))).into(mImage);
            if (mLockImage != null) {
                // Any nonzero room_password marks the room as locked; only 0 hides the lock.
                if (getItem(position).getRoom_password() != 0) {
                    mLockImage.setVisibility(View.VISIBLE);
                } else {
                    mLockImage.setVisibility(View.GONE);
                }
            }
            // A null type name leaves the text from the card's previous binding in place rather
            // than clearing it.
            if (mType != null && getItem(position).getRoom_type_name() != null) {
                mType.setText(getItem(position).getRoom_type_name());
            }
        }
    }
}

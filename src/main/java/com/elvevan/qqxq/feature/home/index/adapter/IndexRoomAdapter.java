/*
 * Fills each room list row with the room name, type name, a formatted hot value, a room id built
 * from a string resource, a cover image with 15dp rounded corners, and a lock icon. The type icon
 * is loaded as the background of the type label rather than into an ImageView. Every row also gets
 * the same looping online animation next to the hot value. The item is fetched again with
 * getItem(position) at each step.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomItem;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public final class IndexRoomAdapter extends MyAdapter<IndexRoomItem> {

    public IndexRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mImage = (ImageView)findViewById(R.id.iv_index_room_image);
        private ImageView mLockImage = (ImageView)findViewById(R.id.iv_index_room_lock);
        private ImageView mHotImage = (ImageView)findViewById(R.id.tv_index_room_hot_img);
        private TextView mName = (TextView)findViewById(R.id.tv_index_room_name);
        private TextView mId = (TextView)findViewById(R.id.tv_index_room_id);
        private TextView mType = (TextView)findViewById(R.id.tv_index_room_type);
        private TextView mHot = (TextView)findViewById(R.id.tv_index_room_hot);
        private ViewHolder() {
            super(R.layout.item_index_room_list);
        }

        @Override
        public void onBindView(int position) {
            if (mName != null) {
                mName.setText(getItem(position).getRoom_name());
            }
            if (mType != null) {
                mType.setText(getItem(position).getRoom_type_name());
            }
            if (mHot != null) {
                mHot.setText(ConstantUtils.toNumber(getItem(position).getRoom_hot()));
            }
            if (mId != null) {
                // The room's unique id is inserted into the R.string.room_id format string through
                // getString.
                mId.setText(getString(R.string.room_id, getItem(position).getRoom_unique_id()));
            }
            Glide.with(getContext())
                    .load(getItem(position).getRoom_image())
                    .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            15, getContext().getResources().getDisplayMetrics())))
                    .into(mImage);
            if (mLockImage != null) {
                // Any nonzero password value marks the room as locked and shows the lock icon;
                // only 0 hides it.
                if (getItem(position).getRoom_password() != 0) {
                    mLockImage.setVisibility(View.VISIBLE);
                }else {
                    mLockImage.setVisibility(View.GONE);
                }
            }
            // Loading into a SimpleTarget lets Glide hand over the Drawable itself, which
            // onResourceReady then sets as the type label's background behind its text.
            Glide.with(getContext()).load(getItem(position).getType_ico()).into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mType.setBackground(resource);
                }
            });
            // This animation is a local resource and is identical for every row, whatever the room
            // data is.
            Glide.with(getContext()).load(R.mipmap.index_room_online_gif).into(mHotImage);
        }
    }

}

/*
 * Fills each recommended-room card with a cover image with 10dp rounded corners, a lock indicator,
 * the room type and name, a formatted hot value, and a nested list of the room's users. On each
 * bind, a new avatar adapter is attached to the inner RecyclerView and given this item's user
 * list. That way the inner list always shows the current room rather than the previous occupant of
 * a recycled card.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomItem;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public class IndexRoomRecommendAdapter extends MyAdapter<IndexRoomItem> {

    public IndexRoomRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mImage = (ImageView)findViewById(R.id.iv_index_room_image);
        private ImageView mLockImage = (ImageView)findViewById(R.id.iv_index_room_lock);
        private TextView mType = (TextView)findViewById(R.id.tv_index_room_type);
        private TextView mName = (TextView)findViewById(R.id.tv_index_room_name);
        private TextView mHot = (TextView)findViewById(R.id.tv_index_room_hot);
        /**
         * This inner list holds the room's user avatars; it is filled in onBindView from
         * getUserlist().
         */
        private RecyclerView mAvarars = (RecyclerView)findViewById(R.id.rv_index_room_user);

        private ViewHolder() {
            super(R.layout.item_index_room_recommend);
        }

        @Override
        public void onBindView(int position) {
            // The 10dp radius is converted to pixels with the current display metrics, so the
            // corners look the same on screens of different density.
            Glide.with(getContext())
                    .load(getItem(position).getRoom_image())
                    .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            10, getContext().getResources().getDisplayMetrics())))
                    .into(mImage);
            if (mLockImage != null) {
                // A nonzero password value marks the room as locked; 0 hides the lock icon.
                if (getItem(position).getRoom_password() != 0) {
                    mLockImage.setVisibility(View.VISIBLE);
                }else {
                    mLockImage.setVisibility(View.GONE);
                }
            }
            if (mType != null) {
                mType.setText(getItem(position).getRoom_type_name());
            }
            if (mName != null) {
                mName.setText(getItem(position).getRoom_name());
            }

            if (mHot != null) {
                mHot.setText(ConstantUtils.toNumber(getItem(position).getRoom_hot()));
            }
            if (mAvarars != null) {
                // The adapter is attached before setData is called, so the data goes to an adapter
                // the RecyclerView is already observing. Creating a new adapter on every bind
                // means no user list carries over from a recycled card.
                RoomAvatarAdapter avatarAdapter = new RoomAvatarAdapter(getContext());
                mAvarars.setAdapter(avatarAdapter);
                avatarAdapter.setData(getItem(position).getUserlist());
            }
        }
    }

}

/*
 * Displays room cards for a room list. Each bind picks one of four backgrounds by position, fills
 * the name, type and formatted hotness, and loads the room image. It shows a lock icon when the
 * room has a non-zero password. It then builds a nested RoomAvatarAdapter and gives it the room's
 * user list, so the inner RecyclerView shows that room's members.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.adapter.RoomAvatarAdapter;
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomItem;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public class RoomListAdapter extends MyAdapter<IndexRoomItem> {


    public RoomListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RoomListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RoomListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private LinearLayout mBg;
        private ImageView mRoomImage;
        private ImageView mLockImage;
        private TextView mName;
        private TextView mType;
        private TextView mHot;
        private RecyclerView mAvarars;

        private ViewHolder() {
            super(R.layout.item_room_list);
            mBg     = findViewById(R.id.ll_room_list_bg);
            mRoomImage = findViewById(R.id.iv_room_list_image);
            mLockImage = findViewById(R.id.iv_room_list_lock);
            mName = findViewById(R.id.tv_room_list_name);
            mType = findViewById(R.id.tv_room_list_type);
            mHot  = findViewById(R.id.tv_room_list_hot);
            mAvarars = findViewById(R.id.rv_room_list_user);
        }

        @Override
        public void onBindView(int position) {
            if (mBg  != null) {
                // The backgrounds cycle with period 4. For example, position 6 gives 6 % 4 = 2 and
                // uses room_list_bg3. Positions are non-negative, so no other remainder occurs.
                switch (position % 4) {
                    case 0:
                        mBg.setBackgroundResource(R.mipmap.room_list_bg1);
                        break;
                    case 1:
                        mBg.setBackgroundResource(R.mipmap.room_list_bg2);
                        break;
                    case 2:
                        mBg.setBackgroundResource(R.mipmap.room_list_bg3);
                        break;
                    case 3:
                        mBg.setBackgroundResource(R.mipmap.room_list_bg4);
                        break;
                }
            }

            if (mName != null) {
                mName.setText(getItem(position).getRoom_name());
            }

            if (mType != null) {
                mType.setText(getItem(position).getRoom_type_name());
            }

            if (mHot != null) {
                // The raw hotness value goes through ConstantUtils.toNumber before display.
                mHot.setText(ConstantUtils.toNumber(getItem(position).getRoom_hot()));
            }

            // The room-image load sits inside the lock-icon check, so it runs only when the layout
            // contains iv_room_list_lock. It assumes mRoomImage exists alongside it.
            if (mLockImage != null) {
                Glide.with(getContext())
                        .load(getItem(position).getRoom_image())
                        .circleCrop()
                        .into(mRoomImage);

                // A room_password of 0 means no lock icon; any other value shows it.
                if(getItem(position).getRoom_password() != 0){
                    mLockImage.setVisibility(View.VISIBLE);
                }else {
                    mLockImage.setVisibility(View.GONE);
                }
            }

            // A fresh inner adapter is created on every bind. Its click listener does nothing, so
            // taps on member avatars have no effect here.
            RoomAvatarAdapter adapter = new RoomAvatarAdapter(getContext());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

                }
            });
            if (mAvarars != null) {
                mAvarars.setAdapter(adapter);
            }
            // setData runs even when the RecyclerView is missing; the data then simply goes to an
            // adapter that is never attached.
            adapter.setData(getItem(position).getUserlist());
        }
    }
}

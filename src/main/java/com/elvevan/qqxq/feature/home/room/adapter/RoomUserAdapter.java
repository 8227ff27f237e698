/*
 * Shows the room's online users, one item_room_user_info_list row each, with a round avatar, the
 * nickname, and an age label whose background marks gender. The holder finds its three views once
 * at creation, and onBindView fills them from the RoomOnlineUser at the given position.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.RoomOnlineUser;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 房间在线用户
 */
public final class RoomUserAdapter extends MyAdapter<RoomOnlineUser> {



    public RoomUserAdapter(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    @Override
    public RoomUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {


        private final ImageView mImg;
        private final TextView mName;
        private final TextView mAge;
        ViewHolder() {
            super(R.layout.item_room_user_info_list);
            mImg = findViewById(R.id.iv_room_user_info_image);
            mName = findViewById(R.id.tv_room_userr_info_name);
            mAge = findViewById(R.id.tv_room_user_info_age_sex);
        }

        @Override
        public void onBindView(int position) {
            if (mName != null) {
                mName.setText(getItem(position).getNickname());
            }
            // Unlike the text views, the image view is used without a null check, so the layout
            // must contain iv_room_user_info_image.
            Glide.with(getContext()).load(getItem(position).getAvatar()).circleCrop().into(mImg);

            if (mAge != null) {
                // The age is concatenated with an empty string because passing an int straight to
                // setText would be read as a string resource id.
                mAge.setText(getItem(position).getAge()+"");
                // Gender 0 selects the men background; any other value, not only 1, selects the
                // women background.
                if (getItem(position).getGender() == 0) {//男
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                } else {
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                }
            }
        }
    }
}

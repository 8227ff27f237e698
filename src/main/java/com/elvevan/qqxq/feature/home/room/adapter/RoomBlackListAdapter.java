/*
 * Shows a room's blacklist as rows, each with a circular avatar, a nickname and a second text
 * line. The three views are looked up once when the holder is built and null-checked on every
 * bind.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.RoomBlackData;
import com.hjq.base.BaseAdapter;

public class RoomBlackListAdapter extends MyAdapter<RoomBlackData> {


    public RoomBlackListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RoomBlackListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RoomBlackListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * These are final because they are assigned once from the inflated layout and never
         * replaced.
         */
        private final ImageView mImg;
        private final TextView mName;
        private final TextView mId;

        ViewHolder() {
            super(R.layout.item_room_blacklist_list);
            mImg= findViewById(R.id.iv_room_blacklist_image);
            mName= findViewById(R.id.tv_room_blacklist_name);
            mId= findViewById(R.id.tv_room_blacklist_id);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            if (mName != null){
                mName.setText(getItem(position).getNickname());
            }
            if (mId != null){
                // The view named for an id actually shows getCity(). Appending "" turns the value
                // into a string, so a null prints as "null", and an int value is not treated as a
                // string-resource id by setText.
                mId.setText(getItem(position).getCity()+"");
            }
            if (mImg != null){
                // circleCrop crops the avatar to a circle before it is placed in the view.
                Glide.with(getContext())
                        .load(getItem(position).getAvatar())
                        .circleCrop()
                        .into(mImg);
            }

        }
    }
}

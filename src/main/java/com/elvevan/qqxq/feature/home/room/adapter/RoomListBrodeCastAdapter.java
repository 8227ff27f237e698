/*
 * Feeds a broadcast ticker of gift notices that appears to scroll without end. While any data is
 * present, getItemCount reports Integer.MAX_VALUE. onBindView maps each huge position back onto
 * the real list with a modulo, so the entries repeat in order. Each row shows the sender's
 * circular avatar, nickname, room name, and a gift line of name and count.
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
import com.elvevan.qqxq.ui.bean.AllBrodeCastBean;
import com.hjq.base.BaseAdapter;

public class RoomListBrodeCastAdapter extends MyAdapter<AllBrodeCastBean.DataBean> {


    public RoomListBrodeCastAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RoomListBrodeCastAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new RoomListBrodeCastAdapter.ViewHolder();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows. Returning Integer.MAX_VALUE there would make
        // onBindView divide by a size of zero.
        if (getData() == null || getData().isEmpty()) {
            return 0;
        }
        // 无限循环滚动
        return Integer.MAX_VALUE;
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mRoomName;
        private final TextView mGift;

        private ViewHolder() {
            super(R.layout.item_room_top_notice);
            mIcon = findViewById(R.id.iv_room_top_notice_ic);
            mName = findViewById(R.id.tv_room_top_notice_name);
            mRoomName = findViewById(R.id.tv_room_top_notice_room_name);
            mGift = findViewById(R.id.tv_room_top_notice_gift);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // A null list returns early. An empty list is never bound, as getItemCount is then 0.
            if (getData() == null) {
                return;
            }
            // The modulo wraps the position onto the real list. With 3 entries, position 7 gives 7
            // % 3 = 1 and shows the second entry again.
            AllBrodeCastBean.DataBean dataBean = getItem(position % (getData().size()));
            if (mName != null) {
                mName.setText(dataBean.getNickname());
            }
            if (mRoomName != null) {
                mRoomName.setText(dataBean.getRoom_name());
            }
            if (mGift != null) {
                // The gift line is a fixed prefix followed by the gift name, "x" and the count, so
                // the name "Rose" with count 2 ends in "Rosex2".
                mGift.setText("中送出" + dataBean.getGift_name() + "x" + dataBean.getGift_num());
            }
            if (mIcon != null) {
                Glide.with(getContext()).load(dataBean.getAvatar()).circleCrop().into(mIcon);

            }
        }
    }
}

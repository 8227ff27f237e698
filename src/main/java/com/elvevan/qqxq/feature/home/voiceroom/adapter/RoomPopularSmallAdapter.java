/*
 * Binds a short list of popular-list entries, each row showing an avatar and, for the first three
 * positions, a ranked headwear frame over it. The first row also has its margins cleared through
 * setMargins.
 */
package com.elvevan.qqxq.feature.home.voiceroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.PopularListData;
import com.hjq.base.BaseAdapter;

public class RoomPopularSmallAdapter extends MyAdapter<PopularListData> {

    public RoomPopularSmallAdapter(Context context) {
        super(context);
    }

    @Override
    public RoomPopularSmallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomPopularSmallAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Row container whose margins setMargins adjusts.
         */
        private final RelativeLayout mRl;
        private final AppCompatImageView mAvatar;
        private final AppCompatImageView mHeadWear;

        private ViewHolder() {
            super(R.layout.item_room_popular_small);
            mRl = findViewById(R.id.rl_room_popular_one);
            mAvatar = findViewById(R.id.iv_room_popular_small_avatar);
            mHeadWear = findViewById(R.id.iv_room_popular_small_headwear);
        }

        @Override
        public void onBindView(int position) {
            // Only position 0 is touched, so its row loses the layout's margins; other positions
            // keep whatever margins the view already has.
            if(position==0){
                setMargins(mRl,0,0,0,0);
            }
            PopularListData popular = getItem(position);
            if (mAvatar != null) {
                // An empty avatar string shows the room_head_empty placeholder; the avatar must be
                // non-null.
                if (popular.getAvatar().equals("")) {
                    mAvatar.setImageResource(R.mipmap.room_head_empty);
                } else {
                    Glide.with(getContext()).load(popular.getAvatar())
                            .circleCrop().into(mAvatar);
                }
            }

            if (mHeadWear != null) {
                // Positions 0, 1 and 2 get room_head_1, 2 and 3; later positions set nothing,
                // leaving the headwear image as it was.
                switch (position) {
                    case 0:
                        mHeadWear.setImageResource(R.mipmap.room_head_1);
                        break;
                    case 1:
                        mHeadWear.setImageResource(R.mipmap.room_head_2);
                        break;
                    case 2:
                        mHeadWear.setImageResource(R.mipmap.room_head_3);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Changes margins only when the view's layout params support them, otherwise does nothing;
         * requestLayout makes the new margins take effect.
         */
        public void setMargins(View v, int l, int t, int r, int b) {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }

    }
}

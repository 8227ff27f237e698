/*
 * Shows a row of room avatars from plain image address strings, each cropped to a circle by Glide.
 * The holder inflates item_index_room_avatar and finds the wrapping RelativeLayout and the image
 * view. On bind it clears the wrapper's margins only for the first cell, then loads the image.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.hjq.base.BaseAdapter;

public class RoomAvatarAdapter extends MyAdapter<String> {
    public RoomAvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public RoomAvatarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomAvatarAdapter.ViewHolder();
    }
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private final AppCompatImageView mAvatar;
        private final RelativeLayout mRl;

        private ViewHolder() {
            super(R.layout.item_index_room_avatar);

            mRl = (RelativeLayout) findViewById((R.id.rl_room_one));
            mAvatar = findViewById(R.id.iv_room_avatar);
        }

        @Override
        public void onBindView(int position) {
            // Only position 0 has its margins set to zero; other positions keep whatever margins
            // the holder's layout params already hold.
            if(position==0){
                setMargins(mRl,0,0,0,0);
            }
            Glide.with(getContext())
                    .load(getItem(position))
                    .circleCrop()
                    .into(mAvatar);
        }

        /**
         * Margins are applied in pixels, and only when the view's layout params are
         * MarginLayoutParams; a null view or other params leave it unchanged. The requestLayout
         * call makes the new margins take effect on the next layout pass.
         */
        public void setMargins (View v, int l, int t, int r, int b) {
            if (v != null && v.getLayoutParams() != null
                    && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
                v.requestLayout();
            }
        }
    }
}

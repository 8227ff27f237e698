/*
 * Shows the fans list using the same AttentionData entries as the followed-users list, but in
 * item_fans rows. A new ViewHolder per row looks up its views once. Each onBindView writes the
 * nickname, hides the cancel view and loads the avatar cropped to a circle.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.AttentionData;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 粉丝
 */
public final class FansAdapter extends MyAdapter<AttentionData> {

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    public FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansAdapter.ViewHolder();
    }

    /**
     * Holds one fan row's views. The address view is looked up but not written, so it keeps its
     * layout content.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mAddress;
        private TextView mCancel;


        private ViewHolder() {
            super(R.layout.item_fans);

            mImage = findViewById(R.id.fans_image);
            mName = findViewById(R.id.fans_name);
            mAddress = findViewById(R.id.fans_address);
            mCancel = findViewById(R.id.fans_cancel);
        }

        @Override
        public void onBindView(int position) {
            AttentionData itemData = getItem(position);

            if (mName != null) {
                mName.setText(itemData.getNickname());
            }

            if (mCancel != null) {
                // The cancel view is hidden on every bind, so no fan row shows it, including a
                // reused holder bound to a new position.
                mCancel.setVisibility(View.GONE);
            }

            // The avatar is loaded by Glide and cropped to a circle, the same way as in the
            // followed-users list.
            Glide.with(getContext())
                    .load(itemData.getAvatar())
                    .circleCrop()
                    .into(mImage);

        }
    }

}

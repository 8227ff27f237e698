/*
 * Binds a list of AttentionData entries into item_attention rows, one row per followed user.
 * onCreateViewHolder builds a new ViewHolder for each row requested, and the holder looks up its
 * child views once in its constructor. On each onBindView call it reads the entry at that
 * position, writes the nickname and loads the avatar.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.AttentionData;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 我的关注
 */
public final class AttentionAdapter extends MyAdapter<AttentionData> {

    public AttentionAdapter(Context context) {
        super(context);
    }

    @Override
    public AttentionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttentionAdapter.ViewHolder();
    }

    /**
     * Holds the views of one row. The address and cancel views are looked up but never written
     * here, so they keep whatever the layout gives them.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mAddress;
        private TextView mCancel;


        private ViewHolder() {
            super(R.layout.item_attention);

            mImage = findViewById(R.id.attention_image);
            mName = findViewById(R.id.attention_name);
            mAddress = findViewById(R.id.attention_address);
            mCancel = findViewById(R.id.attention_cancel);
        }

        @Override
        public void onBindView(int position) {
            AttentionData itemData = getItem(position);

            if (mName != null) {
                mName.setText(itemData.getNickname());
            }

            // Glide loads the avatar asynchronously and crops it to a circle before it appears in
            // mImage. A reused holder gets the new image for its new position.
            Glide.with(getContext())
                    .load(itemData.getAvatar())
                    .circleCrop()
                    .into(mImage);

        }
    }

}

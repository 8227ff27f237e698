/*
 * Renders the top-level comments on a post, one DynamicCommentsData item per row: avatar,
 * nickname, date, text and an optional line for a nested reply. Every text view is null-checked
 * before use, so the bind still works when the layout lacks one of them. The reply line is hidden
 * when the item has no child comment and shows that child's content otherwise.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicCommentsData;
import com.hjq.base.BaseAdapter;

public final class DynamicCommentsAdapter extends MyAdapter<DynamicCommentsData> {

    public DynamicCommentsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DynamicCommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DynamicCommentsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName, mAddress, mContent, mChildContent;

        private ViewHolder() {

            super(R.layout.item_dynamic_details_comments);

            mImage = findViewById(R.id.iv_dynamic_comments_image);
            mName = findViewById(R.id.tv_dynamic_comments_name);
            mAddress = findViewById(R.id.tv_dynamic_comments_address);
            mContent = findViewById(R.id.tv_dynamic_comments_content);
            mChildContent = findViewById(R.id.tv_dynamic_comments_child_content);
        }

        @Override
        public void onBindView(int position ) {

            if (mName != null) {
                mName.setText(getItem(position).getNickname());
            }
            if (mAddress != null) {
                // createtime is treated as seconds and scaled to milliseconds in long arithmetic.
                // Only the first ten characters are kept, which is the date part of TimeUtils'
                // default pattern.
                mAddress.setText(TimeUtils.millis2String(getItem(position).getCreatetime() * 1000L).substring(0,10));
            }
            if (mContent != null) {
                mContent.setText(getItem(position).getContent());
            }
            // A null from getComments() is the only signal that there is no reply. Visibility is
            // set in both branches because a recycled row keeps whatever state the previous item
            // left.
            if (getItem(position).getComments() == null){
                if (mChildContent != null) {
                    mChildContent.setVisibility(View.GONE);
                }
            }else {
                if (mChildContent != null) {
                    mChildContent.setVisibility(View.VISIBLE);
                    mChildContent.setText(getItem(position).getComments().getContent());
                }
            }

            // The avatar is the one view loaded without a null check.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);
        }
    }

}

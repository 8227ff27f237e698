/*
 * Binds a list of CommentsChildData replies into rows of the item_comments_details layout.
 * onCreateViewHolder ignores viewType and always builds the same holder, which inflates the layout
 * and looks up its four views once. onBindView then fills those views from the item at the given
 * position each time a row is shown or recycled.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.CommentsChildData;
import com.hjq.base.BaseAdapter;

public class CommentDetailsAdapter extends MyAdapter<CommentsChildData> {

    public CommentDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CommentDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new CommentDetailsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName, mAddress, mContent;

        private ViewHolder() {

            super(R.layout.item_comments_details);

            mImage = findViewById(R.id.iv_comments_details_child_avatar);
            mName = findViewById(R.id.tv_comments_details_child_name);
            mAddress = findViewById(R.id.tv_comments_details_child_address);
            mContent = findViewById(R.id.tv_comments_details_child_content);
        }

        @Override
        public void onBindView(int position ) {

            mName.setText(getItem(position).getNickname());
            // Multiplying by 1000L turns a seconds value into milliseconds using long arithmetic.
            // substring(0,10) keeps only the yyyy-MM-dd part of TimeUtils' default yyyy-MM-dd
            // HH:mm:ss pattern, so the row shows the date without the time.
            mAddress.setText(TimeUtils.millis2String(getItem(position).getCreatetime() * 1000L).substring(0,10));
            mContent.setText(getItem(position).getContent());
            // The avatar loads asynchronously and circleCrop clips it to a circle.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);
        }
    }

}

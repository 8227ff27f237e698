/*
 * Shows rows where another user liked or commented on the current user's content, with name, time
 * text, avatar and an optional thumbnail. Each row comes from the inner ViewHolder, which looks up
 * its views once when it is created. onBindView then fills those views from the item at the bound
 * position.
 */
package com.elvevan.qqxq.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.AboutMeBean;
import com.hjq.base.BaseAdapter;

public class AboutMeAdapter extends MyAdapter<AboutMeBean.DataBean> {

    public AboutMeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private final TextView mContent;
        private final TextView mName;
        private final TextView mTime;
        private final ImageView mAvatar;
        private final ImageView mImage;

        /**
         * Views are looked up once here, and an id absent from item_about_me leaves its field
         * null, which is why onBindView checks most of them before use.
         */
        private ViewHolder() {
            super(R.layout.item_about_me);

            mContent = findViewById(R.id.about_me_user_reply);
            mName = findViewById(R.id.about_me_user_name);
            mTime = findViewById(R.id.about_me_time);
            mAvatar = findViewById(R.id.about_me_user_icon);
            mImage = findViewById(R.id.about_me_dynamic);
        }

        @Override
        public void onBindView(int position) {
            // A null item leaves the recycled row showing whatever the previous item set.
            AboutMeBean.DataBean mDataBean = getItem(position);
            if (mDataBean == null) return;

            if (mName != null)
                mName.setText(mDataBean.getNickname());
            if (mTime != null)
                mTime.setText(ConstantUtils.getTimeStr(mDataBean.getTime_str()));
            if (mContent != null) {
                // Type 1 gets the fixed like text, and every other type is shown as a comment
                // followed by the item's content.
                if (mDataBean.getType() == 1)
                    mContent.setText("点赞了你的动态");
                else
                    mContent.setText("评论了你:" + mDataBean.getContent());
            }

            ImageLoadHelper.glideShowCornerImageWithUrl(getContext(), mDataBean.getAvatar(), mAvatar);
            if (mImage != null) {
                // The thumbnail is hidden for type 1 or when image_one is null or empty, and
                // otherwise shown and loaded. Visibility is set in both branches because a
                // recycled row keeps the state of its previous item.
                if (mDataBean.getImage_one() == null || TextUtils.isEmpty(mDataBean.getImage_one()) || mDataBean.getType() == 1) {
                    mImage.setVisibility(View.GONE);
                } else {
                    mImage.setVisibility(View.VISIBLE);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(), mDataBean.getImage_one(), mImage);
                }
            }

        }
    }

}

/*
 * Binds skill comment rows showing the commenter's nickname, a formatted time, the comment text, a
 * star rating and a circular avatar. Each view is filled only if the layout provides it, so a
 * layout missing one of these ids still binds the rest.
 */
package com.elvevan.qqxq.feature.home.order.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.order.entity.SkillCommentData;
import com.elvevan.qqxq.widget.RatingBarView;
import com.hjq.base.BaseAdapter;

public class SkillCommentsAdapter extends MyAdapter<SkillCommentData> implements ToastAction {

    public SkillCommentsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SkillCommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillCommentsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final ImageView mAvatar;
        private final TextView mName;
        private final TextView mTime;
        private final TextView mContent;
        private final RatingBarView mRatingBar;
        private ViewHolder() {
            super(R.layout.item_skills_details_comments);
            mAvatar = findViewById(R.id.iv_skills_comments_avstar);
            mName = findViewById(R.id.tv_skills_comments_name);
            mTime = findViewById(R.id.tv_skills_comments_time);
            mContent = findViewById(R.id.tv_skills_comments_content);
            mRatingBar = findViewById(R.id.rb_skills_comments_num);
        }

        @Override
        public void onBindView(int position) {
            if (mName != null) {
                mName.setText(getItem(position).getNickname());
            }
            if (mTime != null) {
                // The createtime value is in seconds and is scaled to milliseconds, so 90 becomes
                // 90000. The formatted string is then cut to its first 16 characters. With
                // TimeUtils' default yyyy-MM-dd HH:mm:ss pattern, that keeps the date and the time
                // to the minute and drops the seconds.
                mTime.setText(TimeUtils.millis2String(getItem(position).getCreatetime()*1000L).substring(0,16));
            }
            if (mContent != null) {
                mContent.setText(getItem(position).getContent());
            }
            if (mRatingBar != null) {
                // The level value is passed straight through as the number of stars to show.
                mRatingBar.setStar(getItem(position).getLevel());
            }
            if (mAvatar != null) {
                // Loads the avatar URL cropped to a circle.
                Glide.with(getContext()).load(getItem(position).getAvatar()).circleCrop().into(mAvatar);
            }
        }
    }
}

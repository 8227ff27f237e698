/*
 * Builds a dialog that lists users in a RecyclerView above two buttons. The Builder inflates the
 * layout, attaches a private adapter to the list and registers clicks on both buttons. Callers
 * then pass rows through setList and an optional OnListener through setListener before showing it.
 * Each row shows a nickname, an age label whose background depends on gender, and an avatar. Both
 * buttons close the dialog, and only the follow button also calls back to the listener.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.FollowUserEntity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * desc   : 关注用户列表
 */
public class FollowUserDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener{

        private final FollowUserAdapter followUserAdapter;
        private final RecyclerView follow_user_rv;
        private final TextView follow_jump;
        private final TextView follow;
        private OnListener mListener;


        /**
         * The layout must be set before any findViewById call because the views are looked up in
         * it. The adapter is created even when the list view is absent, so setList still has a
         * target.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_follow_user);
            follow_jump = findViewById(R.id.follow_jump);
            follow = findViewById(R.id.follow);
            follow_user_rv = findViewById(R.id.follow_user_rv);
            followUserAdapter = new FollowUserAdapter(getContext());
            if (follow_user_rv != null) {
                follow_user_rv.setAdapter(followUserAdapter);
            }

            // Both ids are routed to onClick below. Without this registration neither button would
            // react.
            setOnClickListener(R.id.follow_jump, R.id.follow);

        }

        public Builder setListener(OnListener mListener) {
            this.mListener = mListener;
            return this;
        }

        /**
         * Passes the list to the adapter's setData and returns the builder so calls can be chained
         * before show.
         */
        public Builder setList(List<FollowUserEntity> list){
            followUserAdapter.setData(list);

            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
           // follow_jump only closes the dialog. follow closes it first and then notifies the
           // listener, which may be left unset because a null listener is skipped.
           switch (view.getId()){
               case R.id.follow_jump:
               dismiss();
               break;
               case R.id.follow:
               dismiss();
               if (mListener != null){
                   mListener.follow();
               }
               break;
           }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        }
    }

    private final static class FollowUserAdapter extends MyAdapter<FollowUserEntity>{

        private FollowUserAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FollowUserAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final TextView mName;
            private final TextView mAge;
            private final ImageView mAvatar;

            private ViewHolder() {
                super(R.layout.item_follow_user);
                mName = findViewById(R.id.follow_user_name);
                mAge = findViewById(R.id.tv_follow_age_sex);
                mAvatar = findViewById(R.id.item_follow_user_icon);
            }

            @Override
            public void onBindView(int position) {
                // Each text view is null-checked, so a row layout without one of them just leaves
                // that part blank.
                FollowUserEntity item = getItem(position);
                if (mName != null) {
                    mName.setText(item.getNickname());
                }
                if (mAge != null){
                    mAge.setText(item.getAge()+ "");
                    // Gender 0 selects the men background, and every other value gets the women
                    // background.
                    if (item.getGender() == 0){
                        mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                    } else {
                        mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                    }
                }

                ImageLoadHelper.glideShowCircleImageWithUrl(getContext(), item.getAvatar(), mAvatar);

            }
        }

    }


    public interface OnListener{
        void follow();
    }

}

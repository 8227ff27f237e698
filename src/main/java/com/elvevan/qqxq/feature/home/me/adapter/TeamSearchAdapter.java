/*
 * Lists users found by a search, each in an item_admin_user_list row with avatar, nickname,
 * prefixed unique ID and an action button. The holder looks up its four views once. onBindView
 * sets the button label to 添加至公会, fills the text fields from the entry at the position and loads
 * the avatar through Glide as a circle.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.TeamSearchEntity;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 派会列表
 */
public class TeamSearchAdapter extends MyAdapter<TeamSearchEntity> {

    public TeamSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public TeamSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamSearchAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView mImg;
        private final TextView mName;
        private final TextView mId;
        private final TextView mBtn;
        

        ViewHolder() {
            super(R.layout.item_admin_user_list);

            mImg = findViewById(R.id.iv_admin_user_image);
            mName = findViewById(R.id.tv_admin_user_name);
            mId = findViewById(R.id.tv_admin_user_id);
            mBtn = findViewById(R.id.tv_admin_user_wheat);
            
        }

        @Override
        public void onBindView(int position) {
            // The button label is set on every bind, so each row shows the same action text
            // whatever the layout holds.
            mBtn.setText("添加至公会");
            mName.setText(getItem(position).getNickname());
            // The unique ID follows a fixed "ID:" prefix, so 10086 appears as "ID:10086".
            mId.setText("ID:"+getItem(position).getUnique_id());
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImg);

        }
    }


}

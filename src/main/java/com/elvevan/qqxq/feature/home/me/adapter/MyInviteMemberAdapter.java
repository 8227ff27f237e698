/*
 * Lists the members invited by the user, one item_my_invite_member row per MyIninviteMemberData.
 * Each row's holder finds its three text views once. onBindView then fills the nickname, the
 * prefixed ID and the join time from the entry at that position.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.MyIninviteMemberData;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 我的邀请会员
 */
public class MyInviteMemberAdapter extends MyAdapter<MyIninviteMemberData> {


    public MyInviteMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public MyInviteMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyInviteMemberAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private  TextView mName;
        private  TextView mID;
        private  TextView mTime;
        

        private ViewHolder() {
            super(R.layout.item_my_invite_member);
            
            mName = findViewById(R.id.tv_my_invite_member_name);
            mID = findViewById(R.id.tv_my_invite_member_id);
            mTime = findViewById(R.id.tv_my_invite_member_time);
        }

        @Override
        public void onBindView(int position) {
            MyIninviteMemberData itemData = getItem(position);
            
            if (mName != null) {
                mName.setText(itemData.getNickname());
            }

            if (mID != null) {
                // The unique ID is shown after a fixed "ID：" prefix, so 10086 appears as
                // "ID：10086".
                mID.setText("ID："+itemData.getUnique_id());
            }

            if (mTime != null) {
                // The creation time is multiplied by 1000L because TimeUtils takes milliseconds.
                // The long literal makes the product long, so 1700000000 times 1000 does not
                // overflow as an int multiply would.
                mTime.setText(TimeUtils.millis2String(itemData.getCreatetime()*1000L));
            }

        }
    }


}

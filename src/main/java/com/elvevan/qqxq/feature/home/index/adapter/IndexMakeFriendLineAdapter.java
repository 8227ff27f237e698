/*
 * Fills a compact row for each user entry with a center-cropped avatar, nickname, per-minute video
 * price, an age badge tinted by gender, and an online or offline label. Each text view is checked
 * for null before it is written. The item itself is null-checked once at the start of onBindView.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.MakeFriendBean;
import com.hjq.base.BaseAdapter;

public class IndexMakeFriendLineAdapter extends MyAdapter<MakeFriendBean.DataBean> {
    private String type = "";
    public IndexMakeFriendLineAdapter(Context context,String type) {
        super(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mUserIcon = (ImageView)findViewById(R.id.iv_make_friend_line_avatar);
        private TextView mOnline = (TextView) findViewById(R.id.tv_make_friend_online);
        private TextView mAge = (TextView) findViewById(R.id.tv_make_friend_line_age_sex);
        private TextView mPrice = (TextView) findViewById(R.id.tv_make_friend_line_price);
        private TextView mName = (TextView)findViewById(R.id.tv_make_friend_line_name);
        private ViewHolder() {
            super(R.layout.item_make_friend_line);
        }

        @Override
        public void onBindView(int position) {
            MakeFriendBean.DataBean item = getItem(position);
            if (item == null) {
                // Returning here leaves a recycled row showing the previous item's values.
                return;
            }
            if (mName != null) {
                mName.setText(item.getNickname());
            }
            if (mPrice != null) {
                // The price is followed by a per-minute diamond unit; for example, a price of 30
                // is shown as "30钻/分钟".
                mPrice.setText(item.getVideo_price()+"钻/分钟");
            }
            if (mAge != null) {
                mAge.setText(item.getAge() + "");
                // Gender 0 gets the male background; any other value gets the female one.
                if(item.getGender() == 0){
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                }else {
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                }

            }
            if (mOnline != null) {
                // A missing online status is shown as offline.
                if(item.getRoom_online_status() != null && item.getRoom_online_status().getIs_online() == 1){
                    mOnline.setText("在线");
                }else {
                    mOnline.setText("离线");
                }
            }
            // Glide center-crops the avatar so it fills the ImageView, cropping whatever extends
            // past its bounds.
            Glide.with(getContext()).load(item.getAvatar()).centerCrop().into(mUserIcon);
        }
    }

}

/*
 * Shows the backpack in one of two modes, fixed at construction. In gift mode an entry shows a
 * count and its gift thumbnail. In every other mode it shows a prop with an equip status, an
 * expiry date and the prop thumbnail. Both modes share the item_me_packsack layout, so onBindView
 * makes the count or the time view visible only in the mode that uses it. The status picks the
 * card background and a status icon.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.MypacksackData;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 背包
 */
public class MypacksackAdapter extends MyAdapter<MypacksackData> {
    
    /**
     * Mode string given to the constructor. Only "gift" is matched, and any other value takes the
     * prop path.
     */
    private String TYPE;
    
    public MypacksackAdapter(Context context  , String TYPE) {
        super(context);
        this.TYPE = TYPE ;
    }

    @Override
    public MypacksackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MypacksackAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ImageView mImage;
        private TextView mNum;
        private TextView mTime;
        private RelativeLayout mCard;
        private ImageView mStatus;


        private ViewHolder() {
            super(R.layout.item_me_packsack);

            mImage = findViewById(R.id.iv_me_packsack_img);
            mNum = findViewById(R.id.tv_me_packsack_num);
            mTime = findViewById(R.id.tv_me_packsack_time);
            mCard = findViewById(R.id.rl_me_packsack);
            mStatus = findViewById(R.id.iv_me_packsack_status);

        }

        @Override
        public void onBindView(int position) {
            MypacksackData itemData = getItem(position);
            
            // In gift mode only mNum is made visible and written; mCard, mStatus and mTime keep
            // their layout state.
            if (TYPE.equals("gift")) {
                if (mNum != null) {
                    mNum.setVisibility(View.VISIBLE);
                    mNum.setText("x" + itemData.getGift_num());
                }

                Glide.with(getContext())
                        .load(itemData.getThumbimage())
                        .into(mImage);
            }else{
                // Statuses 0, 1 and 2 each set both the card background and the status icon
                // visibility. Any other value matches no case and leaves the card as it was last
                // bound.
                switch (itemData.getStatus()) {
                    case 0://未装备
                        mCard.setBackgroundResource(R.drawable.bg_me_packsack_select_no);
                        mStatus.setVisibility(View.INVISIBLE);
                        break;
                    case 1://使用
                        mCard.setBackgroundResource(R.drawable.bg_me_packsack_select);
                        mStatus.setVisibility(View.VISIBLE);
                        mStatus.setImageResource(R.mipmap.me_packsack_use_ic);
                        break;
                    case 2://过期
                        mCard.setBackgroundResource(R.drawable.bg_me_packsack_select_no);
                        mStatus.setVisibility(View.VISIBLE);
                        mStatus.setImageResource(R.mipmap.me_packsack_past_due_ic);
                        break;

                }
                if (mTime != null) {
                    mTime.setVisibility(View.VISIBLE);
                    // The end time is scaled from seconds to milliseconds and formatted by
                    // TimeUtils with its default yyyy-MM-dd HH:mm:ss pattern. substring(0,10)
                    // keeps only the date part.
                    mTime.setText("到期时间:"+TimeUtils.millis2String(itemData.getEndtime()*1000L).substring(0,10));
                }

                // Props load prop_thumbimage, while gifts load thumbimage. Neither mode applies a
                // crop.
                Glide.with(getContext())
                        .load(itemData.getProp_thumbimage())
                        .into(mImage);
            }

        }
    }
}

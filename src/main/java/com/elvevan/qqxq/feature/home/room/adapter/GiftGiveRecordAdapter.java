/*
 * Shows gift-giving records as list rows. Each ViewHolder inflates item_gift_give_record and looks
 * up its seven views once in the constructor. onBindView then fills the giver and receiver
 * nicknames, gift name, count, price, time and thumbnail from the record at the bound position.
 * Each view is null-checked before use, so a layout without one of these ids leaves that field
 * blank instead of crashing.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordData;
import com.hjq.base.BaseAdapter;

public class GiftGiveRecordAdapter extends MyAdapter<GiftGiveRecordData> {


    public GiftGiveRecordAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GiftGiveRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new GiftGiveRecordAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mGiveUserId;
        private TextView mReceiveUserId;
        private ImageView mGiftImage;
        private TextView mGiftName;
        private TextView mGiftNum;
        private TextView mGiftprice;
        private TextView mGiftTime;

        private ViewHolder() {
            super(R.layout.item_gift_give_record);
            mGiveUserId = findViewById(R.id.tv_gift_give_user_id);
            mReceiveUserId = findViewById(R.id.tv_gift_receive_user_id);
            mGiftImage = findViewById(R.id.iv_gift_give_img);
            mGiftName = findViewById(R.id.tv_gift_give_name);
            mGiftNum = findViewById(R.id.tv_gift_give_num);
            mGiftprice = findViewById(R.id.tv_gift_give_price);
            mGiftTime = findViewById(R.id.tv_gift_give_time);
        }

        @Override
        public void onBindView(int i) {
            GiftGiveRecordData giftGiveRecordData = getItem(i);
            if (mGiveUserId != null) {
                mGiveUserId.setText(giftGiveRecordData.getUgu_nickname());
            }
            if (mReceiveUserId != null) {
                mReceiveUserId.setText(giftGiveRecordData.getUru_nickname());
            }
            if (mGiftName != null) {
                mGiftName.setText(giftGiveRecordData.getGiftname());
            }
            if (mGiftNum != null) {
                // The count is shown with an "X" prefix, so 3 is displayed as "X3".
                mGiftNum.setText("X"+giftGiveRecordData.getGift_num());
            }
            if (mGiftprice != null) {
                // Removes every ".00" in the price string, so "12.00" shows as "12" while "12.50"
                // is left unchanged.
                mGiftprice.setText(giftGiveRecordData.getGift_price().replace(".00",""));
            }
            if (mGiftTime != null) {
                // createtime is taken as seconds and scaled to the milliseconds that
                // TimeUtils.millis2String expects, so 90 becomes 90000. With an int seconds value,
                // the long literal keeps the product from overflowing past about 2,147,483
                // seconds.
                mGiftTime.setText(TimeUtils.millis2String(giftGiveRecordData.getCreatetime()*1000L));
            }
            if (mGiftImage != null) {
                // Glide loads the thumbnail into the recycled ImageView and replaces whatever
                // image it showed for an earlier row.
                Glide.with(getContext()).load(giftGiveRecordData.getThumbimage()).into(mGiftImage);
            }
        }
    }
}

/*
 * Lists gift records, one GiftGiveRecordData item per row. Each row shows the gift's thumbnail
 * clipped to a circle, the gift name, and the count with an "x" prefix.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordData;
import com.hjq.base.BaseAdapter;

public class PersonalCenterGiftAdapter extends MyAdapter<GiftGiveRecordData> {

    public PersonalCenterGiftAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PersonalCenterGiftAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new PersonalCenterGiftAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName, mNum;

        private ViewHolder() {

            super(R.layout.item_personal_center_gift);

            mImage = findViewById(R.id.iv_personal_center_gift_img);
            mName = findViewById(R.id.tv_personal_center_gift_name);
            mNum = findViewById(R.id.tv_personal_center_gift_num);
        }

        @Override
        public void onBindView(int position ) {

            mName.setText(getItem(position).getGiftname());
            // The prefix makes the argument a String, so a count of 3 is shown as x3. Without it,
            // an int would be read as a string resource id.
            mNum.setText("x"+getItem(position).getGift_num());

            // The thumbnail is reloaded on every bind, so a recycled row shows the current gift.
            Glide.with(getContext())
                    .load(getItem(position).getThumbimage())
                    .circleCrop()
                    .into(mImage);
        }
    }

}

/*
 * Fills each row of the home content list from an ExtendLikeData item. A row shows a circular
 * avatar, the nickname, the item's createtime formatted by ConstantUtils.getDateToTime, and the
 * age on a gender-specific badge. A SayHiListener, whose callback receives an ExtendLikeData, can
 * be stored through a setter. Each call replaces the previous listener in one field.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.ExtendLikeData;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

/**
 * 首页-内容页
 */
public class IndexExtendLikeAdapter extends MyAdapter<ExtendLikeData> {

    private SayHiListener sayHiListener;

    public void setSayHiListener(SayHiListener sayHiListener) {
        this.sayHiListener = sayHiListener;
    }

    public IndexExtendLikeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Gives callers a callback that takes the list item the greeting is for.
     */
    public interface SayHiListener {
        void sayHi(ExtendLikeData data);
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName, mAge, visitor_address;
        private ImageView mSayHi;

        {
            mImage = (ImageView) findViewById(R.id.iv_index_extend_like_avatar);
            mName = (TextView) findViewById(R.id.tv_index_extend_like_name);
            visitor_address = (TextView) findViewById(R.id.visitor_address);
            mAge = (TextView) findViewById(R.id.tv_index_extend_like_age_sex);
            mSayHi = (ImageView) findViewById(R.id.hello);
        }

        private ViewHolder() {
            super(R.layout.item_index_extend_like);
        }

        @Override
        public void onBindView(int position) {
            // The item is fetched once and reused, so every field in this bind comes from the same
            // object.
            ExtendLikeData result = getItem(position);
            Glide.with(getContext())
                    .load(result.getAvatar())
                    .circleCrop()
                    .into(mImage);

            if (mName != null) {
                mName.setText(result.getNickname());
            }
            if (visitor_address != null) {
                // createtime is multiplied by 1000 as a long, as when a seconds timestamp becomes
                // milliseconds. Using 1000L keeps the product from overflowing an int: 3,000,000 ×
                // 1000 = 3,000,000,000, which is above int's limit of 2,147,483,647.
                visitor_address.setText(ConstantUtils.getDateToTime(result.getCreatetime() * 1000L));
            }

            if (mAge != null) {
                // Appending "" passes the age as text, because setText(int) would treat the number
                // as a resource id.
                mAge.setText(result.getAge() + "");
                // Gender 0 gets the men badge, and any other value gets the women badge.
                if (result.getGender() == 0) {
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                } else {
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                }
            }


        }
    }
}

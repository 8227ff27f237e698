/*
 * Binds PopularListData rows into item_popular_list cells showing a rank number, nickname,
 * formatted total and round avatar. Each holder looks up its four views once when created;
 * onBindView reads the item at the given position and fills each view that was found.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.PopularListData;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public class PopularListAdapter extends MyAdapter<PopularListData> {
    public PopularListAdapter(Context context) {
        super(context);
    }

    @Override
    public PopularListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopularListAdapter.ViewHolder();
    }
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mNumber;
        private ImageView mAvatar;
        private TextView mName;
        private TextView mGrade;

        private ViewHolder() {
            super(R.layout.item_popular_list);

            mNumber = findViewById(R.id.tv_popular_item_user_number);
            mAvatar = findViewById(R.id.iv_popular_item_user_avatar);
            mName = findViewById(R.id.tv_popular_item_user_name);
            mGrade = findViewById(R.id.tv_popular_item_user_grade);
        }

        @Override
        public void onBindView(int position) {
            if(mNumber!=null){
                // Rank text is position plus 4, so the first row reads 4 and the tenth reads 13;
                // ranks 1 to 3 are not produced here.
                mNumber.setText(""+(position+4));
            }   if(mName!=null){
                mName.setText(getItem(position).getNickname());
            }
            if(mGrade!=null){
                // The total may carry decimals, such as "8800.50"; they are dropped, so it becomes 8800.
                // Text that is not a number is shown as it arrives.
                String total = getItem(position).getTotal();
                try {
                    // Parsing happens before toW is called, so unparseable text throws
                    // NumberFormatException into the catch below. The cast to int truncates toward
                    // zero, so "-3.9" would become -3.
                    mGrade.setText(ConstantUtils.toW((int) Double.parseDouble(total)));
                } catch (NumberFormatException e) {
                    mGrade.setText(total);
                }
            }
            // No error image is set here, unlike the ranking adapter, so a failed load has no
            // bundled fallback.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mAvatar);
        }
    }
}

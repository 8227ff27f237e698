/*
 * Fills each intimacy ranking row from the same CPListData type the CP list uses, but with its own
 * layout. It shows a rank from 2 upward, both nicknames passed through ConstantUtils.getContent,
 * an intimacy value label, the relation name, and both avatars cropped to circles by Glide. Unlike
 * the CP list, the value is handled as text and is never parsed as a number.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.CPListData;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

/**
 * 亲密列表
 */
public class CloaseListAdapter extends MyAdapter<CPListData> {

    public CloaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mNumber, mName, mRuName, mValue, mType1, mType2;
        private ImageView mAvatar, mRuAvatar;

        {
            mNumber = (TextView) findViewById(R.id.tv_close_item_user_number);
            mAvatar = (ImageView) findViewById(R.id.iv_close_item_user_avatar);
            mName = (TextView) findViewById(R.id.tv_close_item_user_name);
            mRuAvatar = (ImageView) findViewById(R.id.iv_close_item_ru_user_avatar);
            mRuName = (TextView) findViewById(R.id.tv_close_item_ru_user_name);
            mValue = (TextView) findViewById(R.id.tv_close_item_company_value);
            mType1 = (TextView) findViewById(R.id.tv_close_item_user_type);
            mType2 = (TextView) findViewById(R.id.tv_close_item_ru_user_type);

        }

        private ViewHolder() {
            super(R.layout.item_close_list);
        }

        @Override
        public void onBindView(int position) {
            if (mNumber != null) {
                // Position 0 shows "2", so ranks are offset by two just as in the CP list.
                mNumber.setText(position + 2 + "");
            }

            if (mName != null) {
                mName.setText(ConstantUtils.getContent(getItem(position).getNickname()));
            }
            if (mRuName != null) {
                mRuName.setText(ConstantUtils.getContent(getItem(position).getRu_nickname()));
            }
            if (mValue != null) {
                // replace removes every ".00" in the string, so "520.00" shows as "亲密值 520". A
                // value such as "520.50" has no ".00" and is shown unchanged.
                mValue.setText("亲密值 " + getItem(position).getCompany_value().replace(".00", ""));
            }

            // Both type labels show the item's single relation_name, so the two sides of the pair
            // always carry the same text.
            if (mType1 != null) {
                mType1.setText(getItem(position).getRelation_name());
            }

            if (mType2 != null) {
                mType2.setText(getItem(position).getRelation_name());
            }

            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mAvatar);
            Glide.with(getContext())
                    .load(getItem(position).getRu_avatar())
                    .circleCrop()
                    .into(mRuAvatar);

        }
    }
}

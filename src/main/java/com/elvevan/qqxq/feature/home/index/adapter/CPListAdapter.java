/*
 * Fills each CP ranking row from a CPListData pair. A row shows a rank number, both nicknames, the
 * pair's company value formatted through ConstantUtils, and both avatars as circles through
 * ImageLoadHelper. Ranks start at 2 for adapter position 0, so the numbering carries on from
 * whatever is shown above the list.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.CPListData;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

/**
 * CP列表
 */
public class CPListAdapter extends MyAdapter<CPListData> {

    public CPListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mNumber, mName, mRuName, mValue;
        private ImageView mAvatar, mRuAvatar;

        {
            mNumber = (TextView) findViewById(R.id.tv_cp_item_user_number);
            mAvatar = (ImageView) findViewById(R.id.iv_cp_item_user_avatar);
            mName = (TextView) findViewById(R.id.tv_cp_item_user_name);
            mRuAvatar = (ImageView) findViewById(R.id.iv_cp_item_ru_user_avatar);
            mRuName = (TextView) findViewById(R.id.tv_cp_item_ru_user_name);
            mValue = (TextView) findViewById(R.id.tv_cp_item_company_value);
        }

        private ViewHolder() {
            super(R.layout.item_cp_list);
        }

        @Override
        public void onBindView(int position) {
            if (mNumber != null) {
                // Java adds left to right, so position 0 gives 0 + 2 = 2 and then "2". Writing ""
                // + position + 2 instead would give "02".
                mNumber.setText(position + 2 + "");
            }

            if (mName != null) {
                mName.setText(getItem(position).getNickname());
            }
            if (mRuName != null) {
                mRuName.setText(getItem(position).getRu_nickname());
            }
            if (mValue != null) {
                // The company value string is first cut down by subStringIndex and then passed to
                // Integer.parseInt. parseInt throws NumberFormatException unless the result is a
                // plain base-10 int, so binding fails on any other text. The parsed int is then
                // formatted by toW.
                mValue.setText(ConstantUtils.toW(Integer.parseInt(ConstantUtils.subStringIndex(getItem(position).getCompany_value(), 0, 0, "."))));
            }

            // Both avatars go through the same helper, the first from the user's URL and the
            // second from the partner's URL.
            ImageLoadHelper.glideShowCircleImageWithUrl(getContext(), getItem(position).getAvatar(), mAvatar);
            ImageLoadHelper.glideShowCircleImageWithUrl(getContext(), getItem(position).getRu_avatar(), mRuAvatar);

        }
    }
}

/*
 * Fills each recommendation row with a rounded avatar, a skill icon, nickname, a short text, an
 * order count whose digits are colored, and a status label. Each step calls getItem(position)
 * again instead of keeping a local reference. The status label shows a three-way priority: in a
 * room, then online, then offline.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.IndexRecommendData;
import com.hjq.base.BaseAdapter;

public class IndexRecommendAdapter extends MyAdapter<IndexRecommendData> {

    public IndexRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mTypeIcon = (ImageView)findViewById(R.id.iv_index_recommend_type_ic);
        private ImageView mAvatar = (ImageView)findViewById(R.id.iv_index_recommend_avatar);
        private TextView mName = (TextView)findViewById(R.id.tv_index_recommend_name);
        private TextView mContent = (TextView)findViewById(R.id.tv_index_recommend_content);
        private TextView mNum = (TextView)findViewById(R.id.tv_index_recommend_num);
        private TextView mStatue = (TextView)findViewById(R.id.tv_index_recommend_statue);
        private ViewHolder() {
            super(R.layout.item_index_recommend);
        }

        @Override
        public void onBindView(int position) {
            if (mContent != null) {
                mContent.setText(getItem(position).getWord());
            }

            // The 10dp corner radius is converted to pixels using the display density and then cut
            // down to an int. On a density of 3.0 that gives a radius of 30px.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            10, getContext().getResources().getDisplayMetrics())))
                    .into(mAvatar);

            // The skill icon URL goes straight into mTypeIcon with no transform, so it is drawn at
            // its natural aspect within the ImageView's scale type.
            Glide.with( getContext()).load(getItem(position).getSkillIcoLong())
                    .into(mTypeIcon);

            if (mName != null) {
                mName.setText(getItem(position).getNickname());
            }

            if (mContent != null) {
                mContent.setText(getItem(position).getWord());
            }

            // Builds the text "服务N单" and colors only the number. For an order count of 12, the
            // text is "服务12单", indexOf finds "12" at index 2, and end is 4, so characters 2 and 3
            // get yellow03. The prefix contains no digits, so the first match is always the count
            // itself.
            String text = "服务" + getItem(position).getOrderCount()+"单";
            SpannableStringBuilder ss = new SpannableStringBuilder();
            ss.append(text);
            int start = text.indexOf(""+getItem(position).getOrderCount());
            int end = start + (""+getItem(position).getOrderCount()).length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to characters inserted at
            // either edge of the number.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow03)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (mNum != null) {
                mNum.setMovementMethod(LinkMovementMethod.getInstance());
                mNum.setText(ss);
            }

            if (mStatue != null) {
                // Being in a room is checked first, so a user who is both in a room and online
                // shows the pink in-room label. The green online label appears only when isOnRoom
                // is not 1, and the grey offline label covers everything else.
                if(getItem(position).isOnRoom() ==1){
                    mStatue.setText(" • 房间中");
                    mStatue.setTextColor(getColor(R.color.color_fb4bcd));
                }else {
                    if(getItem(position).isOnLine() ==1){
                        mStatue.setText(" • 在线");
                        mStatue.setTextColor(getColor(R.color.color_01d834));
                    }else {
                        mStatue.setText(" • 离线");
                        mStatue.setTextColor(getColor(R.color.black66));
                    }

                }
            }
        }
    }

}

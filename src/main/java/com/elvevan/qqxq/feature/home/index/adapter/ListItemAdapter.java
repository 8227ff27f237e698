/*
 * Binds PopularListData rows for a ranking list; the type string given to the constructor decides
 * which level badge each row shows. Each holder looks up its views once, and on bind fills the
 * rank number, nickname, formatted total, age with a gender background, a round avatar and a level
 * image.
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
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public class ListItemAdapter extends MyAdapter<PopularListData> {
    /**
     * Compared with "wealth" on every bind; any other value, including this empty default, picks
     * the charm image.
     */
    private String type="";
    public ListItemAdapter(Context context,String type) {
        super(context);
        this.type = type;
    }

    @Override
    public ListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemAdapter.ViewHolder();
    }
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mNumber;
        private ImageView mAvatar;
        private TextView mName;
        private TextView mGrade;
        private TextView mAge;
        private ImageView mVip,mLevel;

        private ViewHolder() {
            super(R.layout.item_list_item);

            mNumber = findViewById(R.id.tv_list_item_number);
            mAvatar = findViewById(R.id.iv_list_item_avatar);
            mName = findViewById(R.id.tv_list_item_name);
            mGrade = findViewById(R.id.tv_list_item_grade);
            mAge = findViewById(R.id.tv_list_item_age);
            mVip = findViewById(R.id.iv_list_item_vip);
            mLevel = findViewById(R.id.iv_list_item_level);
        }

        @Override
        public void onBindView(int position) {
            if(mNumber!=null){
                // The rank shown is position plus 4, so position 0 reads 4 and position 5 reads 9;
                // ranks 1 to 3 are never produced by this adapter.
                mNumber.setText(""+(position+4));
            }   if(mName!=null){
                mName.setText(getItem(position).getNickname());
            }
            if(mGrade!=null){
                // The integer part of total is passed to ConstantUtils.toW, so "12345.67" becomes
                // 12345.
                mGrade.setText(ConstantUtils.toW((int) Double.parseDouble(getItem(position).getTotal())));
            }
            // The avatar is cropped to a circle, and the bundled error image is shown if the load
            // fails.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .error(R.mipmap.error)
                    .into(mAvatar);
            if(mAge!=null){
                mAge.setText(""+getItem(position).getAge());
                // Gender 0 selects the men background; every other value, not only 1, selects the
                // women background.
                if(getItem(position).getGender()==0){
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                }else{
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                }
            }
            // Both branches load through ImageLoadHelper into the same level view, so only the
            // image address differs between the wealth and charm lists.
            if (type.equals("wealth")){
                ImageLoadHelper.glideShowImageWithUrl(getContext(), getItem(position).getWealthImage(), mLevel);
            }else {
                ImageLoadHelper.glideShowImageWithUrl(getContext(), getItem(position).getCharmImage(), mLevel);
            }

        }
    }
}

/*
 * Renders posts in the same item_dynamic_list row as the feed adapter, one DynamicListData item
 * per row, but with a simpler bind. The address is always shown, and any non-empty image list goes
 * to the SudokuImageLayout grid with no video case. The follow button is also hidden on posts
 * whose user_id matches the id returned by SpConfigUtils.getUserId, and shown on all others.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListData;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.widget.SudokuImageLayout;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;

public class MyDynamicListAdapter extends MyAdapter<DynamicListData> {

    public MyDynamicListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyDynamicListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new MyDynamicListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName, mAddress, mContent, mMessage, mLike,tv_dynamic_list_age_sex;
        private ImageButton mFllow;
        private SudokuImageLayout mSudokuImageLayout;

        private ViewHolder() {

            super(R.layout.item_dynamic_list);

            mImage = findViewById(R.id.iv_dynamic_list_image);
            mName = findViewById(R.id.tv_dynamic_list_name);
            mAddress = findViewById(R.id.tv_dynamic_list_address);
            mFllow = findViewById(R.id.tv_dynamic_list_follow_btn);
            mContent = findViewById(R.id.tv_dynamic_list_content);
            mMessage = findViewById(R.id.tv_item_message);
            mLike = findViewById(R.id.tv_item_like);
            tv_dynamic_list_age_sex = findViewById(R.id.tv_dynamic_list_age_sex);
            mSudokuImageLayout = findViewById(R.id.si_dynamic_list_image);
        }

        @Override
        public void onBindView(int position ) {
            DynamicListData data = getItem(position);
            mName.setText(data.getNickname());
            // No openswitch check is made, so the address is shown exactly as returned, followed
            // by a bullet and the formatted time.
            mAddress.setText(data.getAddress()+ " • " + ConstantUtils.getTimeStr(data.getTime_str()));
            mContent.setText(data.getContent());
            mMessage.setText(data.getComments()+"");
            mLike.setText(data.getLikes()+"");
            Glide.with(getContext())
                    .load(data.getAvatar())
                    .circleCrop()
                    .into(mImage);
            // Any non-empty list uses the grid, including a single entry whatever its extension.
            if (data.getImages_url().size()==0){
                mSudokuImageLayout.setVisibility(View.GONE);
            }else {
                mSudokuImageLayout.setVisibility(View.VISIBLE);
                // The cast requires getImages_url to return an ArrayList at runtime; any other
                // List type throws ClassCastException.
                mSudokuImageLayout.setImageUrls((ArrayList<String>) data.getImages_url());
            }
            // is_like 0 selects dynamic_like_ic and any other value selects dynamic_unlike_ic; the
            // chosen icon is drawn left of the count.
            Drawable drawable = data.is_like() == 0?
                    getContext().getResources().getDrawable(R.mipmap.dynamic_like_ic):
                    getContext().getResources().getDrawable(R.mipmap.dynamic_unlike_ic);
            mLike.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            if (data.is_follow() == 0){
                mFllow.setBackgroundResource(R.mipmap.dynamic_follow_not_ic);
            }else {
                mFllow.setBackgroundResource(R.mipmap.dynamic_follow_ic);
            }

            // user_id is turned into a String by concatenation so it can be compared with the
            // String from getUserId. equals is called on the stored id, so that value must not be
            // null. Visibility is set in both branches so a recycled row resets it.
            if (SpConfigUtils.getUserId().equals(data.getUser_id()+"")){
                mFllow.setVisibility(View.GONE);
            }else {
                mFllow.setVisibility(View.VISIBLE);
            }
        }
    }

}

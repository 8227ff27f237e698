/*
 * Renders the feed of posts, one DynamicListData item per row in item_dynamic_list. Each row shows
 * the author's avatar and nickname, an age badge whose background depends on gender, location and
 * time, the text, comment and like counts, the media and a follow button. onBindView reads the
 * item once and sets each view in every branch, so recycled rows never keep the previous post's
 * state. The media view is chosen from images_url: nothing for an empty list, a video thumbnail
 * for a single entry ending in mp4, and the SudokuImageLayout grid otherwise.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.DynamicListData;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.widget.SudokuImageLayout;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;

public final class DynamicListAdapter extends MyAdapter<DynamicListData> {

    public DynamicListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DynamicListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DynamicListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName, mAge, mAddress, mContent, mMessage, mLike;
        private ImageButton mFllow;
        private SudokuImageLayout mSudokuImageLayout;
        private RelativeLayout video_rl;
        private ImageView video_pic ;

        private ViewHolder() {

            super(R.layout.item_dynamic_list);

            mImage = findViewById(R.id.iv_dynamic_list_image);
            mName = findViewById(R.id.tv_dynamic_list_name);
            mAge = findViewById(R.id.tv_dynamic_list_age_sex);
            mAddress = findViewById(R.id.tv_dynamic_list_address);
            mFllow = findViewById(R.id.tv_dynamic_list_follow_btn);
            mContent = findViewById(R.id.tv_dynamic_list_content);
            mMessage = findViewById(R.id.tv_item_message);
            mLike = findViewById(R.id.tv_item_like);
            mSudokuImageLayout = findViewById(R.id.si_dynamic_list_image);
            video_rl = findViewById(R.id.video_rl);
            video_pic = findViewById(R.id.video_pic);
        }

        @Override
        public void onBindView(int position ) {
            // The item is fetched once and reused for every field below.
            DynamicListData data = getItem(position);
            mName.setText(data.getNickname());
            // Appending "" turns the number into text, so setText shows it instead of treating it
            // as a string resource id. The comment and like counts below use the same pattern.
            mAge.setText(data.getAge()+"");
            // Gender 0 selects the men badge background, and every other value selects the women
            // one.
            if (data.getGender() == 0){
                mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
            }else {
                mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
            }
            // Only openswitch equal to 1 shows the real address; any other value shows fixed
            // placeholder text in its place. Both forms end with the time from
            // ConstantUtils.getTimeStr, joined by a bullet.
            if (data.getOpenswitch() == 1){
                mAddress.setText(data.getAddress()+ " • " + ConstantUtils.getTimeStr(data.getTime_str()));
            }else {
                mAddress.setText("保密" + " • " + ConstantUtils.getTimeStr(data.getTime_str()));
            }
            mContent.setText(data.getContent());
            mMessage.setText(data.getComments()+"");
            mLike.setText(data.getLikes()+"");
            Glide.with(getContext())
                    .load(data.getAvatar())
                    .circleCrop()
                    .into(mImage);
            // There are three cases by list size. Size 0 hides both media views. Size 1 is decided
            // by the extension. Any larger size always uses the grid, even if an entry ends in
            // mp4.
            if (data.getImages_url().size()==0){
                mSudokuImageLayout.setVisibility(View.GONE);
                video_rl.setVisibility(View.GONE);
            }
            else if (data.getImages_url().size()==1){
                // endsWith is case-sensitive and tests the end of the whole string. A single entry
                // such as a/b.mp4 shows the video panel, while a.MP4, or a URL with a query after
                // the extension, goes to the image branch. The thumbnail is requested from that
                // same URL through ImageLoadHelper into video_pic.
                if (data.getImages_url().get(0).endsWith("mp4")){
                    mSudokuImageLayout.setVisibility(View.GONE);
                    video_rl.setVisibility(View.VISIBLE);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),data.getImages_url().get(0),video_pic);
                }else {
                    mSudokuImageLayout.setVisibility(View.VISIBLE);
                    video_rl.setVisibility(View.GONE);
                    // setImageUrls takes ArrayList<String>, so the list returned by getImages_url
                    // must be an ArrayList at runtime; any other List type throws
                    // ClassCastException here.
                    mSudokuImageLayout.setImageUrls((ArrayList<String>) data.getImages_url());
                }
            }
            else {
                mSudokuImageLayout.setVisibility(View.VISIBLE);
                video_rl.setVisibility(View.GONE);
                mSudokuImageLayout.setImageUrls((ArrayList<String>) data.getImages_url());
            }
            // is_like 0 selects dynamic_like_ic and any other value selects dynamic_unlike_ic.
            Drawable drawable = data.is_like() == 0?
                    getContext().getResources().getDrawable(R.mipmap.dynamic_like_ic):
                    getContext().getResources().getDrawable(R.mipmap.dynamic_unlike_ic);
            // The chosen drawable is placed to the left of the like count at its intrinsic size.
            mLike.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            // Follow state only changes the button background: is_follow 0 selects
            // dynamic_follow_not_ic and any other value selects dynamic_follow_ic.
            if (data.is_follow() == 0){
                mFllow.setBackgroundResource(R.mipmap.dynamic_follow_not_ic);
            }else {
                mFllow.setBackgroundResource(R.mipmap.dynamic_follow_ic);
            }
        }
    }

}

/*
 * Fills each row of a user list with one person's profile: bio, nickname, an age badge tinted by
 * gender, online and activity state, an avatar, a rank badge, a status icon and up to three photo
 * thumbnails. The type string passed to the constructor decides which badge image is shown and
 * what the status icon means. Each ViewHolder finds its views once when it is created. After that,
 * onBindView copies the item at the given position into those views. Any exception thrown while
 * binding is caught and printed, so a row can end up only partly updated instead of crashing the
 * list.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.MakeFriendBean;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.hjq.base.BaseAdapter;

public class IndexMakeFriendAdapter extends MyAdapter<MakeFriendBean.DataBean> {
    /**
     * Compared against "newstar" and "newshower" in onBindView; any other value falls through to
     * the default branches for both the badge image and the status icon.
     */
    private String type = "";
    public IndexMakeFriendAdapter(Context context,String type) {
        super(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * These initializers run after super(R.layout.item_make_friend) returns, so each lookup
         * happens once per holder rather than on every bind.
         */
        private TextView mSign = (TextView)findViewById(R.id.make_friend_user_sign);
        private TextView mName = (TextView)findViewById(R.id.make_friend_user_name);
        private TextView mAge = (TextView)findViewById(R.id.tv_make_friend_age_sex);
        private ImageView make_friend_user_vip = (ImageView)findViewById(R.id.make_friend_user_vip);
        private TextView mOnline = (TextView)findViewById(R.id.make_friend_online_tv);
        private TextView mOnlinePoint = (TextView)findViewById(R.id.make_friend_online_tv_point);
        private ImageView mSayHi = (ImageView) findViewById(R.id.make_friend_say_hi);
        private ImageView mUserIcon = (ImageView)findViewById(R.id.make_friend_user_icon);
        private ImageView mWealth = (ImageView)findViewById(R.id.make_friend_wealth_image);
        private ImageView mUserP1 = (ImageView)findViewById(R.id.make_friend_user_p1);
        private ImageView mUserP2 = (ImageView)findViewById(R.id.make_friend_user_p2);
        private ImageView mUserP3 = (ImageView)findViewById(R.id.make_friend_user_p3);
        private ViewHolder() {
            super(R.layout.item_make_friend);
        }

        @Override
        public void onBindView(int position) {
            MakeFriendBean.DataBean item = getItem(position);
            // A null item returns before any view is touched, so a recycled row keeps whatever the
            // previous bind put in it.
            if (item == null) {
                return;
            }
            // All binding steps share one try block, so an exception at any step skips every later
            // step for this row; views not yet reached keep their recycled contents.
            try {
                mSign.setText(item.getBio());
                mName.setText(item.getNickname());
                // Appending "" turns the age into a String, so setText gets a CharSequence rather
                // than a number that would be read as a string resource id.
                mAge.setText(item.getAge() + "");
                // Only gender 0 gets the male background; every other value, including unexpected
                // codes, gets the female one.
                if(item.getGender() == 0){
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                }else {
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                }
                // An online flag of 1 shows the online label with an orange dot. Any other value
                // shows the five-minute-response label with a grey dot.
                if(item.getRoom_online_status().getIs_online() == 1){
                    mOnline.setText("在线");
                    mOnlinePoint.setTextColor(Color.parseColor("#FFFF6D0F"));
                }else {
                    mOnline.setText("五分钟响应");
                    mOnlinePoint.setTextColor(Color.parseColor("#FF888888"));
                }
                // The room check runs before the call check, so when both flags are 1 the room gif
                // load is started and then the chatting image is set as well. When neither flag is
                // 1, the hi icon is shown.
                if(item.getRoom_online_status().getIs_onroom() == 1||item.getRoom_online_status().getIs_onphone() == 1){
                    if(item.getRoom_online_status().getIs_onroom() == 1){
                        ImageLoadHelper.glideShowGifNotDiskWithRe(getContext(), R.drawable.m_room, mSayHi);
                    }
                    if(item.getRoom_online_status().getIs_onphone() == 1){
                        mSayHi.setImageResource(R.mipmap.m_chating);
                    }
                }else {
                    mSayHi.setImageResource(R.mipmap.m_hi);
                }

                ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),item.getAvatar(),mUserIcon);
                // Only "newstar" shows the charm image in the badge slot. "newshower" and every
                // other type show the wealth image.
                if (type.equals("newstar")) {
                    ImageLoadHelper.glideShowImageWithUrl(getContext(),item.getCharm_image(),mWealth);
                }else if (type.equals("newshower")) {
                    ImageLoadHelper.glideShowImageWithUrl(getContext(),item.getWealth_image(),mWealth);
                }else {
                    ImageLoadHelper.glideShowImageWithUrl(getContext(),item.getWealth_image(),mWealth);
                }

                // For "newstar" the icon shows real-name verification and appears only when
                // verifystatus is 1. For "newshower" a vip_level of 0 hides it, and 1, 2 and 3
                // show the month, quarter and year icons. A level outside 0 to 3 matches no case,
                // so the recycled visibility and image stay. Every other type hides the icon.
                if (type.equals("newstar")) {
                    if (item.getVerifystatus() == 1) {
                        make_friend_user_vip.setVisibility(View.VISIBLE);
                        make_friend_user_vip.setImageResource(R.mipmap.realname_yes);
                    }else {
                        make_friend_user_vip.setVisibility(View.GONE);
                    }
                }else if (type.equals("newshower")) {
                    switch (item.getVip_level()) {
                        case 0:
                            make_friend_user_vip.setVisibility(View.GONE);
                            break;
                        case 1:
                            make_friend_user_vip.setVisibility(View.VISIBLE);
                            make_friend_user_vip.setImageResource(R.mipmap.ic_vip_class_month);
                            break;
                        case 2:
                            make_friend_user_vip.setVisibility(View.VISIBLE);
                            make_friend_user_vip.setImageResource(R.mipmap.ic_vip_class_quarter);
                            break;
                        case 3:
                            make_friend_user_vip.setVisibility(View.VISIBLE);
                            make_friend_user_vip.setImageResource(R.mipmap.ic_vip_class_year);
                            break;
                    }
                }else {
                    make_friend_user_vip.setVisibility(View.GONE);
                }


                // Shows exactly as many thumbnails as there are entries, up to three. For example,
                // a size of 2 shows P1 and P2 with entries 0 and 1 and hides P3. A null list, an
                // empty list or one with more than three entries hides all three views.
                if(item.getFile_path_image() != null&&item.getFile_path_image().size() == 1){
                    mUserP2.setVisibility(View.GONE);
                    mUserP3.setVisibility(View.GONE);
                    mUserP1.setVisibility(View.VISIBLE);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),item.getFile_path_image().get(0).getFile_path_image(),mUserP1);
                }else  if(item.getFile_path_image() != null&&item.getFile_path_image().size() == 2){
                    mUserP2.setVisibility(View.VISIBLE);
                    mUserP3.setVisibility(View.GONE);
                    mUserP1.setVisibility(View.VISIBLE);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),item.getFile_path_image().get(0).getFile_path_image(),mUserP1);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),item.getFile_path_image().get(1).getFile_path_image(),mUserP2);
                }else  if(item.getFile_path_image() != null&&item.getFile_path_image().size() == 3){
                    mUserP2.setVisibility(View.VISIBLE);
                    mUserP3.setVisibility(View.VISIBLE);
                    mUserP1.setVisibility(View.VISIBLE);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),item.getFile_path_image().get(0).getFile_path_image(),mUserP1);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),item.getFile_path_image().get(1).getFile_path_image(),mUserP2);
                    ImageLoadHelper.glideShowCornerImageWithUrl(getContext(),item.getFile_path_image().get(2).getFile_path_image(),mUserP3);
                }else {
                    mUserP2.setVisibility(View.GONE);
                    mUserP3.setVisibility(View.GONE);
                    mUserP1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}

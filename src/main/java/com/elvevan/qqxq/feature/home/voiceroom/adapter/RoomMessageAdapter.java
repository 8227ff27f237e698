/*
 * Renders each room chat entry into one shared row layout, choosing what to show from the entry's
 * integer type in onBindView. Every type reuses the same holder views, so each branch sets the
 * visibility of the groups it needs and hides the rest, mostly through setViewGone, because
 * recycled rows keep the state of their previous binding. Text entries are styled with foreground
 * color spans over computed character ranges, and gift entries parse their content as JSON. User
 * rows take badge and bubble values either from ConstantUtils.getUserInfo on the user name or from
 * the current user's stored settings via setUserInfo.
 */
package com.elvevan.qqxq.feature.home.voiceroom.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomMesEntity;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageAdapter extends MyAdapter<VoiceRoomMesEntity> {

    /**
     * Current user's id, read once when the adapter is built; type 2 entries compare against it to
     * decide whether to show the welcome image.
     */
    private String mUserID = SpConfigUtils.getUserId();

    public RoomMessageAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type gets the same holder and layout; the difference between message kinds is
     * handled entirely in onBindView.
     */
    @Override
    public RoomMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomMessageAdapter.ViewHolder();
    }

    /**
     * Holds references to every sub-view of the row layout; most uses are null-checked, so a
     * layout lacking a view skips that part.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private LinearLayout mRoomMsgLL;
        private TextView mRoomMsgContent;
        private ImageView mRoomMsgWelcome;

        /**
         * The follow button and the seat frame are each shown alone, by type 4 and type 6
         * respectively.
         */
        private ImageButton mRoomMsgFollow;
        private FrameLayout mRoomMsgSeatWheatFl;
        private TextView mRoomMsgSeatWheatTv;


        private LinearLayout mRoomMsgUser;
        private ImageView mRoomMsgAvatar;
        private TextView mRoomMsgName;
        private ImageView mRoomMsgSex;
        private ImageView mRoomMsgVip;
        private ImageView mRoomMsgWealth;
        private ImageView mRoomMsgCharm;

        /**
         * Views of the gift row used only by type 9: sender avatar, gift image, sender name and
         * the gift name with its count.
         */
        private LinearLayout mRoomGiftAllLL;
        private ImageView mRoomGiftSenderIcon, mRoomGiftIcon;

        private TextView mRoomGiftSender, mRoomGiftNumber;

        private ViewHolder() {
            super(R.layout.item_room_message_list);

            mRoomMsgLL = findViewById(R.id.ll_room_message_content);
            mRoomMsgContent = findViewById(R.id.tv_room_message_content);
            mRoomMsgWelcome = findViewById(R.id.iv_room_message_welcome);

            mRoomMsgFollow = findViewById(R.id.ib_room_message_follow);
            mRoomMsgSeatWheatFl = findViewById(R.id.fl_ib_room_message_follow_wheat);


            mRoomMsgUser = findViewById(R.id.ll_room_message_user);
            mRoomMsgAvatar = findViewById(R.id.iv_room_message_avatar);
            mRoomMsgName = findViewById(R.id.tv_room_message_name);
            mRoomMsgSex = findViewById(R.id.iv_room_message_sex);
            mRoomMsgVip = findViewById(R.id.iv_room_message_vip);
            mRoomMsgWealth = findViewById(R.id.iv_room_message_wealth);
            mRoomMsgCharm = findViewById(R.id.iv_room_message_charm);

            mRoomGiftSenderIcon = findViewById(R.id.room_gift_sender_icon);
            mRoomGiftIcon = findViewById(R.id.room_gift_image);

            mRoomGiftSender = findViewById(R.id.room_gift_sender);
            mRoomGiftNumber = findViewById(R.id.room_gift_number);

            mRoomGiftAllLL = findViewById(R.id.room_all_gift_ll);

        }

        @Override
        public void onBindView(int position) {
            // Types 0 to 9 each have a branch; any other type matches nothing, so the row keeps
            // whatever the holder showed last.
            switch (getItem(position).getType()) {
                // Type 0: content text alone on a transparent background, in the color_30d4b9
                // color.
                case 0:
                    setViewGone();
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.VISIBLE);
                        mRoomMsgLL.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                    }
                    if (mRoomMsgContent != null) {
                        mRoomMsgContent.setText(getItem(position).getContent());
                        mRoomMsgContent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_30d4b9));
                    }
                    break;
                // Type 1: same as type 0 but on the default chat bubble with white text.
                case 1:
                    setViewGone();
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.VISIBLE);
                        mRoomMsgLL.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);
                    }
                    if (mRoomMsgContent != null) {
                        mRoomMsgContent.setText(getItem(position).getContent());
                        mRoomMsgContent.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    break;
                // Type 2: nickname followed by two spaces and the content, with the name colored.
                case 2:
                    setViewGone();
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.VISIBLE);
                        mRoomMsgLL.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(ConstantUtils.getNickName(getItem(position).getUserName()) + "");
                    builder.append("  " + getItem(position).getContent());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(getContext(), R.color.orange02));
                    // The span ends at the length of two spaces plus the nickname, which equals
                    // the nickname and the two spaces after it; for nickname "Amy" the range is 0
                    // to 5, covering "Amy  " but not the content.
                    builder.setSpan(foregroundColorSpan, 0, ("  " + ConstantUtils.getNickName(getItem(position).getUserName())).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (mRoomMsgContent != null) {
                        mRoomMsgContent.setText(builder);
                    }
                    // The welcome image appears only for other users' entries; the item's user id
                    // must be non-null or equals throws.
                    if (getItem(position).getUserId().equals(mUserID)) {
                        if (mRoomMsgWelcome != null) {
                            mRoomMsgWelcome.setVisibility(View.GONE);
                        }
                    } else {
                        if (mRoomMsgWelcome != null) {
                            mRoomMsgWelcome.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Type 3: full user row with avatar, name, badges and the content in a bubble. It
                // hides the other groups one by one instead of calling setViewGone, and
                // setUserInfo may later replace the default bubble set here.
                case 3:
                    if (mRoomMsgUser != null) {
                        mRoomMsgUser.setVisibility(View.VISIBLE);
                    }

                    if (mRoomMsgFollow != null) {
                        mRoomMsgFollow.setVisibility(View.GONE);
                    }
                    if (mRoomMsgSeatWheatFl != null) {
                        mRoomMsgSeatWheatFl.setVisibility(View.GONE);
                    }
                    if (mRoomMsgWelcome != null) {
                        mRoomMsgWelcome.setVisibility(View.GONE);
                    }
                    if (mRoomGiftAllLL != null) {
                        mRoomGiftAllLL.setVisibility(View.GONE);
                    }

                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.VISIBLE);
                        mRoomMsgLL.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);
                    }
                    if (mRoomMsgName != null) {
                        mRoomMsgName.setText(ConstantUtils.getNickName(getItem(position).getUserName()));
                    }
                    // With a null avatar no load happens, so the image view keeps its previous
                    // content.
                    if (getItem(position).getAvatar() != null) {
                        // several avatars may be comma separated; only the first one is shown
                        if (getItem(position).getAvatar().contains(",")) {
                            Glide.with(getContext()).load(getItem(position).getAvatar().substring(0, getItem(position).getAvatar().indexOf(","))).circleCrop().into(mRoomMsgAvatar);
                        } else {
                            Glide.with(getContext()).load(getItem(position).getAvatar()).circleCrop().into(mRoomMsgAvatar);
                        }
                    }
                    if (getItem(position).getUserName() != null) {
                        // User names longer than 15 characters go to ConstantUtils.getUserInfo,
                        // whose elements 0, 4, 1, 2 and 5 are passed as gender, VIP, wealth, charm
                        // and bubble; shorter names fall back to the current user's own stored
                        // values.
                        if (getItem(position).getUserName().length() > 15) {
                            String[] strings = ConstantUtils.getUserInfo(getItem(position).getUserName());
                            setUserInfo(strings[0], strings[4], strings[1], strings[2], strings[5]);
                        } else {
                            setUserInfo(SpConfigUtils.getGender() + "", SpConfigUtils.getIsVIP() + "", SpConfigUtils.getLevelWealth(), SpConfigUtils.getLevelCharm(), SpConfigUtils.getBubble());
                        }
                    }
                    if (mRoomMsgContent != null) {
                        mRoomMsgContent.setText(getItem(position).getContent());
                        mRoomMsgContent.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    break;
                // Type 4: only the follow button is visible; the content bubble and user row are
                // hidden as well.
                case 4:
                    if (mRoomMsgUser != null) {
                        mRoomMsgUser.setVisibility(View.GONE);
                    }
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.GONE);
                    }
                    if (mRoomMsgWelcome != null) {
                        mRoomMsgWelcome.setVisibility(View.GONE);
                    }
                    if (mRoomMsgFollow != null) {
                        mRoomMsgFollow.setVisibility(View.VISIBLE);
                    }

                    if (mRoomMsgSeatWheatFl != null) {
                        mRoomMsgSeatWheatFl.setVisibility(View.GONE);
                    }
                    if (mRoomGiftAllLL != null) {
                        mRoomGiftAllLL.setVisibility(View.GONE);
                    }


                    break;
                // Type 5: content on the room_follow_later_icon background with white text.
                case 5:
                    setViewGone();

                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.VISIBLE);
                        mRoomMsgLL.setBackgroundResource(R.mipmap.room_follow_later_icon);
                    }
                    if (mRoomMsgContent != null) {
                        mRoomMsgContent.setText(getItem(position).getContent());
                        mRoomMsgContent.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    break;
                // Type 6: only the seat frame is visible, the mirror of type 4.
                case 6:
                    if (mRoomMsgUser != null) {
                        mRoomMsgUser.setVisibility(View.GONE);
                    }
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.GONE);
                    }
                    if (mRoomMsgWelcome != null) {
                        mRoomMsgWelcome.setVisibility(View.GONE);
                    }

                    if (mRoomMsgFollow != null) {
                        mRoomMsgFollow.setVisibility(View.GONE);
                    }
                    if (mRoomGiftAllLL != null) {
                        mRoomGiftAllLL.setVisibility(View.GONE);
                    }

                    if (mRoomMsgSeatWheatFl != null) {
                        mRoomMsgSeatWheatFl.setVisibility(View.VISIBLE);
                    }


                    break;
                // Type 7: nickname, fixed connecting text, the followed name taken from content,
                // then more fixed text, with two colored ranges.
                case 7:
                    setViewGone();
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.VISIBLE);
                        mRoomMsgLL.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);
                    }
                    String meInfo = ConstantUtils.getNickName(getItem(position).getUserName()) +
                            " 跟随 " + getItem(position).getContent() + " 进入房间";
                    SpannableStringBuilder mBuilder = new SpannableStringBuilder(meInfo);
                    ForegroundColorSpan mColorSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(getContext(), R.color.redAE));
                    // First span covers just the nickname, from 0 to its length.
                    mBuilder.setSpan(mColorSpan, 0,
                            ConstantUtils.getNickName(getItem(position).getUserName()).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan mBColorSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(getContext(), R.color.redAE));
                    // Second span runs from just after the last 随 to the 进 of the fixed suffix, so
                    // it covers the content with its surrounding spaces. For nickname "Amy" and
                    // content "Bob" the text is "Amy 跟随 Bob 进入房间"; 随 is at 5 and 进 at 11, giving
                    // range 6 to 11, " Bob ". A 随 inside the content moves the start to just after
                    // that character.
                    mBuilder.setSpan(mBColorSpan, meInfo.lastIndexOf("随") + 1, meInfo.lastIndexOf("进"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (mRoomMsgContent != null) {
                        mRoomMsgContent.setText(mBuilder);
                    }
                    if (mRoomMsgWelcome != null) {
                        mRoomMsgWelcome.setVisibility(View.GONE);
                    }
                    break;
                // Type 8: gift announcement built from JSON fields in the content.
                case 8:
                    setViewGone();
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.VISIBLE);
                        mRoomMsgLL.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);
                    }
                    if (mRoomMsgWelcome != null) {
                        mRoomMsgWelcome.setVisibility(View.GONE);
                    }
                    // Content is a JSON object; only wheatType 0 produces text. Any other
                    // wheatType or a parse error leaves the content view empty.
                    if (mRoomMsgContent != null) {
                        // Cleared first so a recycled row does not show the previous entry's text
                        // when the JSON yields nothing.
                        mRoomMsgContent.setText("");
                    }
                    try {
                        JSONObject object = new JSONObject(getItem(position).getContent());
                        // Missing keys also throw JSONException from getInt or getString before
                        // setText, so they end the same way as a parse error.
                        if (object.getInt("wheatType") == 0) {
                            // For nickname "Amy", allUser "Bob", number "3" and giftName "Rose"
                            // the text is "Amy 送了 Bob 3个 Rose".
                            String giftJS = ConstantUtils.getNickName(getItem(position).getUserName()) +
                                    " 送了 " + object.getString("allUser") + " " +
                                    object.getString("number") + "个 " +
                                    object.getString("giftName");
                            SpannableStringBuilder gBuilder = new SpannableStringBuilder(giftJS);
                            ForegroundColorSpan gColorSpan = new ForegroundColorSpan(
                                    ContextCompat.getColor(getContext(), R.color.color_ffd051));
                            gBuilder.setSpan(gColorSpan, 0,
                                    ConstantUtils.getNickName(getItem(position).getUserName()).length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan gBColorSpan = new ForegroundColorSpan(
                                    ContextCompat.getColor(getContext(), R.color.color_ffd051));
                            // The receiver range is found with lastIndexOf, so the last occurrence
                            // of allUser in the whole text is colored; in the example that is 7 to
                            // 10.
                            gBuilder.setSpan(gBColorSpan,
                                    giftJS.lastIndexOf(object.getString("allUser")),
                                    giftJS.lastIndexOf(object.getString("allUser")) + object.getString("allUser").length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ForegroundColorSpan gNColorSpan = new ForegroundColorSpan(
                                    ContextCompat.getColor(getContext(), R.color.color_e58296));
                            // The last range starts at the last occurrence of number and runs to
                            // the end, covering count, unit and gift name; in the example 11 to 18
                            // gives "3个 Rose". The same digits repeated inside giftName would
                            // start it later.
                            gBuilder.setSpan(gNColorSpan,
                                    giftJS.lastIndexOf(object.getString("number")),
                                    giftJS.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mRoomMsgContent.setText(gBuilder);

                            if (mRoomMsgWelcome != null) {
                                mRoomMsgWelcome.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Type 9: the dedicated gift row replaces the content bubble.
                case 9:
                    setViewGone();
                    if (mRoomMsgLL != null) {
                        mRoomMsgLL.setVisibility(View.GONE);
                    }
                    if (mRoomGiftAllLL != null) {
                        mRoomGiftAllLL.setVisibility(View.VISIBLE);
                    }
                    // Logs the whole entity serialized by Gson at error level on every bind.
                    Log.e("赠送礼物=", new Gson().toJson(getItem(position)));
                    try {
                        JSONObject object = new JSONObject(getItem(position).getContent());
                        // Fields are read and applied in order, so a missing key stops at that
                        // point and the later views keep their previous values.
                        mRoomGiftSender.setText(ConstantUtils.getNickName(getItem(position).getUserName()));
                        Glide.with(getContext()).load(object.getString("userImageUrl")).circleCrop().into(mRoomGiftSenderIcon);
                        Glide.with(getContext()).load(object.getString("imageUrl")).circleCrop().into(mRoomGiftIcon);
                        // Shown as gift name, " x" and the count, e.g. "Rose x3".
                        mRoomGiftNumber.setText(object.getString("giftName") + " x" + object.getString("number"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

        /**
         * Hides the user row, follow button, seat frame, welcome image and gift row; the content
         * bubble and its text are left for each branch to set.
         */
        private void setViewGone() {
            if (mRoomMsgUser != null) {
                mRoomMsgUser.setVisibility(View.GONE);
            }
            if (mRoomMsgFollow != null) {
                mRoomMsgFollow.setVisibility(View.GONE);
            }
            if (mRoomMsgSeatWheatFl != null) {
                mRoomMsgSeatWheatFl.setVisibility(View.GONE);
            }
            if (mRoomMsgWelcome != null) {
                mRoomMsgWelcome.setVisibility(View.GONE);
            }
            if (mRoomGiftAllLL != null) {
                mRoomGiftAllLL.setVisibility(View.GONE);
            }
        }

        /**
         * Applies badge values: gender "0" gives the man icon and anything else the woman icon,
         * VIP "0" hides the VIP badge, and bubble "00" keeps the default bubble while other values
         * choose one through ConstantUtils.getBubble. All five arguments must be non-null since
         * equals is called on them.
         */
        private void setUserInfo(String gender, String vIsPIP,
                                 String levelWealth,
                                 String levelCharm,
                                 String bubbleFrame) {
            if (gender.equals("0")) {
                Glide.with(getContext()).load(R.mipmap.ic_man_big).circleCrop().into(mRoomMsgSex);
            } else {
                Glide.with(getContext()).load(R.mipmap.ic_woman_big).circleCrop().into(mRoomMsgSex);
            }
            if (!vIsPIP.equals("0")) {
                if (mRoomMsgVip != null) {
                    mRoomMsgVip.setVisibility(View.VISIBLE);
                    mRoomMsgVip.setImageResource(ConstantUtils.getVip(vIsPIP));
                }
            } else {
                if (mRoomMsgVip != null) {
                    mRoomMsgVip.setVisibility(View.GONE);

                }
            }
            // Wealth and charm icons are set with no zero check, the resource being picked by
            // ConstantUtils from the level string.
            if (mRoomMsgWealth != null) {
                mRoomMsgWealth.setImageResource(ConstantUtils.getWealth(levelWealth));
            }
            if (mRoomMsgCharm != null) {
                mRoomMsgCharm.setImageResource(ConstantUtils.getCharm(levelCharm));
            }
            if (!bubbleFrame.equals("00")) {
                if (mRoomMsgLL != null) {
                    mRoomMsgLL.setBackgroundResource(ConstantUtils.getBubble(bubbleFrame));
                }
            } else {
                if (mRoomMsgLL != null) {
                    mRoomMsgLL.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);

                }
            }
        }
    }
}

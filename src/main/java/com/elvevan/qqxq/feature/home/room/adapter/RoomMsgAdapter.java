/*
 * Renders each room chat message into one shared row layout by switching on the message's integer
 * type. Each handled type shows one of seven containers and hides the other six. The adapter base
 * class calls convert once per bound row. Convert first looks up every view from the holder, then
 * the type branch sets visibility and fills text, images and backgrounds. The view fields are
 * overwritten at the start of every convert call, so they describe only the row being bound. For
 * spoken messages, badge data comes either from an array derived from the message's user name or,
 * for short names, from values stored in SpConfigUtils.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.room.entity.RoomMesEntity;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RoomMsgAdapter extends BaseQuickAdapter<RoomMesEntity, BaseViewHolder> {

    private TextView mAppContent, mRoomContent, mIntoTv, mContent, mUserSpeakMsg, mSeatWheatTv, mMsgFollow;

    private LinearLayout mRoomUserInto, mRoomUserSpeak;

    private ImageView mWelcome, mUserSpeakAvatar, mUserSpeakSex, mUserSpeakVip, mUserSpeakWealth, mUserSpeakCharm;

    private FrameLayout mSeatWheatFl, mUserSpeakBg;

    private TextView mUserSpeakName;

    private ImageButton mFollow;

    /**
     * layoutResId must name a layout that contains every view id read in convert, because all
     * message types share that one layout.
     */
    public RoomMsgAdapter(int layoutResId, @Nullable List<RoomMesEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, RoomMesEntity item) {
        // A null entry leaves the row as it was last bound, since no view is touched before this
        // return.
        if (item == null) {
            return;
        }
        // Every view is looked up before the switch because each branch sets the visibility of the
        // same set of containers.
        mAppContent = holder.getView(R.id.tv_app_room_msg);
        mRoomContent = holder.getView(R.id.tv_room_msg);
        mRoomUserInto = holder.getView(R.id.ll_room_user_into);
        mIntoTv = holder.getView(R.id.tv_room_user_into);
        mWelcome = holder.getView(R.id.iv_room_user_welcome);
        mRoomUserSpeak = holder.getView(R.id.fl_room_user_speak);
        mUserSpeakAvatar = holder.getView(R.id.iv_room_user_speak_avatar);
        mUserSpeakName = holder.getView(R.id.tv_room_user_speak_name);
        mUserSpeakSex = holder.getView(R.id.iv_room_user_speak_sex);
        mUserSpeakVip = holder.getView(R.id.iv_room_user_speak_vip);
        mUserSpeakWealth = holder.getView(R.id.iv_room_user_speak_wealth);
        mUserSpeakCharm = holder.getView(R.id.iv_room_user_speak_charm);
        mUserSpeakBg = holder.getView(R.id.ll_room_user_speak_bg);
        mUserSpeakMsg = holder.getView(R.id.tv_room_user_speak_msg);
        mContent = holder.getView(R.id.tv_msg_content);
        mFollow = holder.getView(R.id.ib_room_follow);
        mMsgFollow = holder.getView(R.id.tv_msg_room_follow);
        mSeatWheatFl = holder.getView(R.id.fl_room_seat_wheat);
        mSeatWheatTv = holder.getView(R.id.tv_room_msg_seat_wheat);

        // Only the join branch (type 2) appends to this builder; other types leave it unused.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Types 0 to 6 each make one container visible and hide the rest; any other type matches
        // no case and keeps the visibility from the row's previous binding.
        switch (item.getType()) {
            case 0:
                mAppContent.setVisibility(View.VISIBLE);
                mRoomContent.setVisibility(View.GONE);
                mRoomUserInto.setVisibility(View.GONE);
                mRoomUserSpeak.setVisibility(View.GONE);
                mFollow.setVisibility(View.GONE);
                mMsgFollow.setVisibility(View.GONE);
                mMsgFollow.setVisibility(View.GONE);
                mSeatWheatFl.setVisibility(View.GONE);
                mAppContent.setText(item.getContent());
                break;
            case 1:
                mAppContent.setVisibility(View.GONE);
                mRoomContent.setVisibility(View.VISIBLE);
                mRoomUserInto.setVisibility(View.GONE);
                mRoomUserSpeak.setVisibility(View.GONE);
                mFollow.setVisibility(View.GONE);
                mMsgFollow.setVisibility(View.GONE);
                mSeatWheatFl.setVisibility(View.GONE);
                mRoomContent.setText(item.getContent());
                break;
            case 2:
                mAppContent.setVisibility(View.GONE);
                mRoomContent.setVisibility(View.GONE);
                mRoomUserInto.setVisibility(View.VISIBLE);
                mRoomUserSpeak.setVisibility(View.GONE);
                mFollow.setVisibility(View.GONE);
                mMsgFollow.setVisibility(View.GONE);
                mSeatWheatFl.setVisibility(View.GONE);
                // Both parts get a two-space prefix and only the name part is colored; if
                // getNickName returned "Ann" and the content were "joined", the text is "  Ann
                // joined" and the span covers indices 0 to 5, the two spaces plus the name.
                String intoName = "  " + ConstantUtils.getNickName(item.getUserName());
                String cont = "  " + item.getContent();
                spannableStringBuilder.append(intoName);
                spannableStringBuilder.append(cont);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted at
                // either end of the name.
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#FFAD02")),
                        0,
                        intoName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                mIntoTv.setText(spannableStringBuilder);
                // The welcome image is hidden when the joining user id equals the locally stored
                // user id; item.getUserId() must be non-null here because equals is called on it.
                if (item.getUserId().equals(SpConfigUtils.getUserId())) {
                    mWelcome.setVisibility(View.GONE);
                } else {
                    mWelcome.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                mAppContent.setVisibility(View.GONE);
                mRoomContent.setVisibility(View.GONE);
                mRoomUserInto.setVisibility(View.GONE);
                mRoomUserSpeak.setVisibility(View.VISIBLE);
                mFollow.setVisibility(View.GONE);
                mMsgFollow.setVisibility(View.GONE);
                mSeatWheatFl.setVisibility(View.GONE);
                // A user name longer than 15 characters is passed to ConstantUtils.getUserInfo,
                // and the returned array supplies the badges; indices 0, 1, 2, 4 and 5 are read,
                // so it must hold at least six entries.
                if (item.getUserName().length() > 15) {
                    String[] strings = ConstantUtils.getUserInfo(item.getUserName());
                    // Entry 0 equal to "0" picks the man icon; any other value picks the woman
                    // icon.
                    if (strings[0].equals("0")) {
                        Glide.with(mContext).load(R.mipmap.ic_man_big).circleCrop().into(mUserSpeakSex);
                    } else {
                        Glide.with(mContext).load(R.mipmap.ic_woman_big).circleCrop().into(mUserSpeakSex);
                    }
                    // Entry 4 of "0" hides the VIP badge; any other value is mapped to an icon by
                    // ConstantUtils.getVip and shown.
                    if (!strings[4].equals("0")) {
                        mUserSpeakVip.setVisibility(View.VISIBLE);
                        mUserSpeakVip.setImageResource(ConstantUtils.getVip(strings[4]));
                    } else {
                        mUserSpeakVip.setVisibility(View.GONE);
                    }
                    mUserSpeakWealth.setImageResource(ConstantUtils.getWealth(strings[1]));
                    mUserSpeakCharm.setImageResource(ConstantUtils.getCharm(strings[2]));
                    // Here the no-bubble marker is "00", while the stored-settings branch below
                    // compares with "0"; both fall back to ic_chat_boxsmall_00.
                    if (!strings[5].equals("00")) {
                        mUserSpeakBg.setBackgroundResource(ConstantUtils.getBubble(strings[5]));
                    } else {
                        mUserSpeakBg.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);
                    }
                } else {
                    // Names of 15 characters or fewer take every badge from the values stored in
                    // SpConfigUtils rather than from the message.
                    if (SpConfigUtils.getGender() == 0) {
                        Glide.with(mContext).load(R.mipmap.ic_man_big).circleCrop().into(mUserSpeakSex);
                    } else {
                        Glide.with(mContext).load(R.mipmap.ic_woman_big).circleCrop().into(mUserSpeakSex);
                    }
                    // The VIP value is made a string by concatenation so the same "0" check and
                    // getVip lookup as the other branch apply.
                    if (!(SpConfigUtils.getIsVIP() + "").equals("0")) {
                        mUserSpeakVip.setVisibility(View.VISIBLE);
                        mUserSpeakVip.setImageResource(ConstantUtils.getVip(SpConfigUtils.getIsVIP() + ""));
                    } else {
                        mUserSpeakVip.setVisibility(View.GONE);
                    }
                    mUserSpeakWealth.setImageResource(ConstantUtils.getWealth(SpConfigUtils.getLevelWealth()));
                    mUserSpeakCharm.setImageResource(ConstantUtils.getCharm(SpConfigUtils.getLevelCharm()));
                    if (!"0".equals(SpConfigUtils.getBubble())) {
                        mUserSpeakBg.setBackgroundResource(ConstantUtils.getBubble(SpConfigUtils.getBubble()));
                    } else {
                        mUserSpeakBg.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);
                    }
                }

                // Name and text are set after both badge branches, so every type 3 row gets them
                // whatever the name length.
                mUserSpeakName.setText(ConstantUtils.getNickName(item.getUserName()));
                mUserSpeakMsg.setText(item.getContent());
                // A null or empty avatar skips loading, leaving the image the recycled view last
                // showed; with a comma only the part before the first one is loaded, so
                // "a.jpg,b.jpg" loads "a.jpg".
                if (item.getAvatar() != null && !TextUtils.isEmpty(item.getAvatar())) {
                    if (item.getAvatar().contains(",")) {
                        String avatar = item.getAvatar().substring(0, item.getAvatar().indexOf(","));
                        Glide.with(mContext).load(avatar).circleCrop().into(mUserSpeakAvatar);
                    } else {
                        Glide.with(mContext).load(item.getAvatar()).circleCrop().into(mUserSpeakAvatar);
                    }
                }
                break;
            case 4:
                mAppContent.setVisibility(View.GONE);
                mRoomContent.setVisibility(View.GONE);
                mRoomUserInto.setVisibility(View.GONE);
                mRoomUserSpeak.setVisibility(View.GONE);
                // Type 4 shows only the follow button and sets no text on it.
                mFollow.setVisibility(View.VISIBLE);
                mMsgFollow.setVisibility(View.GONE);
                mSeatWheatFl.setVisibility(View.GONE);
                break;
            case 5:
                mAppContent.setVisibility(View.GONE);
                mRoomContent.setVisibility(View.GONE);
                mRoomUserInto.setVisibility(View.GONE);
                mRoomUserSpeak.setVisibility(View.GONE);
                mFollow.setVisibility(View.GONE);
                mMsgFollow.setVisibility(View.VISIBLE);
                mSeatWheatFl.setVisibility(View.GONE);
                mMsgFollow.setText(item.getContent());
                break;
            case 6:
                mAppContent.setVisibility(View.GONE);
                mRoomContent.setVisibility(View.GONE);
                mRoomUserInto.setVisibility(View.GONE);
                mRoomUserSpeak.setVisibility(View.GONE);
                mFollow.setVisibility(View.GONE);
                mMsgFollow.setVisibility(View.GONE);
                // Type 6 reveals only the seat container and sets no text.
                mSeatWheatFl.setVisibility(View.VISIBLE);
        }
    }
}

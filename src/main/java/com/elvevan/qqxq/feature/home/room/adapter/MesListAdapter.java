/*
 * Renders room chat-message rows. Every row inflates one layout, item_message_list, which holds a
 * section for each message kind. onBindView reads the entry's type and makes exactly one section
 * visible, hiding the others. Sender details for spoken messages come from two places: from
 * ConstantUtils decoding the entry's userName when it is long, or otherwise from the current
 * user's values stored in SpConfigUtils. Any exception raised while binding is caught and printed,
 * so a malformed entry leaves that row partly bound rather than crashing the list.
 */
package com.elvevan.qqxq.feature.home.room.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.RoomMesEntity;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.hjq.base.BaseAdapter;

public final class MesListAdapter extends MyAdapter<RoomMesEntity> {

    public MesListAdapter(Context context) {
        super(context);
    }

    @Override
    public MesListAdapter.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MesListAdapter.ViewHolder();
    }

    /**
     * Each holder keeps references to every section of the shared layout, because a recycled
     * holder can later be bound to a message of any type.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Section for type 0 messages.
         */
        private TextView mAppContent;

        /**
         * Section for type 1 messages.
         */
        private TextView mRoomContent;

        /**
         * Section for type 2 messages, with the entry text in mIntoTv and a welcome icon.
         */
        private LinearLayout mRoomUserInto;
        private TextView mIntoTv;
        private ImageView mWelcome;

        /**
         * Section for type 3 messages: avatar, name, sex, VIP, wealth and charm badges, and a
         * bubble background behind the text.
         */
        private LinearLayout mRoomUserSpeak;
        private ImageView mUserSpeakAvatar;
        private TextView mUserSpeakName;
        private ImageView mUserSpeakSex;
        private ImageView mUserSpeakVip;
        private ImageView mUserSpeakWealth;
        private ImageView mUserSpeakCharm;
        private FrameLayout mUserSpeakBg;
        private TextView mUserSpeakMsg;

        private TextView mContent;

        /**
         * Types 4 and 5 use this button and this text view respectively.
         */
        private ImageButton mFollow;
        private TextView    mMsgFollow;

        /**
         * Section for type 6; only its visibility is changed here.
         */
        private FrameLayout mSeatWheatFl;
        private TextView    mSeatWheatTv;


        private ViewHolder() {
            super(R.layout.item_message_list);
            mAppContent     = findViewById(R.id.tv_app_room_msg);
            mRoomContent    = findViewById(R.id.tv_room_msg);
            mRoomUserInto   = findViewById(R.id.ll_room_user_into);
            mIntoTv         = findViewById(R.id.tv_room_user_into);
            mWelcome        = findViewById(R.id.iv_room_user_welcome);
            mRoomUserSpeak  = findViewById(R.id.fl_room_user_speak);
            mUserSpeakAvatar= findViewById(R.id.iv_room_user_speak_avatar);
            mUserSpeakName  = findViewById(R.id.tv_room_user_speak_name);
            mUserSpeakSex   = findViewById(R.id.iv_room_user_speak_sex);
            mUserSpeakVip   = findViewById(R.id.iv_room_user_speak_vip);
            mUserSpeakWealth= findViewById(R.id.iv_room_user_speak_wealth);
            mUserSpeakCharm = findViewById(R.id.iv_room_user_speak_charm);
            mUserSpeakBg    = findViewById(R.id.ll_room_user_speak_bg);
            mUserSpeakMsg   = findViewById(R.id.tv_room_user_speak_msg);
            mContent        = findViewById(R.id.tv_msg_content);
            mFollow         = findViewById(R.id.ib_room_follow);
            mMsgFollow      = findViewById(R.id.tv_msg_room_follow);
            mSeatWheatFl    = findViewById(R.id.fl_room_seat_wheat);
            mSeatWheatTv    = findViewById(R.id.tv_room_msg_seat_wheat);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {

            // The catch below also covers exceptions from getItem, from the ConstantUtils lookups
            // and from string parsing, so a failure in any one case stops binding of that row
            // only.
            try {
                // This builder is only filled in case 2; the other cases ignore it.
                SpannableStringBuilder words = new SpannableStringBuilder();
                // Each case sets the visibility of all seven sections. Holders are recycled, so
                // without this a section shown for the previous message would stay visible. Types
                // outside 0 to 6 fall to default and keep whatever visibility the holder had
                // before.
                switch (getItem(position).getType()) {
                    //App系统信息
                    case 0:
                        mAppContent.setVisibility(View.VISIBLE);
                        mRoomContent.setVisibility(View.GONE);
                        mRoomUserInto.setVisibility(View.GONE);
                        mRoomUserSpeak.setVisibility(View.GONE);
                        mFollow.setVisibility(View.GONE);
                        mMsgFollow.setVisibility(View.GONE);
                        mMsgFollow.setVisibility(View.GONE);
                        mSeatWheatFl.setVisibility(View.GONE);

                        mAppContent.setText(getItem(position).getContent());
                        break;
                    //公屏信息
                    case 1:
                        mAppContent.setVisibility(View.GONE);
                        mRoomContent.setVisibility(View.VISIBLE);
                        mRoomUserInto.setVisibility(View.GONE);
                        mRoomUserSpeak.setVisibility(View.GONE);
                        mFollow.setVisibility(View.GONE);
                        mMsgFollow.setVisibility(View.GONE);
                        mSeatWheatFl.setVisibility(View.GONE);

                        mRoomContent.setText(getItem(position).getContent());
                        break;
                    //用户进入房间
                    case 2:
                        mAppContent.setVisibility(View.GONE);
                        mRoomContent.setVisibility(View.GONE);
                        mRoomUserInto.setVisibility(View.VISIBLE);
                        mRoomUserSpeak.setVisibility(View.GONE);
                        mFollow.setVisibility(View.GONE);
                        mMsgFollow.setVisibility(View.GONE);
                        mSeatWheatFl.setVisibility(View.GONE);

                        // The leading two spaces are part of the coloured span. For the nickname
                        // "Ann", the span covers indices 0 to 5 ("  Ann") in #FFAD02, and the two
                        // spaces and content appended after it keep the default colour.
                        words.append("  " + ConstantUtils.getNickName(getItem(position).getUserName()));
                        words.append("  " + getItem(position).getContent());
                        words.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAD02")), 0, ("  " +ConstantUtils.getNickName(getItem(position).getUserName())).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mIntoTv.setText(words);
                        // The welcome icon is hidden only when the entering user is the current
                        // user. A null userId throws here, and the catch then leaves the icon in
                        // its previous state.
                        if (getItem(position).getUserId().equals(SpConfigUtils.getUserId())){
                            mWelcome.setVisibility(View.GONE);
                        }else {
                            mWelcome.setVisibility(View.VISIBLE);
                        }
                        break;
                    //用户发言
                    case 3:
                        mAppContent.setVisibility(View.GONE);
                        mRoomContent.setVisibility(View.GONE);
                        mRoomUserInto.setVisibility(View.GONE);
                        mRoomUserSpeak.setVisibility(View.VISIBLE);
                        mFollow.setVisibility(View.GONE);
                        mMsgFollow.setVisibility(View.GONE);
                        mSeatWheatFl.setVisibility(View.GONE);

                        // A userName longer than 15 characters is split by
                        // ConstantUtils.getUserInfo into fields. This code reads index 0 as sex, 1
                        // as wealth, 2 as charm, 4 as VIP and 5 as bubble. Shorter names fall back
                        // to the current user's stored profile in the else branch.
                        if (getItem(position).getUserName().length() > 15) {
                            String[] s = ConstantUtils.getUserInfo(getItem(position).getUserName());
                            if (s[0].equals("0")){//性别，0:男 1:女
                                Glide.with(getContext())
                                        .load(R.mipmap.ic_man_big)
                                        .circleCrop()
                                        .into(mUserSpeakSex);//设置用户性别信息
                            } else {
                                Glide.with(getContext())
                                        .load(R.mipmap.ic_woman_big)
                                        .circleCrop()
                                        .into(mUserSpeakSex);//设置用户性别信息
                            }

                            //    是否开通VIP，1:开通VIP 0:未开通VIP
                            if (!s[4].equals("0")) {
                                mUserSpeakVip.setVisibility(View.VISIBLE);
                                mUserSpeakVip.setImageResource(ConstantUtils.getVip(s[4]));//设置用户VIP信息
                            } else {
                                mUserSpeakVip.setVisibility(View.GONE);
                            }

                            mUserSpeakWealth.setImageResource(ConstantUtils.getWealth(s[1]));//设置用户大财富等级
                            mUserSpeakCharm.setImageResource(ConstantUtils.getCharm(s[2]));//设置用户魅力等级
                            // In this branch the default bubble is chosen when the field equals
                            // "00". The stored-profile branch below compares against "0" instead.
                            if (!s[5].equals("00")) {
                                mUserSpeakBg.setBackgroundResource(ConstantUtils.getBubble(s[5]));//设置用户私聊泡泡
                            } else {
                                mUserSpeakBg.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);//设置用户私聊泡泡
                            }
                        }else {
                            //性别，0:男 1:女
                            if (SpConfigUtils.getGender() == 0) {
                                Glide.with(getContext())
                                        .load(R.mipmap.ic_man_big)
                                        .circleCrop()
                                        .into(mUserSpeakSex);//设置用户性别信息
                            } else {
                                Glide.with(getContext())
                                        .load(R.mipmap.ic_woman_big)
                                        .circleCrop()
                                        .into(mUserSpeakSex);//设置用户性别信息
                            }
                            //    是否开通VIP，1:开通VIP 0:未开通VIP
                            if (!(SpConfigUtils.getIsVIP() + "").equals("0")){
                                mUserSpeakVip.setVisibility(View.VISIBLE);
                                mUserSpeakVip.setImageResource(ConstantUtils.getVip(SpConfigUtils.getIsVIP() + ""));//设置用户VIP信息
                            }else {
                                mUserSpeakVip.setVisibility(View.GONE);
                            }
                            mUserSpeakWealth.setImageResource(ConstantUtils.getWealth(SpConfigUtils.getLevelWealth()));//设置用户大财富等级
                            mUserSpeakCharm.setImageResource(ConstantUtils.getCharm(SpConfigUtils.getLevelCharm()));//设置用户魅力等级
                            if (!"0".equals(SpConfigUtils.getBubble())) {
                                mUserSpeakBg.setBackgroundResource(ConstantUtils.getBubble(SpConfigUtils.getBubble()));//设置用户私聊泡泡
                            }else {
                                mUserSpeakBg.setBackgroundResource(R.mipmap.ic_chat_boxsmall_00);//设置用户私聊泡泡
                            }
                        }

                        // The nickname is also derived from userName through ConstantUtils, in
                        // both branches above.
                        mUserSpeakName.setText(ConstantUtils.getNickName(getItem(position).getUserName()));
                        mUserSpeakMsg.setText(getItem(position).getContent());
                        // When the avatar holds several comma-separated entries, only the part
                        // before the first comma is loaded, so "a.jpg,b.jpg" loads "a.jpg". A null
                        // or empty avatar skips loading, and the recycled ImageView keeps its
                        // previous image.
                        if (getItem(position).getAvatar() != null) {
                            if (!TextUtils.isEmpty(getItem(position).getAvatar())) {
                                if (getItem(position).getAvatar().contains(",")) {
                                    Glide.with(getContext())
                                            .load(getItem(position).getAvatar().substring(0,getItem(position).getAvatar().indexOf(",")))
                                            .circleCrop()
                                            .into(mUserSpeakAvatar);
                                }else {
                                    Glide.with(getContext())
                                            .load(getItem(position).getAvatar())
                                            .circleCrop()
                                            .into(mUserSpeakAvatar);
                                }
                            }
                        }
                        break;
                    //关注房间
                    case 4:
                        mAppContent.setVisibility(View.GONE);
                        mRoomContent.setVisibility(View.GONE);
                        mRoomUserInto.setVisibility(View.GONE);
                        mRoomUserSpeak.setVisibility(View.GONE);
                        // Type 4 only reveals the follow button; no text or listener is set here.
                        mFollow.setVisibility(View.VISIBLE);
                        mMsgFollow.setVisibility(View.GONE);
                        mSeatWheatFl.setVisibility(View.GONE);
                        break;
                    //全房间通知
                    case 5:
                        mAppContent.setVisibility(View.GONE);
                        mRoomContent.setVisibility(View.GONE);
                        mRoomUserInto.setVisibility(View.GONE);
                        mRoomUserSpeak.setVisibility(View.GONE);
                        mFollow.setVisibility(View.GONE);
                        mMsgFollow.setVisibility(View.VISIBLE);
                        mSeatWheatFl.setVisibility(View.GONE);

                        // Type 5 puts the message content into the follow text view.
                        mMsgFollow.setText(getItem(position).getContent());
                        break;
                    //抱麦通知
                    case 6:
                        mAppContent.setVisibility(View.GONE);
                        mRoomContent.setVisibility(View.GONE);
                        mRoomUserInto.setVisibility(View.GONE);
                        mRoomUserSpeak.setVisibility(View.GONE);
                        mFollow.setVisibility(View.GONE);
                        mMsgFollow.setVisibility(View.GONE);
                        // Type 6 reveals the seat frame without changing mSeatWheatTv, so that
                        // text stays as the layout defines it.
                        mSeatWheatFl.setVisibility(View.VISIBLE);
                        break;
                    default:

                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}

/*
 * Fills a user profile card for a voice room and turns its buttons and operation rows into
 * callbacks. A caller creates a Builder, passes the profile to setUserInfoEntity, may add seat
 * operations with setList, and registers an OnListener. The profile's id is compared with the
 * stored user id: another user's card shows follow, mention and gift actions and the operation
 * list, while one's own card hides them and caches its wealth and charm levels. Every handled
 * click first dismisses the dialog, then forwards to the listener if one is set.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.List;

/**
 * Groups the operation-list adapter, the dialog builder and the callback interface that the
 * profile dialog uses together.
 */
public class VoiceRoomUserInfoDialog {


    /**
     * Shows each seat operation passed to setList as one row with its title; row clicks reach the
     * builder through its item listener.
     */
    private static class UserOperateAdapter extends MyAdapter<VoiceRoomActivity.SeatOperate> {

        private UserOperateAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final TextView mContent;

            private ViewHolder() {
                super(R.layout.item_user_operate);
                mContent = findViewById(R.id.tv_user_content);
            }

            @Override
            public void onBindView(int position) {
                // The title view may be missing from the row layout, so binding skips the text
                // instead of failing.
                if (mContent != null) {
                    mContent.setText(getItem(position).getTitle());
                }
            }
        }
    }

    /**
     * Binds the dialog_user_info layout once in the constructor; the setters then fill the views
     * and return this so calls can be chained.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final ImageView mAvatar;
        private final SVGAImageView mSvgaHead;
        private final TextView mAge;
        private final ImageView mWealth;
        private final ImageView mCharm;
        private final TextView mName;
        private final ImageView mVip;
        private final TextView mIdFans;
        private final TextView mOperate;
        private final TextView mTa;
        private final TextView mAattention;
        private final TextView mGift;
        private final ImageView mIVLiang;
        private final TextView mSend;
        private final RecyclerView mGiftRecyclerView;
        /**
         * Created once per builder and kept: setList appends to it, and the own-profile branch of
         * setUserInfoEntity clears it.
         */
        private final UserOperateAdapter mUserOperateAdapter;
        private final LinearLayout mBottom;
        /**
         * Null until setListener is called; every click path checks it, so clicks before then only
         * dismiss the dialog.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_user_info);
            mAvatar = findViewById(R.id.iv_user_data_avatar);
            mSvgaHead = findViewById(R.id.iv_user_data_svga_head);
            mAge = findViewById(R.id.tv_room_user_age_sex);
            mWealth = findViewById(R.id.iv_room_user_wealth);
            mCharm = findViewById(R.id.iv_room_user_into_charm);
            mName = findViewById(R.id.tv_user_data_name);
            mVip = findViewById(R.id.iv_room_user_vip);
            mIdFans = findViewById(R.id.tv_user_id_and_fans);
            mOperate = findViewById(R.id.tv_user_operate);
            mBottom = findViewById(R.id.ll_user_data_bottom);
            mTa = findViewById(R.id.tv_user_data_ta);
            mAattention = findViewById(R.id.tv_user_data_attention);
            mGift = findViewById(R.id.tv_user_data_gift);
            mSend = findViewById(R.id.tv_user_data_send);
            mIVLiang = findViewById(R.id.iv_room_user_liang);
            mUserOperateAdapter = new UserOperateAdapter(context);
            if (mUserOperateAdapter != null) {
                mUserOperateAdapter.setOnItemClickListener(this);
            }
            // The operation list is given its adapter here, so later addData calls show rows
            // without further setup.
            mGiftRecyclerView = findViewById(R.id.rl_user_operate_list);
            if (mGiftRecyclerView != null) {
                mGiftRecyclerView.setAdapter(mUserOperateAdapter);
            }
            // Registers the five clickable views that onClick switches on; an id added here also
            // needs a case there, or its click does nothing.
            setOnClickListener(R.id.tv_user_data_ta,
                    R.id.tv_user_data_attention,
                    R.id.iv_user_data_avatar,
                    R.id.tv_user_data_send,
                    R.id.tv_user_data_gift);
        }

        public Builder setUserInfoEntity(UserInfoEntity entity) {
            Glide.with(getContext())
                    .load(entity.getAvatar())
                    .circleCrop()
                    .into(mAvatar);
            if (mName != null) {
                mName.setText(entity.getNickname());
            }
            if (mIVLiang != null) {
                // Only the value 1 shows the badge; 0 or any other value hides it.
                if (entity.is_good_unique() == 1) {
                    mIVLiang.setVisibility(View.VISIBLE);
                } else {
                    mIVLiang.setVisibility(View.GONE);
                }
            }
            // The entity id is turned into a string to compare with the stored user id, e.g. id 42
            // becomes "42"; a mismatch means another user's card, which shows the operation label
            // and the bottom action bar.
            if (!SpConfigUtils.getUserId().equals(entity.getId() + "")) {
                if (mOperate != null) {
                    mOperate.setVisibility(View.VISIBLE);
                }
                if (mBottom != null) {
                    mBottom.setVisibility(View.VISIBLE);
                }
                // Any non-zero is_follow counts as followed: 0 gives the follow label, while 1 or
                // 2 give the unfollow label.
                Boolean isFollow = entity.is_follow() == 0 ? false : true;
                if (mTa != null) {
                    mTa.setText("@TA");
                }
                if (mAattention != null) {
                    if (isFollow) {
                        mAattention.setText("取消关注");
                    } else {
                        mAattention.setText("关注");
                    }
                }
            } else {
                // On one's own card any operations added earlier are cleared. Because setList adds
                // rows and makes the operation label visible again, calling it after this method
                // brings the operations back on one's own card.
                if (mUserOperateAdapter != null) {
                    mUserOperateAdapter.clearData();
                }
                SpConfigUtils.setLevelWealth(entity.getWealth_level());
                SpConfigUtils.setLevelCharm(entity.getCharm_level());
                if (mOperate != null) {
                    mOperate.setVisibility(View.GONE);
                }
                if (mBottom != null) {
                    mBottom.setVisibility(View.GONE);
                }
            }
            // The head ornament is decoded asynchronously from the prop image URL; on success it
            // plays from frame 0. A malformed URL or a missing header prop throws here and is
            // printed, and the rest of the card is still filled in. A decode error leaves the view
            // as it was.
            try {
                new SVGAParser(getContext()).decodeFromURL(new URL(entity.getHeader_prop().getProp_image()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (mSvgaHead != null) {
                            mSvgaHead.setVideoItem(videoItem);
                            mSvgaHead.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mAge != null) {
                mAge.setText(entity.getAge() + "");
                // 根据性别设置背景
                if (entity.getGender() == 0) {
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                } else {
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                }
            }

            if (mVip != null) {
                // A VIP level of 0 hides the badge; any other level, e.g. 3, is passed as the
                // string "3" to ConstantUtils.getVip to pick its image.
                if (entity.getVip_level() != 0) {
                    mVip.setVisibility(View.VISIBLE);
                    mVip.setImageResource(ConstantUtils.getVip(entity.getVip_level() + ""));
                } else {
                    mVip.setVisibility(View.GONE);
                }
            }
            if (mWealth != null) {
                // Wealth and charm icons are always set, with their levels looked up as strings in
                // the same way as the VIP level.
                mWealth.setImageResource(ConstantUtils.getWealth(entity.getWealth_level() + ""));
            }
            if (mCharm != null) {
                mCharm.setImageResource(ConstantUtils.getCharm(entity.getCharm_level() + ""));
            }
            if (mIdFans != null) {
                // For unique_id 1001 and 25 fans the text reads "  ID：1001  粉丝：25", leading spaces
                // included.
                mIdFans.setText("  ID：" + entity.getUnique_id() + "  粉丝：" + entity.getFans_num());
            }
            return this;
        }

        /**
         * Appends the operations to the adapter without clearing earlier ones, so two calls list
         * both sets. An empty list hides the operation label. The list must not be null, since its
         * size is read first.
         */
        public Builder setList(List mSeatOperate) {
            if (mOperate != null) {
                if (mSeatOperate.size() == 0) {
                    mOperate.setVisibility(View.GONE);
                } else {
                    mOperate.setVisibility(View.VISIBLE);
                }
            }
            if (mUserOperateAdapter != null) {
                mUserOperateAdapter.addData(mSeatOperate);
            }
            return this;
        }

        /**
         * The listener receives all button callbacks and row selections; its type parameter is
         * left raw here.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each handled view dismisses the dialog before notifying the listener, so the dialog
         * closes even when no listener is set.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_user_data_ta:
                    dismiss();
                    if (mListener != null) {
                        mListener.onAddTa();
                    }
                    break;
                case R.id.tv_user_data_attention:
                    dismiss();
                    if (mListener != null) {
                        mListener.onAttentionFriend();
                    }
                    break;
                case R.id.iv_user_data_avatar:
                    dismiss();
                    if (mListener != null) {
                        mListener.onUserInfo();
                    }
                    break;
                case R.id.tv_user_data_send:
                    dismiss();
                    if (mListener != null) {
                        mListener.onSend();
                    }
                    break;
                case R.id.tv_user_data_gift:
                    dismiss();
                    if (mListener != null) {
                        mListener.onGift();
                    }
                    break;
            }
        }

        /**
         * Dismisses the dialog, then hands the listener the tapped position together with the
         * adapter's SeatOperate at that position.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            dismiss();
            if (mListener != null) {
                mListener.onSelected(position, mUserOperateAdapter.getItem(position));
            }
        }
    }

    /**
     * Only onSelected must be implemented; the other callbacks do nothing by default. T is the
     * type of item passed to onSelected, which the builder takes from the operation adapter.
     */
    public interface OnListener<T> {

        default void onSend() {

        }

        default void onCancel() {

        }

        default void onGift() {

        }

        /**
         * @TA
         */
        default void onAddTa() {

        }

        /**
         * 关注好友
         */
        default void onAttentionFriend() {

        }

        /**
         * 用户信息
         */
        default void onUserInfo() {

        }

        /**
         * 选择子项
         */
        void onSelected(int position, T data);
    }
}

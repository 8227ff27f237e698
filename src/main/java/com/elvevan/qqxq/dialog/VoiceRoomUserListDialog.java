/*
 * Builds a dialog that slides up from the bottom and lists room users so one can be invited onto a
 * seat. The caller passes the users and the ids already seated through setList, which also adds
 * the owner's id. The adapter hides the invite button for seated users, the owner and the current
 * user. Tapping that button closes the dialog and passes the position and UserInfo to OnListener.
 * Once data is set, a one-shot layout listener posts a sizing pass that caps the list at three
 * quarters of the screen height; an empty list shows the hint layout's empty state instead.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDef.UserInfo;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间邀请列表
 */
public class VoiceRoomUserListDialog {

    /**
     * Acts as its own layout-change listener and Runnable, so the same instance is registered on
     * the RecyclerView, removed after one callback, and then posted to run the height check.
     */
    public static final class Builder extends BaseDialog.Builder<VoiceRoomUserListDialog.Builder>
            implements View.OnLayoutChangeListener,
            Runnable,
            BaseAdapter.OnChildClickListener, StatusAction {

        private final RecyclerView mRecyclerView;
        private final RoomUserListAdapter mRoomUserListAdapter;

        private final TitleBar mTitle;
        private final ImageButton mBack;
        private final HintLayout mHint;

        private OnListener mListener;
        /**
         * Starts true, so a row selection closes the dialog before the listener hears about it.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_room_user_list);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mTitle = findViewById(R.id.tl_room_user_title);
            mBack = findViewById(R.id.iv_room_user_back);
            mHint = findViewById(R.id.hl_room_user_list_hint);

            setOnClickListener(R.id.iv_room_user_back);

            mRecyclerView = findViewById(R.id.rv_room_user_list);
            mRoomUserListAdapter = new RoomUserListAdapter(getContext());

            // Only clicks on the invite view inside a row reach onChildClick; taps elsewhere on
            // the row are not handled here.
            mRoomUserListAdapter.setOnChildClickListener(R.id.tv_room_user_wheat, this);

            mRecyclerView.setAdapter(mRoomUserListAdapter);

            mTitle.setTitle("邀他上麦");
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_room_user_back) {
                // The back button closes the dialog only once a listener has been set through
                // setListener.
                if (mListener != null) {
                    dismiss();
                }
            }
        }

        /**
         * An empty data list only switches the hint layout to its empty state; the adapter and the
         * sizing listener are left untouched.
         */
        public Builder setList(List data, List<String> mRoomSeatUserIdList, String mRoomOwnerId) {
            if (data.size() == 0) {
                showEmpty();
            } else {
                // Appends to the caller's own list rather than a copy, so the owner's row also
                // hides the invite button; calling setList twice adds the owner twice, which
                // contains() tolerates.
                mRoomSeatUserIdList.add(mRoomOwnerId);
                mRoomUserListAdapter.setmRoomSeatUserIdList(mRoomSeatUserIdList);
                mRoomUserListAdapter.setData(data);
                // Attached only when there is data, so the height cap runs after the filled list
                // is laid out.
                mRecyclerView.addOnLayoutChangeListener(this);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses before the callback, so the listener runs with the dialog already closing.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener != null) {
                // The raw OnListener receives the UserInfo at the tapped adapter position.
                mListener.onChildSelected(position, mRoomUserListAdapter.getItem(position));
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 视图从不显示到显示会触发此方法
            mRecyclerView.removeOnLayoutChangeListener(this);
            // 由于这个是在布局完成之前就开始执行了，所以当前无法获取到 RecyclerView 的高度，需要通过 Post 来获取
            post(this);
        }

        @Override
        public void run() {
            // 如果当前列表的高度大于屏幕的四分之三，就固定 RecyclerView 的高度
            ViewGroup.LayoutParams recyclerParams = mRecyclerView.getLayoutParams();
            // Integer division happens before the multiply: a 2340 px screen gives 2340 / 4 = 585,
            // then 585 * 3 = 1755 px as the cap.
            final int maxHeight = ScreenUtils.getScreenHeight() / 4 * 3;
            if (mRecyclerView.getHeight() > maxHeight) {
                // Layout params are set only when the height really changes, because each
                // setLayoutParams call requests another layout pass.
                if (recyclerParams.height != maxHeight) {
                    recyclerParams.height = maxHeight;
                    mRecyclerView.setLayoutParams(recyclerParams);
                }
            } else {
                // A list at or below the cap goes back to wrap_content so it can shrink to fit its
                // rows.
                if (recyclerParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(recyclerParams);
                }
            }
        }

        @Override
        public HintLayout getHintLayout() {
            // Supplies the HintLayout that StatusAction calls such as showEmpty() work on.
            return mHint;
        }
    }

    public static final class RoomUserListAdapter extends MyAdapter<UserInfo> {

        /**
         * Starts empty, so rows bound before setList show the invite button for everyone except
         * the current user.
         */
        private List<String> mRoomSeatUserIdList = new ArrayList<>();

        public RoomUserListAdapter(@NonNull Context context) {
            super(context);
        }

        public void setmRoomSeatUserIdList(List<String> mRoomSeatUserIdList) {
            // Keeps the caller's list reference, so later changes to that list show up the next
            // time rows are bound.
            this.mRoomSeatUserIdList = mRoomSeatUserIdList;
        }

        @NonNull
        @Override
        public RoomUserListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RoomUserListAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImg;

            private final TextView mName;

            private ImageView mRoomMsgSex;
            private ImageView mRoomMsgVip;
            private ImageView mRoomMsgWealth;
            private ImageView mRoomMsgCharm;

            private final TextView mWheat;

            ViewHolder() {
                super(R.layout.item_room_user_list);
                mImg = findViewById(R.id.iv_room_user_image);
                mName = findViewById(R.id.tv_room_user_name);
                mRoomMsgSex = findViewById(R.id.iv_room_user_sex);
                mRoomMsgVip = findViewById(R.id.iv_room_user_vip);
                mRoomMsgWealth = findViewById(R.id.iv_room_user_wealth);
                mRoomMsgCharm = findViewById(R.id.iv_room_user_charm);
                mWheat = findViewById(R.id.tv_room_user_wheat);
            }

            @Override
            public void onBindView(int position) {

                UserInfo item = getItem(position);

                if (mName != null) {
                    mName.setText(ConstantUtils.getNickName(item.userName));
                }

                // A comma-separated avatar value loads only its first entry; a value without a
                // comma is loaded whole.
                if (item.userAvatar.contains(",")) {
                    String[] split = item.userAvatar.split(",");
                    Glide.with(getContext())
                            .load(split[0])
                            .circleCrop()
                            .into(mImg);
                } else {
                    Glide.with(getContext())
                            .load(item.userAvatar)
                            .circleCrop()
                            .into(mImg);
                }

                // Only names longer than 15 chars carry packed profile fields. Shorter names have
                // the badges cleared so a recycled holder shows none from its previous user.
                if (item.userName.length() > 15) {
                    // The packed fields are read by index: 0 is sex, 4 is vip, 1 is wealth, 2 is
                    // charm and 5 is the admin flag.
                    String[] split = ConstantUtils.getUserInfo(item.userName);
                    setUserInfo(split[0], split[4], split[1], split[2], split[5]);
                } else {
                    // Clears any pending Glide load on the sex icon, so an image requested for an
                    // earlier user cannot land on this row later.
                    Glide.with(getContext()).clear(mRoomMsgSex);
                    mRoomMsgSex.setImageDrawable(null);
                    if (mRoomMsgVip != null) {
                        mRoomMsgVip.setVisibility(View.GONE);
                    }
                    if (mRoomMsgWealth != null) {
                        mRoomMsgWealth.setImageDrawable(null);
                    }
                    if (mRoomMsgCharm != null) {
                        mRoomMsgCharm.setImageDrawable(null);
                    }
                }

                if (mWheat != null) {
                    // The invite button shows only when the user is not in the seat list (which
                    // now includes the owner) and is not the logged-in user.
                    if (!mRoomSeatUserIdList.contains(item.userId) && !item.userId.equals(SpConfigUtils.getUserId())) {
                        mWheat.setVisibility(View.VISIBLE);
                    } else {
                        mWheat.setVisibility(View.GONE);
                    }
                }
            }

            private void setUserInfo(String sex, String vip, String wealth, String charm, String isAdmin) {

                // The string "0" picks the male icon; any other value, including an empty one,
                // picks the female icon.
                if (sex.equals("0")) {
                    Glide.with(getContext())
                            .load(R.mipmap.ic_man_big)
                            .circleCrop()
                            .into(mRoomMsgSex);
                } else {
                    Glide.with(getContext())
                            .load(R.mipmap.ic_woman_big)
                            .circleCrop()
                            .into(mRoomMsgSex);
                }

                if (mRoomMsgVip != null) {
                    // A vip value of "0" hides the badge; any other value is turned into a
                    // resource through ConstantUtils.getVip.
                    if (!vip.equals("0")) {
                        mRoomMsgVip.setVisibility(View.VISIBLE);
                        mRoomMsgVip.setImageResource(ConstantUtils.getVip(vip));
                    } else {
                        mRoomMsgVip.setVisibility(View.GONE);
                    }
                }

                if (mRoomMsgWealth != null) {
                    mRoomMsgWealth.setImageResource(ConstantUtils.getWealth(wealth));
                }
                if (mRoomMsgCharm != null) {
                    mRoomMsgCharm.setImageResource(ConstantUtils.getCharm(charm));
                }

            }
        }

    }

    /**
     * The Builder uses this type without a type argument, so T receives the UserInfo of the chosen
     * row.
     */
    public interface OnListener<T> {
        /**
         * 选择条目时回调
         */
        void onChildSelected(int position, T data);
    }
}

/*
 * Builds a dialog for managing room administrators, with a horizontal strip of current admins and
 * a list of online users that each carry an add or remove button. setRoomID must be called before
 * any tap, because both network requests send roomId. Tapping another user's row sends a manager
 * request for that member. On success the builder toggles the member in the user adapter's
 * admin-id list, posts a "room_admin" LiveEventBus event (1 for added, 0 for removed), rebinds
 * that row and re-fetches the admin strip from the server.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.CheckNet;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.event.LiveEventUtils;
import com.elvevan.qqxq.feature.home.room.entity.RoomBlackData;
import com.elvevan.qqxq.feature.home.room.entity.RoomBlacklistEntity;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDef;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.RoomRequest;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomAdminDialog {

    public interface OnListener {

        /**
         * 点击按钮时候的回调
         */
        void onSelected(BaseDialog dialog, String s);
    }

    public static final class Builder
            extends BaseDialog.Builder<RoomAdminDialog.Builder>
            implements BaseAdapter.OnItemClickListener, ToastAction {

        /**
         * Holds the horizontal admin strip; its clicks also reach onItemClick, but they are
         * ignored there.
         */
        private final RecyclerView mAdminrecyclerView;
        /**
         * onItemClick compares the clicked RecyclerView against this reference by identity, so
         * only rows in this list can change admin status.
         */
        private final RecyclerView mUserRecyclerView;
        private final ImageButton mClose;
        private final TextView mUserNmu;
        final TextView mAdminNmu;
        final RoomAdminAdapter roomAdminAdapter;
        private final RoomUserListAdapter roomUserListnAdapter;
        private OnListener mListener;
        /**
         * Stays null until setRoomID is called; both requests send it as the room id.
         */
        private String roomId;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_admin);

            mClose = findViewById(R.id.ib_dialog_admin_close);
            mAdminNmu = findViewById(R.id.tv_admin_number);
            mUserNmu = findViewById(R.id.tv_user_number);
            setOnClickListener(R.id.ib_dialog_admin_close);

            mAdminrecyclerView = findViewById(R.id.rl_admin_list);
            if (mAdminrecyclerView != null) {
                // Admins are laid out side by side in a horizontal strip.
                mAdminrecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }

            roomAdminAdapter = new RoomAdminAdapter(getContext());
            if (roomAdminAdapter != null) {
                // Both adapters report clicks to this builder, so one onItemClick serves both
                // lists.
                roomAdminAdapter.setOnItemClickListener(this);
            }
            if (mAdminrecyclerView != null) {
                mAdminrecyclerView.setAdapter(roomAdminAdapter);
            }

            mUserRecyclerView = findViewById(R.id.rv_room_user_list);
            roomUserListnAdapter = new RoomUserListAdapter(getContext());
            if (roomUserListnAdapter != null) {
                roomUserListnAdapter.setOnItemClickListener(this);
            }

            if (mUserRecyclerView != null) {
                mUserRecyclerView.setAdapter(roomUserListnAdapter);
            }
        }

        public Builder setRoomID(String roomID) {
            roomId = roomID;
            return this;
        }


        /**
         * data holds the user ids of current admins and decides each row's button label; list
         * holds the online users. The count text comes from list, so 5 users shows "房间在线人数5人".
         */
        public Builder setList(List<String> data, List<TRTCVoiceRoomDef.UserInfo> list) {
            mUserNmu.setText("房间在线人数" + list.size() + "人");
            roomUserListnAdapter.setmAdminData(data);
            roomUserListnAdapter.setData(list);
            return this;
        }


        /**
         * Appends through addData without clearing first, so a second call adds duplicates; the
         * count shows only this call's size, e.g. 3 entries gives "管理员（3/20）人".
         */
        public Builder setAdminList(List<RoomBlackData> roomBlackData) {
            mAdminNmu.setText("管理员（" + roomBlackData.size() + "/20）人");
            roomAdminAdapter.addData(roomBlackData);
            return this;
        }


        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ib_dialog_admin_close) {
                dismiss();
            }
        }

        /**
         * Fetches the admin list itself: event "manager", page 1, 20 rows. So at most 20 admins
         * come back, which matches the fixed "/20" in the label.
         */
        @CheckNet
        private void getRoomOnlineUser() {
            EasyHttp.post(Builder.this)
                    .api(new RoomRequest.RoomManagerApi()
                            .setRoomId(roomId)
                            .setEvent("manager")
                            .setListRows("20")
                            .setPage("1"))
                    .request(new OnHttpListener<HttpData<RoomBlacklistEntity>>() {
                        @Override
                        public void onSucceed(HttpData<RoomBlacklistEntity> result) {
                            // Clears before adding, so each refresh replaces the strip instead of
                            // appending to it as setAdminList does.
                            roomAdminAdapter.clearData();
                            List<RoomBlackData> data = new ArrayList<>();
                            // The entries sit one level down: the HttpData payload is an entity
                            // whose own getData() returns the list.
                            data.addAll(result.getData().getData());
                            mAdminNmu.setText("管理员（" + data.size() + "/20）人");
                            roomAdminAdapter.addData(data);
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        /**
         * The same "manager" request serves both adding and removing. Whether the member was
         * already in the local admin-id list decides which way the local state flips. index is the
         * adapter position of the row to rebind.
         */
        private void setRoomMember(String member, int index) {
            EasyHttp.post(Builder.this)
                    .api(new RoomRequest.RoomMemberRoomApi()
                            .setRoomId(roomId)
                            .setEvent("manager")
                            .setMemberId(member))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            toast(result.getMsg());

                            // Edits a copy and then installs it with setmAdminData. For example,
                            // with admins ["a","b"], member "b" is removed and (b,0) is posted;
                            // member "c" is appended and (c,1) is posted.
                            List<String> data = new ArrayList<>();
                            data.addAll(roomUserListnAdapter.getmAdminData());
                            if (data.contains(member)) {
                                data.remove(member);
                                LiveEventBus
                                        .get("room_admin")
                                        .post(new LiveEventUtils.RoomAdminNoticEntity(member, 0));
                            } else {
                                data.add(member);
                                LiveEventBus
                                        .get("room_admin")
                                        .post(new LiveEventUtils.RoomAdminNoticEntity(member, 1));
                            }
                            roomUserListnAdapter.setmAdminData(data);
                            // Rebinding just this row flips its label between 移除管理员 and 设置管理员.
                            roomUserListnAdapter.notifyItemChanged(index);
                            // Re-fetches the admin strip so it shows the server's list after the
                            // change.
                            getRoomOnlineUser();
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });

        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Clicks from the admin strip fall through and do nothing.
            if (recyclerView == mUserRecyclerView) {
                // The current user's button is hidden when the row is bound, but tapping the row
                // still lands here. This check blocks making oneself an admin and shows a toast
                // instead.
                if (SpConfigUtils.getUserId().equals(roomUserListnAdapter.getItem(position).userId)) {
                    ToastUtils.show("您不能设置自己为管理员");
                    return;
                }
                setRoomMember(roomUserListnAdapter.getItem(position).userId, position);
            }
        }

    }

    public static final class RoomUserListAdapter extends MyAdapter<TRTCVoiceRoomDef.UserInfo> {


        public RoomUserListAdapter(Context context) {
            super(context);
        }

        /**
         * Admin user ids used to pick each row's label. It starts empty, so every row shows 设置管理员
         * until setmAdminData is called. The setter keeps the caller's list reference.
         */
        private List<String> mAdminData = new ArrayList<>();

        public void setmAdminData(List<String> mAdminData) {
            this.mAdminData = mAdminData;
        }

        public List<String> getmAdminData() {
            return mAdminData;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pos) {

            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImg;
            private final TextView mName;
            private final TextView mId;
            private final TextView mBtn;

            private ViewHolder() {
                super(R.layout.item_admin_user_list);
                mImg = findViewById(R.id.iv_admin_user_image);
                mName = findViewById(R.id.tv_admin_user_name);
                mId = findViewById(R.id.tv_admin_user_id);
                mBtn = findViewById(R.id.tv_admin_user_wheat);
            }

            @Override
            public void onBindView(int position) {

                if (mBtn != null) {
                    // The current user's own row gets no button at all.
                    if (SpConfigUtils.getUserId().equals(getItem(position).userId)) {
                        mBtn.setVisibility(View.GONE);
                    } else {
                        mBtn.setVisibility(View.VISIBLE);
                        // A row counts as an admin when its userId is found in mAdminData.
                        if (mAdminData.indexOf(getItem(position).userId) != -1) {
                            mBtn.setText("移除管理员");
                        } else {
                            mBtn.setText("设置管理员");
                        }
                    }
                }

                if (mName != null) {
                    mName.setText(ConstantUtils.getNickName(getItem(position).userName));
                }

                // userAvatar can hold several comma-separated URLs, and only the first is loaded;
                // "x.png,y.png" shows x.png.
                if (getItem(position).userAvatar.contains(",")) {
                    String[] strings = getItem(position).userAvatar.split(",");
                    Glide.with(getContext())
                            .load(strings[0])
                            .circleCrop()
                            .into(mImg);
                } else {
                    Glide.with(getContext())
                            .load(getItem(position).userAvatar)
                            .circleCrop()
                            .into(mImg);
                }

            }


        }
    }

    /**
     * Shows each admin's avatar, cropped to a circle, and nickname in the horizontal strip.
     */
    public static final class RoomAdminAdapter extends MyAdapter<RoomBlackData> {


        public RoomAdminAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pos) {

            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImg;
            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_admin_wheat);
                mImg = findViewById(R.id.iv_admin_image);
                mName = findViewById(R.id.iv_admin_name);
            }

            @Override
            public void onBindView(int position) {

                if (mName != null) {
                    mName.setText(ConstantUtils.getContent(getItem(position).getNickname()));
                }
                Glide.with(getContext())
                        .load(getItem(position).getAvatar())
                        .circleCrop()
                        .into(mImg);


            }
        }
    }
}

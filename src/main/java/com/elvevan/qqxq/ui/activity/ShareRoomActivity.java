/*
 * Lets the user send the current room to one friend as an IM custom message. initData reads the
 * RoomInfo extra and loads one page of friends into an inline adapter. Tapping a row calls
 * sendRoomCard, which serializes a CustomMsgBean, wraps it in an IM message with offline push text
 * and sends it privately to that friend. Every send uses mRoomInfo, so the screen closes when the
 * extra is missing.
 */
package com.elvevan.qqxq.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.elvevan.qqxq.ui.bean.RoomInfo;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;

/**
 * 分享房间给 APP 好友：列出我的好友，点一位就把房间卡片（自定义消息 msgType 7）私信给他
 */
public final class ShareRoomActivity extends MyActivity {

    /** user/list_friends 里的一位好友 */
    public static final class FriendBean {
        /**
         * These fields are filled only from the parsed response and are read directly by the
         * adapter and sendRoomCard.
         */
        private int friend_id;
        private String avatar;
        private String nickname;
    }

    /** user/list_friends 的一页 */
    public static final class FriendPage {
        private List<FriendBean> data;
    }

    private RoomInfo mRoomInfo;
    private BaseQuickAdapter<FriendBean, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_room;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_share_room_friends);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the friend's nickname and a circular avatar.
        mAdapter = new BaseQuickAdapter<FriendBean, BaseViewHolder>(R.layout.item_share_room_friend, null) {
            @Override
            protected void convert(BaseViewHolder holder, FriendBean item) {
                holder.setText(R.id.tv_share_room_name, item.nickname);
                ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.avatar, holder.getView(R.id.iv_share_room_avatar));
            }
        };
        // A single tap sends at once, with no confirmation step.
        mAdapter.setOnItemClickListener((adapter, view, position) -> sendRoomCard(mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mRoomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
        // Without a room there is nothing to share, so the screen closes before any friend request
        // is made.
        if (mRoomInfo == null) {
            toast("没有可分享的房间");
            finish();
            return;
        }
        EasyHttp.post(this)
                .api(new MeResquest.FriendUserListApi().setPage("1").setListRows("100").setEvent("friend"))
                .request(new HttpCallback<HttpData<FriendPage>>(this) {
                    @Override
                    public void onSucceed(HttpData<FriendPage> result) {
                        List<FriendBean> friends = result.getData().data;
                        mAdapter.setNewData(friends);
                        TextView empty = findViewById(R.id.tv_share_room_empty);
                        // The empty text covers both a null and an empty friend list.
                        empty.setVisibility(friends == null || friends.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** 房间卡片：对方在聊天里点它进入这个房间 */
    private void sendRoomCard(FriendBean friend) {
        if (friend == null) {
            return;
        }
        CustomMsgBean bean = new CustomMsgBean();
        // msgType 7 marks the JSON as a room card that carries the room's id, name and image.
        bean.setMsgType(7);
        bean.setRoomId(mRoomInfo.getRoomId());
        bean.setRoomTitle(mRoomInfo.getRoomName());
        bean.setRoomBackGround(mRoomInfo.getRoomImage());
        // The bean is serialized with Gson, and only the underlying V2TIMMessage is kept for
        // sending.
        V2TIMMessage message = MessageInfoUtil.buildCustomMessage(new Gson().toJson(bean)).getTimMessage();

        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        // The offline push uses the sender's own nickname as its title, with a fixed invitation
        // line.
        pushInfo.setTitle(SpConfigUtils.getNickName());
        pushInfo.setDesc("快来和我一起去这个房间玩啊");
        // The friend's numeric id becomes the receiver user ID, with a null group ID, priority 0
        // and offline users included.
        V2TIMManager.getMessageManager().sendMessage(message, String.valueOf(friend.friend_id), null, 0,
                false, pushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On failure the screen stays open, so the user can retry or pick another
                        // friend.
                        toast("分享失败：" + desc);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        toast("已分享给" + friend.nickname);
                        // A successful share closes the screen, so one share is sent each time it
                        // is opened.
                        finish();
                    }
                });
    }
}

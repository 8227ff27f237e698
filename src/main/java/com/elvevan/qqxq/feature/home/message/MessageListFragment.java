package com.elvevan.qqxq.feature.home.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.DeviceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.feature.home.message.adapter.MessageListAdapter;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.GiftRequest;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.AboutMeActivity;
import com.elvevan.qqxq.ui.activity.ChatImActivity;
import com.elvevan.qqxq.ui.activity.ChatImMineOrderActivity;
import com.elvevan.qqxq.ui.activity.OfficialNoticeActivity;
import com.elvevan.qqxq.ui.activity.SystemNoticeActivity;
import com.elvevan.qqxq.ui.adapter.MsgLiveAdapter;
import com.elvevan.qqxq.ui.bean.ChatGiftListBean;
import com.elvevan.qqxq.ui.bean.EmojiListBean;
import com.elvevan.qqxq.ui.bean.MsgLiveBean;
import com.elvevan.qqxq.ui.bean.UnReadBean;
import com.elvevan.qqxq.ui.activity.FriendListActivity;
import com.elvevan.qqxq.ui.dialog.ChatImDialog;
import com.elvevan.qqxq.ui.dialog.DeleteDialog;
import com.elvevan.qqxq.ui.dialog.MessageDialog;
import com.elvevan.qqxq.ui.dialog.MessageListDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MessageListFragment extends MyFragment<MyActivity> {

    private static MessageListFragment instance;
    private RecyclerView msg_list_rv;
    private RecyclerView msg_live_list_rv;
    private MessageListAdapter messageListAdapter;
    private MessageListDialog messageListDialog;
    private SmartRefreshLayout message_list_smart;
    private List<V2TIMConversation> mList;
    private long nextQ = 0;
    private RelativeLayout message_list_notice;
    private RelativeLayout message_list_system;
    private RelativeLayout message_list_about_me,message_list_visitor;
    private TextView system_notice_unRead,wow_notice_unRead,about_me_unRead,visitor_me_unRead;
    private ChatImDialog chatImDialog;
    private DeleteDialog deleteDialog;
    private int unRead = 0;
    private int page = 1;
    private EmojiListBean emojiListBean;
    private View view;
    private MsgLiveAdapter msgLiveAdapter;
    private List<MsgLiveBean.DataBean> liveList;
    private LinearLayout msg_top_ll;

    public static MessageListFragment getInstance(){
        if (instance == null) {
            instance = new MessageListFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView() {
        msg_list_rv = findViewById(R.id.msg_list_rv);
        msg_live_list_rv = findViewById(R.id.msg_live_list_rv);
        message_list_smart = findViewById(R.id.message_list_smart);
        message_list_notice = findViewById(R.id.message_list_notice);
        message_list_system = findViewById(R.id.message_list_system);
        message_list_about_me = findViewById(R.id.message_list_about_me);
        message_list_visitor = findViewById(R.id.message_list_visitor);
        system_notice_unRead = findViewById(R.id.system_notice_unRead);
        wow_notice_unRead = findViewById(R.id.wow_notice_unRead);
        about_me_unRead = findViewById(R.id.about_me_unRead);
        visitor_me_unRead = findViewById(R.id.visitor_me_unRead);
        msg_top_ll = findViewById(R.id.msg_top_ll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        msg_live_list_rv.setLayoutManager(layoutManager);
        liveList = new ArrayList<>();
        msgLiveAdapter = new MsgLiveAdapter(R.layout.item_msg_live,liveList);
        msgLiveAdapter.openLoadAnimation();
        msg_live_list_rv.setAdapter(msgLiveAdapter);
        msgLiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!AppConfig.xToast){
                ((MyActivity) getAttachActivity()).setBeForeEnterRoom(liveList.get(position).getRoom_id());
            }else {
                if (AppConfig.xToastRoomID.equals(liveList.get(position).getRoom_id() + "")){
                    LiveEventBus.get("XTaost_close_Open").post("");
                }else {
                    new MessageDialog.Builder(getActivity())
                            .setMessage("进入该房间，并退出当前房间")
                            .setConfirm("确定")
                            .setListener(dialog -> {
                                showDialog();
                                LiveEventBus.get("XTaost_close_enter_room").post(liveList.get(position).getRoom_id());
                            })
                            .show();
                }
            }


        });


        mList = new ArrayList<>();
        msg_list_rv.setNestedScrollingEnabled(false);
        msg_list_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageListAdapter = new MessageListAdapter(R.layout.item_msg_list, mList);
        messageListAdapter.openLoadAnimation();
        msg_list_rv.setAdapter(messageListAdapter);

        messageListAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            deleteDialog = new DeleteDialog(getActivity(), R.style.home_vip_dialog);
            deleteDialog.show();

            deleteDialog.setOnDeleteClickListener(() -> {
                deleteConversation((V2TIMConversation) adapter.getItem(position));
            });

            return true;
        });

        messageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                V2TIMConversation v2TIMConversation = (V2TIMConversation) adapter.getItem(position);

                markC2CMessageAsRead(v2TIMConversation.getUserID(),v2TIMConversation.getShowName());
            }
        });
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> v2TIMConversationList) {
                LiveEventBus.get("loadConversion").post("");
                for (int i = 0; i < v2TIMConversationList.size(); i++) {
                    if (v2TIMConversationList.get(i).getType() == 1){
                        if (!mList.contains(v2TIMConversationList.get(i))){
                            mList.add(v2TIMConversationList.get(i));
                        }
                    }
                }
                if (!DeviceUtils.isEmulator()){
                    mList.sort((o1, o2) -> o2.getUnreadCount() - o1.getUnreadCount());
                }
                messageListAdapter.replaceData(mList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> v2TIMConversationList) {
                LiveEventBus.get("loadConversion").post("");
                for (int i = 0; i < v2TIMConversationList.size(); i++) {
                    if (v2TIMConversationList.get(i).getType() == 1){
                        for (int j = 0; j < mList.size(); j++) {
                            if (mList.get(j).getConversationID().equals(v2TIMConversationList.get(i).getConversationID())){
                                mList.set(j, v2TIMConversationList.get(i));
                            }
                        }
                    }
                }
                if (!DeviceUtils.isEmulator()){
                    mList.sort(new Comparator<V2TIMConversation>() {
                        @Override
                        public int compare(V2TIMConversation o1, V2TIMConversation o2) {
                            return o2.getUnreadCount() - o1.getUnreadCount();
                        }
                    });
                }
                messageListAdapter.replaceData(mList);
            }
        });
        getLiveList();

        LiveEventBus.get("clear", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                Log.e("messageListFragment", "清空");
                if (mList != null && mList.size() > 0){
                    for (int i = 0; i < mList.size(); i++) {
                        deleteConversation(mList.get(i));
                    }
                }
            }
        });

        // The friends / following / fans page
        findViewById(R.id.message_list_friend).setOnClickListener(v -> startActivity(FriendListActivity.class));

        //官方通知
        message_list_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OfficialNoticeActivity.class);
            }
        });

        //系统消息
        message_list_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SystemNoticeActivity.class);
            }
        });

        //关于我
        message_list_about_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutMeActivity.class);
            }
        });

        if (!SpConfigUtils.isReview()){
            if (message_list_visitor!=  null){
                message_list_visitor.setVisibility(View.VISIBLE);
            }
        }
        message_list_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChatImMineOrderActivity.class);
            }
        });
    }

    private void setReadAll(String fromId){
        V2TIMManager.getMessageManager().markC2CMessageAsRead(fromId, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    final void markC2CMessageAsRead(final String userId, final  String showName) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getActivity(), ChatImActivity.class);
                intent.putExtra("chat_user_id", userId);
                intent.putExtra("chat_user_name",showName);
                startActivity(intent);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    private void deleteConversation(V2TIMConversation v2TIMConversation){
        V2TIMManager.getConversationManager().deleteConversation(v2TIMConversation.getConversationID(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (deleteDialog != null && deleteDialog.isShowing()){
                    deleteDialog.dismiss();
                }
                for (int i = 0; i < mList.size(); i++) {
                    if (v2TIMConversation.getConversationID().equals(mList.get(i).getConversationID())){
                        mList.remove(i);
                        messageListAdapter.replaceData(mList);
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                if (deleteDialog != null && deleteDialog.isShowing()){
                    deleteDialog.dismiss();
                }
            }
        });

    }

    private void loadConversation(){

        V2TIMManager.getConversationManager().getConversationList(nextQ, 50, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                message_list_smart.finishRefresh();
                Log.e("IM:", "v2TIMConversationResult.getConversationList().get(i).getUserID()" + v2TIMConversationResult.isFinished());
                nextQ  = v2TIMConversationResult.getNextSeq();
                for (int i = 0; i < v2TIMConversationResult.getConversationList().size(); i++) {
                    if (v2TIMConversationResult.getConversationList().get(i).getType() == 1){
                        if (!mList.contains(v2TIMConversationResult.getConversationList().get(i))){
                            mList.add(v2TIMConversationResult.getConversationList().get(i));
                        }
                    }

                }
                // Keep paging until the SDK reports the whole list has been fetched
                if (!v2TIMConversationResult.isFinished()){
                    loadConversation();
                }else {
                    if (!DeviceUtils.isEmulator()){
                        mList.sort((o1, o2) -> o2.getUnreadCount() - o1.getUnreadCount());
                    }
                    messageListAdapter.setNewData(mList);

                    Log.e("会话数量=",mList.size() + "===" + new Gson().toJson(mList));
                }

                Log.e("IM:", "v2TIMConversationResult.getConversationList().get(i).getUserID()" + nextQ);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("IM:", i + "---" + s);


            }
        });
    }

    private void getEmoji(){
        EasyHttp.post(MessageListFragment.this)
                .api(new MeResquest.EmojiListApi().setListRows("20").setPage(String.valueOf(page)).setType("1"))
                .request(new HttpCallback<HttpData<EmojiListBean>>(MessageListFragment.this) {
                    @Override
                    public void onSucceed(HttpData<EmojiListBean> data) {
                        if (data != null){
                            if (chatImDialog != null && chatImDialog.isShowing()){
                                chatImDialog.setEmojiList(data.getData());
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        mList = new ArrayList<>();
        nextQ = 0;
        Log.e("嘻嘻列表","onResume");
        loadConversation();
        getUnRead();
    }

    private void getUnRead(){
        EasyHttp.post(this)
                .api(new MeResquest.UnReadApi())
                .request(new HttpCallback<HttpData<UnReadBean>>(MessageListFragment.this) {
                    @Override
                    public void onSucceed(HttpData<UnReadBean> unReadBeanHttpData) {
                        if (unReadBeanHttpData != null){
                            if (unReadBeanHttpData.getData().getNotice_status() == 1){
                                if (wow_notice_unRead != null){
                                    wow_notice_unRead.setVisibility(View.VISIBLE);
                                }

                            }else {
                                if (wow_notice_unRead != null){
                                    wow_notice_unRead.setVisibility(View.GONE);
                                }
                            }

                            if (unReadBeanHttpData.getData().getMsg_status() == 1){
                                if (system_notice_unRead != null){
                                    system_notice_unRead.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (system_notice_unRead != null){
                                    system_notice_unRead.setVisibility(View.GONE);
                                }
                            }

                            if (unReadBeanHttpData.getData().getBbs_aboutme_status() == 1){
                                if (about_me_unRead != null){
                                    about_me_unRead.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (about_me_unRead != null){
                                    about_me_unRead.setVisibility(View.GONE);
                                }
                            }
                            if (unReadBeanHttpData.getData().getOrder_status() == 1){
                                if (visitor_me_unRead != null){
                                    visitor_me_unRead.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (visitor_me_unRead != null){
                                    visitor_me_unRead.setVisibility(View.GONE);
                                }
                            }


                        }
                    }
                });
    }

    private void getLiveList(){
        EasyHttp.post(this)
                .api(new MeResquest.LiveUserApi().setListRows("50").setPage("1"))
                .request(new OnHttpListener<HttpData<MsgLiveBean>>() {
                    @Override
                    public void onSucceed(HttpData<MsgLiveBean> result) {
                        if (result != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getData() != null ){
                                        if (result.getData().getData() != null && result.getData().getData().size() > 0){
                                            msg_top_ll.setVisibility(View.VISIBLE);
                                            msg_live_list_rv.setVisibility(View.VISIBLE);
                                            liveList.addAll(result.getData().getData());
                                            msgLiveAdapter.setNewData(liveList);
                                        }else {
                                            msg_top_ll.setVisibility(View.GONE);
                                            msg_live_list_rv.setVisibility(View.GONE);
                                        }
                                    }else {
                                        msg_top_ll.setVisibility(View.GONE);
                                        msg_live_list_rv.setVisibility(View.GONE);
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getGift(){
        EasyHttp.post(this)
                .api(new GiftRequest.GiftListApi()
                        .setListRows(50).setPage(page)
                )
                .request(new HttpCallback<HttpData<ChatGiftListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> data) {
                        if (data != null){
                            Log.e("礼物列表==", new Gson().toJson(data));
                            if (chatImDialog != null && chatImDialog.isShowing()){
                                chatImDialog.setGiftList(data.getData());
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        message_list_smart.setEnableRefresh(false);
        message_list_smart.setEnableLoadMore(false);

    }


}

/*
 * Lists incoming friend requests fetched from the server and lets the user agree to or refuse each
 * one. initView builds the adapter, sends the agree and cancel buttons of a row to respond, and
 * starts the first load. respond posts the decision to the server. When the server accepts it,
 * respond reloads the list and sends the applicant a text message through the Tencent IM SDK that
 * states the outcome. refuse rejects a request through the IM friendship manager instead and then
 * also reloads the list.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.chatim.MessageInfo;
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil;
import com.elvevan.qqxq.ui.adapter.AddFriendNoticeAdapter;
import com.elvevan.qqxq.ui.bean.FriendAndNoticeBean;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class AddFriendNoticeActivity extends MyActivity {
    private RecyclerView recyclerView;
    private ImageView ivback;
    private AddFriendNoticeAdapter friendNoticeAdapter;
    /**
     * The initial backing list given to the adapter. Later loads swap in new rows with setNewData.
     */
    private List<FriendAndNoticeBean.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setStarBar(true);
        list = new ArrayList<>();
        recyclerView = findViewById(R.id.add_notice_rv);
        ivback=findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list and uses item_notice_friend for each row.
        friendNoticeAdapter = new AddFriendNoticeAdapter(R.layout.item_notice_friend, list);
        friendNoticeAdapter.openLoadAnimation();
        recyclerView.setAdapter(friendNoticeAdapter);
        friendNoticeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The request id is passed to respond as a string. The applicant's user_id is
                // passed as an int and later becomes the receiver of the IM message.
                FriendAndNoticeBean.DataBean dataBean = (FriendAndNoticeBean.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.agree:
                        respond("agree", dataBean.getId() + "", dataBean.getUser_id());
                        break;
                    case R.id.cancel:
                        respond("refuse", dataBean.getId() + "", dataBean.getUser_id());
                        break;
                }
            }
        });
        // The first load runs here, because initData is empty.
        loadAddNoticeList();
    }
    /**
     * Builds a text message with MessageInfoUtil and attaches offline push info, with the user's
     * nickname as the title and the text as the description. It then sends the message to userId.
     */
    private void sendImMsg(String userId, String msgContent){
        final MessageInfo msg = MessageInfoUtil.buildTextMessage(msgContent);
        Log.e("IM发送：",new Gson().toJson(msg));
        V2TIMMessage v2TIMMessage = msg.getTimMessage();
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setTitle(SpConfigUtils.getNickName());
        info.setDesc(msgContent);
        info.setAndroidOPPOChannelID("wow");

        String id = null;
        // The message is sent to userId with a null group id. The arguments after it are priority
        // 0 and onlineUserOnly false, so a user who is offline can still get it through the push
        // info.
        V2TIMManager.getMessageManager().sendMessage(
                v2TIMMessage, userId, id,
                0, false, info,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        Log.e("IM发送：",progress+"");
                    }

                    @Override
                    public void onSuccess(V2TIMMessage timMessage) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        // Logs the IM error code and its description.
                        Log.e("IM发送：","失败："+i+"--"+s);
                    }
                }
        );

    }
    /**
     * Rejects the application through the IM friendship manager. On success it shows the rejected
     * user's id and reloads the list. On error it shows the description followed by the code.
     */
    private void refuse(V2TIMFriendApplication v2TIMFriendApplication) {
        V2TIMManager.getFriendshipManager().refuseFriendApplication(v2TIMFriendApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.show("错误："+desc+code);
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                ToastUtils.show("您已拒绝"+result.getUserID()+"的好友申请");
                loadAddNoticeList();
            }
        });
    }
    /**
     * respondStatus is "agree" or "refuse", id is the request id, and userId is the applicant who
     * receives the follow-up IM message.
     */
    private void respond(String respondStatus,String id,int userId){
        EasyHttp.post(this)
                .api(new MeResquest.RespondFriendApi().setId(id).setRespondStatus(respondStatus))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast("成功");
                        loadAddNoticeList();
                        // The IM text is sent only after the server has accepted the response. Any
                        // status other than "agree" sends the refusal text.
                        if(respondStatus.equals("agree")){
                            sendImMsg(userId+"","我们已经是好友了,快来聊天吧");
                        }else{
                            sendImMsg(userId+"","已拒绝好友申请");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the error message is shown and the list is not reloaded.
                        toast(e.getMessage());
                    }
                });

    }
    /**
     * Fetches the whole request list in one call, with no paging.
     */
    private void loadAddNoticeList(){
        EasyHttp.post(this)
                .api(new MeResquest.FriendNoticeApi())
                .request(new OnHttpListener<HttpData<FriendAndNoticeBean>>() {
                    @Override
                    public void onSucceed(HttpData<FriendAndNoticeBean> result) {
                        if(result!=null&&result.getData()!=null){
                            if (result.getData().getData() != null&& result.getData().getData().size() > 0) {
                                // Both branches replace the rows with the returned list, so an
                                // empty result clears the screen. A null result or null data
                                // leaves the current rows as they are.
                                friendNoticeAdapter.setNewData(result.getData().getData());
                            }else{
                                friendNoticeAdapter.setNewData(result.getData().getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());

                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend_notice;
    }
}

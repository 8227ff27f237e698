/*
 * Shows and sends text messages in the IM group ConstantUtils.GROUP_ID. initData fetches the most
 * recent history once and puts it in time order. onClick sends the trimmed input and appends the
 * sent message on success. Both paths share mAdapter and end by scrolling to the newest message.
 */
package com.elvevan.qqxq.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.adapter.GroupMsgAdapter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 交友部落：IM 群 ConstantUtils.GROUP_ID 的群聊，打开时已经入群（见 IndexRecommendFragment.joinGroup）
 */
public final class MakeFriendActivity extends MyActivity {

    /** 打开时读取的最近消息条数 */
    private static final int HISTORY_COUNT = 50;

    private RecyclerView mMsgView;
    private EditText mInputView;
    private GroupMsgAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_friend;
    }

    @Override
    protected void initView() {
        mMsgView = findViewById(R.id.rv_make_friend_msg);
        mInputView = findViewById(R.id.et_make_friend_input);
        mAdapter = new GroupMsgAdapter(R.layout.item_group_msg, new ArrayList<>());
        mMsgView.setAdapter(mAdapter);
        setOnClickListener(R.id.tv_make_friend_send);
    }

    @Override
    protected void initData() {
        // A null last message asks for the newest HISTORY_COUNT messages, and no further pages are
        // requested.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(ConstantUtils.GROUP_ID, HISTORY_COUNT, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        // 历史消息从新到旧，按时间顺序显示
                        List<V2TIMMessage> list = new ArrayList<>(messages);
                        Collections.reverse(list);
                        mAdapter.setNewData(list);
                        scrollToLast();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On a load error only the SDK's description is shown, and the list stays
                        // empty.
                        toast(desc);
                    }
                });
    }

    @Override
    public void onClick(android.view.View view) {
        if (view.getId() == R.id.tv_make_friend_send) {
            String text = mInputView.getText().toString().trim();
            // Blank or whitespace-only input sends nothing.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
            // The message goes to the group ID with a null receiver, default priority, offline
            // members included and no offline push info.
            V2TIMManager.getMessageManager().sendMessage(message, null, ConstantUtils.GROUP_ID,
                    V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage sent) {
                            // The input is cleared only after the server accepts the message, so a
                            // failed send keeps the text for another try.
                            mInputView.setText("");
                            mAdapter.addData(Collections.singletonList(sent));
                            scrollToLast();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            toast(desc);
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        }
    }

    private void scrollToLast() {
        // Guards the empty list, where the last position would be -1.
        if (mAdapter.getItemCount() > 0) {
            mMsgView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}

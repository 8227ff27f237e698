/*
 * A full-width dialog at the bottom of the screen that keeps a running text log of one
 * conversation and sends to it. setChatImId must come before the dialog is shown, since onCreate
 * puts the name in the title and the receive listener compares senders with the id. Outgoing text
 * or an emoji first goes to the server check in checkMsg, then is built into an IM message with
 * offline-push info and sent by send; only a successful send clears the input and appends your own
 * line. Incoming messages are appended only between onStart and onStop, where the IM listener is
 * added and removed.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.OfflineMsgBean;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil;
import com.elvevan.qqxq.ui.adapter.EmojiListAdapter;
import com.elvevan.qqxq.ui.bean.ChatGiftListBean;
import com.elvevan.qqxq.ui.bean.CheckChatImMsgBean;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.elvevan.qqxq.ui.bean.EmojiListBean;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;

/**
 * Private chat shown over another screen (a voice room). The page that opens it loads the emoji
 * and gift lists and hands them in while it is showing; the chat's emoji, gift and call buttons
 * go to the onChatImClickListener. Text and emojis pass the same server check and go out as the
 * same IM messages as in ChatImActivity, so the other user's chat shows them.
 */
public class ChatImDialog extends Dialog {

    /**
     * Both set by setChatImId; read by the receive filter, the title, the call button and every
     * send.
     */
    private String chatImId;
    private String chatImName;
    private onChatImClickListener mListener;
    /**
     * Plain TextView log: addLine appends to it and nothing is ever removed.
     */
    private TextView mMessages;
    private EditText mInput;
    private RecyclerView mEmojiView;
    /**
     * Kept because checkMsg casts it to LifecycleOwner for the request, so the dialog must be
     * created with a context that is one.
     */
    private final Context mContext;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Only text messages from this chat's user are shown; custom (emoji) messages and
            // other senders are dropped. chatImId must be set before the dialog starts.
            if (chatImId.equals(msg.getSender()) && msg.getTextElem() != null) {
                addLine(chatImName, msg.getTextElem().getText());
            }
        }
    };

    public ChatImDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /** The other user's IM id and the name shown in the title */
    public void setChatImId(String chatImId, String chatImName) {
        this.chatImId = chatImId;
        this.chatImName = chatImName;
    }

    public void setOnChatImClickListener(onChatImClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_im);
        ((TextView) findViewById(R.id.tv_chat_im_title)).setText(getContext().getString(R.string.voiceroom_chat_with, chatImName));
        mMessages = findViewById(R.id.tv_chat_im_msgs);
        mInput = findViewById(R.id.et_chat_im_msg);
        mEmojiView = findViewById(R.id.rv_chat_im_emoji);
        // Emojis are laid out five per row.
        mEmojiView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        findViewById(R.id.tv_chat_im_send).setOnClickListener(v -> {
            String text = mInput.getText().toString().trim();
            // Blank or whitespace-only input sends nothing; the trimmed text is what goes to the
            // check.
            if (!text.isEmpty()) {
                checkMsg(text, null);
            }
        });
        // These three buttons call into the opening page, so a listener must be set before they
        // can be tapped.
        findViewById(R.id.tv_chat_im_emoji).setOnClickListener(v -> mListener.openEmoji());
        findViewById(R.id.tv_chat_im_gift).setOnClickListener(v -> mListener.openGift());
        findViewById(R.id.tv_chat_im_call).setOnClickListener(v -> mListener.call(chatImId));
        // The window is stretched to full width and pinned to the bottom after the content is set.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    @Override
    protected void onStop() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        super.onStop();
    }

    public void setEmojiList(EmojiListBean emojiList) {
        // Each call builds a new adapter over the given list and reveals the grid; picking an
        // emoji hides the grid again and sends it.
        EmojiListAdapter adapter = new EmojiListAdapter(R.layout.item_emoji_layout, emojiList.getData());
        adapter.setOnItemClickListener((a, view, position) -> {
            // Hidden before the check runs, so the panel closes even if the send later fails.
            mEmojiView.setVisibility(View.GONE);
            // An emoji goes with null text, which checkMsg turns into an empty content string for
            // the check.
            checkMsg(null, (EmojiListBean.DataBean) a.getData().get(position));
        });
        mEmojiView.setAdapter(adapter);
        mEmojiView.setVisibility(View.VISIBLE);
    }

    /** Gifts go through the listener's openGift on the page that opened the chat; none show here. */
    public void setGiftList(ChatGiftListBean giftList) {
    }

    /** The server check of ChatImActivity: text goes out as the server returns it, an emoji as its card */
    private void checkMsg(String text, EmojiListBean.DataBean emoji) {
        ((PostRequest) EasyHttp.post((LifecycleOwner) mContext)
                .api(new MeResquest.ChatImMsgApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setToUserId(chatImId)
                        .setType("word")
                        .setContent(text == null ? "" : text)))
                .request(new OnHttpListener<HttpData<CheckChatImMsgBean>>() {
                    @Override
                    public void onSucceed(HttpData<CheckChatImMsgBean> result) {
                        // For text, the content returned by the server is what gets sent and
                        // logged, not the typed string.
                        if (emoji == null) {
                            sendImMsg(result.getData().getContent());
                            return;
                        }
                        // An emoji travels as a custom message whose JSON body holds its image
                        // URL, its name and msgType 1.
                        CustomMsgBean customMsgBean = new CustomMsgBean();
                        customMsgBean.setEmojiImageUrl(emoji.getImage());
                        customMsgBean.setEmojiName(emoji.getName());
                        customMsgBean.setMsgType(1);
                        // Unlike text, the emoji push carries no ext payload and uses a fixed
                        // description instead of the content.
                        V2TIMOfflinePushInfo offlinePushInfo = new V2TIMOfflinePushInfo();
                        offlinePushInfo.setTitle(SpConfigUtils.getNickName());
                        offlinePushInfo.setDesc("[自定义表情]");
                        offlinePushInfo.setAndroidOPPOChannelID("wow");
                        // The local log shows the emoji as its name in brackets, e.g. "[smile]".
                        send(MessageInfoUtil.buildCustomMessage(new Gson().toJson(customMsgBean)).getTimMessage(),
                                offlinePushInfo, "[" + emoji.getName() + "]");
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed check only shows the error; nothing is sent and the input keeps
                        // its text.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Push info for text: the title is your own nickname, the description is the text, and ext is
     * the JSON of an OfflineMsgBean naming the sender and this app's package.
     */
    private void sendImMsg(String text) {
        OfflineMsgBean offlineMsgBean = new OfflineMsgBean();
        offlineMsgBean.setSender(SpConfigUtils.getUserId());
        offlineMsgBean.setTo(getContext().getPackageName());
        V2TIMOfflinePushInfo offlinePushInfo = new V2TIMOfflinePushInfo();
        offlinePushInfo.setExt(new Gson().toJson(offlineMsgBean).getBytes());
        offlinePushInfo.setTitle(SpConfigUtils.getNickName());
        offlinePushInfo.setDesc(text);
        offlinePushInfo.setAndroidOPPOChannelID("wow");
        send(MessageInfoUtil.buildTextMessage(text).getTimMessage(), offlinePushInfo, text);
    }

    private void send(V2TIMMessage message, V2TIMOfflinePushInfo offlinePushInfo, String line) {
        // Sent to chatImId as a one-to-one message (null group id) at default priority, with
        // online-only off so an offline receiver still gets the push.
        V2TIMManager.getMessageManager().sendMessage(message, chatImId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, offlinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                // Only this error code gets a toast; every other send failure is silent and leaves
                // the input as it was.
                if (code == 20007) {
                    ToastUtils.show("已拉黑，不能发送消息");
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // Cleared only after the IM server accepts the message; the emoji path clears the
                // input too.
                mInput.setText("");
                // Your own lines are appended here, not by the receive listener, which only
                // accepts the other user's messages.
                addLine(SpConfigUtils.getNickName(), line);
            }
        });
    }

    private void addLine(String name, String text) {
        // One line per message: name, a full-width colon, then the text.
        mMessages.append(name + "：" + text + "\n");
    }

    /**
     * Implemented by the page that opened the chat; call receives the other user's IM id.
     */
    public interface onChatImClickListener {

        void openEmoji();

        void openGift();

        void call(String chatImId);
    }
}

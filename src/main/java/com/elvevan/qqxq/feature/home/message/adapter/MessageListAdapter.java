package com.elvevan.qqxq.feature.home.message.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * Lists one-to-one conversations with name, time, avatar, unread count and a summary of the last
 * message.
 */
public class MessageListAdapter extends BaseQuickAdapter<V2TIMConversation, BaseViewHolder> {

    /**
     * Shared across all rows and overwritten on every custom message, so it only holds the item
     * being bound right now.
     */
    private CustomMsgBean customMsgBean;

    public MessageListAdapter(int layoutResId, @Nullable List<V2TIMConversation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, V2TIMConversation item) {

        if (item == null) {
            return;
        }

        // Type 2 rows return before any view is set, so a recycled row keeps whatever the previous
        // item showed.
        if (item.getType() == 2) {
            //群聊
            return;
        }

        // Without a last message there is no timestamp or summary, so the row is left unbound.
        if (item.getLastMessage() == null) {
            //最后一条消息为空
            return;
        }

        // The SDK timestamp is in seconds; times 1000 gives milliseconds, e.g. 1600000000 becomes
        // 1600000000000.
        helper.setText(R.id.msg_item_user_name, ConstantUtils.getNickName(item.getShowName()))
                .setText(R.id.msg_item_last_time, ConstantUtils.getStandardDate(1000L * item.getLastMessage().getTimestamp()));

        if (item.getFaceUrl() != null) {
            // When the face URL holds several comma-separated entries, only the text before the
            // first comma is loaded, e.g. "a.png,b.png" loads "a.png".
            if (item.getFaceUrl().contains(",")) {
                ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getFaceUrl().substring(0, item.getFaceUrl().indexOf(",")), (ImageView) helper.getView(R.id.msg_item_user_icon));
            } else {
                ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getFaceUrl(), (ImageView) helper.getView(R.id.msg_item_user_icon));
            }
        } else {
            ImageLoadHelper.glideShowImageWithResourceyuanxing(mContext, R.mipmap.defeault, (ImageView) helper.getView(R.id.msg_item_user_icon));
        }

        // Zero or negative counts hide the badge, so a recycled row never shows an old number.
        if (item.getUnreadCount() <= 0) {
            helper.getView(R.id.msg_item_unread_number).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.msg_item_unread_number).setVisibility(View.VISIBLE);
            helper.setText(R.id.msg_item_unread_number, "" + item.getUnreadCount());
        }

        // Already ruled out by the early return above, so this branch never runs.
        if (item.getLastMessage() == null){
            Log.e("===,",new Gson().toJson(item.getConversationID()));
        }

        switch (item.getLastMessage().getElemType()) {

            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT: //处理文本消息
                helper.setText(R.id.msg_item_last_msg, item.getLastMessage().getTextElem().getText());
                break;

            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: //处理图像消息
                helper.setText(R.id.msg_item_last_msg, "[图片]");
                break;

            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND: //处理语音消息
                helper.setText(R.id.msg_item_last_msg, "[语音消息]");
                break;

            // Video and unknown types set no summary, so the recycled row keeps the previous
            // item's text.
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: //处理视频消息
                break;

            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: //处理自定义消息

                // The custom payload bytes are decoded with the platform default charset and
                // parsed as JSON; a payload that is not valid JSON throws out of binding.
                customMsgBean = new Gson().fromJson(new String(item.getLastMessage().getCustomElem().getData()), CustomMsgBean.class);
                switch (customMsgBean.getMsgType()) {
                    case 0: //钻石红包消息

                        // Only red packets with redType "0" get a summary; others return early and
                        // leave the previous text in place.
                        if (customMsgBean.getRedType() == null || !customMsgBean.getRedType().equals("0")) {
                            return;
                        }

                        helper.setText(R.id.msg_item_last_msg, "[钻石红包]");
                        break;
                    case 1: //表情消息

                        helper.setText(R.id.msg_item_last_msg, "[" + customMsgBean.getEmojiName() + "]");
                        break;
                    case -1: //红包消息

                        helper.setText(R.id.msg_item_last_msg, "[钻石红包]");
                        break;
                    case 2: //礼物消息

                        helper.setText(R.id.msg_item_last_msg, "[礼物]");
                        break;

                    case 3:
                        helper.setText(R.id.msg_item_last_msg, "[好友申请]");
                        break;

                    case 4:
                        helper.setText(R.id.msg_item_last_msg, "[CP礼物]");
                        break;

                    case 5:
                        helper.setText(R.id.msg_item_last_msg, "[掷骰子]");
                        break;

                    case 6:
                        helper.setText(R.id.msg_item_last_msg, "[掷骰子邀请]");
                        break;

                    case 7:
                        helper.setText(R.id.msg_item_last_msg, "[房间分享]");
                        break;

                    case 8:
                        helper.setText(R.id.msg_item_last_msg, "[订单信息]");
                        break;
                    case 9:
                        helper.setText(R.id.msg_item_last_msg, "[声音卡片]");
                        break;
                    // Every msgType not listed above, including new ones, is shown as a mic
                    // invitation.
                    default:
                        helper.setText(R.id.msg_item_last_msg, "[邀请上麦]");
                        break;
                }

                break;

            default:

                break;
        }
    }

    //删除会话
    private void deleteConversation(V2TIMConversation v2TIMConversation) {

        V2TIMManager.getConversationManager().deleteConversation(v2TIMConversation.getConversationID(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {


            }

            @Override
            public void onSuccess() {


            }

        });

    }
}

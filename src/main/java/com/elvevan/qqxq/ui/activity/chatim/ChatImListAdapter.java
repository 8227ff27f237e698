/*
 * Renders a list of instant-messaging V2TIMMessage items as chat rows; every row's layout holds a
 * local-user branch and a peer branch, and isSelf() decides which one is shown. convert picks a
 * branch and switches on the element type. For custom elements it also switches on the msgType
 * parsed from the JSON payload, toggling each content block's visibility and filling its texts and
 * images. It then loads the avatar and an optional SVGA headwear animation. Last, it registers
 * child click and long-click ids with the base adapter and puts direct listeners on the voice
 * bubbles. The peer avatar fallback and peer headwear come from setters, and the owner must set
 * both playback callbacks before their views are tapped.
 */
package com.elvevan.qqxq.ui.activity.chatim;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.helper.SqlLiteHelperManager;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.other.SvgaUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.elvevan.qqxq.ui.bean.SifterBean;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Rows are bound into recycled BaseViewHolder instances, so a branch has to reset the visibility
 * of every sibling block that an earlier message may have made visible. Any block a branch does
 * not touch keeps the state the previous message left, which is why almost every case lists every
 * block.
 */
public class ChatImListAdapter extends BaseQuickAdapter<V2TIMMessage, BaseViewHolder> {

    /**
     * Stores the fallback avatar URL for peer messages whose getFaceUrl() is null. No notify call
     * follows, so rows already on screen keep their old avatar until they are bound again.
     */
    public void setOtherIcon(String otherIcon) {
        this.otherIcon = otherIcon;
    }

    /**
     * Peer avatar fallback, read only in the peer branch when the message carries no face URL. If
     * the setter was never called, it is still null and is handed to the image helper as is.
     */
    private String otherIcon;

    /**
     * Stores the SVGA URL of the peer's headwear, then calls notifyDataSetChanged so every bound
     * row runs convert again and starts decoding the new animation. A null or empty value hides
     * the peer headwear view, by the TextUtils.isEmpty check in convert.
     */
    public void setUserIconPop(String userIconPop) {
        this.otherIconPop = userIconPop;
        notifyDataSetChanged();
    }

    /**
     * Peer headwear animation URL, shared by every peer row. It must parse as a java.net.URL;
     * otherwise the constructor throws and the decode never starts.
     */
    private String otherIconPop;


    /**
     * Receives taps on the voice-card play button, custom msgType 9, on both sides. The click
     * handler calls it without a null check, so the owner must set it before such a card can be
     * tapped.
     */
    private ChatImListAdapter.onCardSoundPlayListener onCardSoundPlayListener;
    /**
     * Receives taps on plain voice bubbles. Like the card listener, it is called without a null
     * check, so it has to be set before a voice row is tapped.
     */
    private ChatImListAdapter.onPlaySoundListener onPlaySoundListener;


    /**
     * Callback for plain sound elements. It gets the tapped message and the sound ImageView from
     * whichever side's bubble was tapped.
     */
    public interface onPlaySoundListener {
        void play(V2TIMMessage message, ImageView imageView);
    }

    /**
     * Callback for voice cards. It gets the message, the card's animation view, its play-button
     * view and the row position. The position is read through getAdapterPosition when the tap
     * happens, not when the row was bound.
     */
    public interface onCardSoundPlayListener {
        void playSound(V2TIMMessage message, ImageView imageView, ImageView imageView1, int position);
    }

    public void setOnCardSoundPlayListener(ChatImListAdapter.onCardSoundPlayListener onCardSoundPlayListener) {
        this.onCardSoundPlayListener = onCardSoundPlayListener;
    }

    public void setOnPlaySoundListener(ChatImListAdapter.onPlaySoundListener onPlaySoundListener) {
        this.onPlaySoundListener = onPlaySoundListener;
    }

    /**
     * The layout must contain every view id that convert looks up, for both sides, because the
     * getView results are dereferenced without checks. The data list is passed to the base
     * adapter, which holds it as the backing list.
     */
    public ChatImListAdapter(int layoutResId, List<V2TIMMessage> data) {
        super(layoutResId, data);

    }

    private SvgaUtils svgaUtils;


    public void setPlay() {

    }

    /**
     * BaseQuickAdapter calls this once per bind. The order of steps is: side containers and time,
     * element content, avatar, headwear, then listener registration. The listener steps at the end
     * run for every non-null message, whatever type it is.
     */
    @Override
    protected void convert(BaseViewHolder helper, V2TIMMessage item) {
        // A null message returns before any view is touched. The recycled row keeps whatever the
        // last bound message left in it, and no listeners are registered in that pass.
        if (item == null) return;


        // Own messages use the chat_im_self_* views and peer messages use the chat_im_other_*
        // views, both in the same layout. Only the two outer containers are swapped here. The
        // inner blocks of the hidden side are not reset, because their GONE parent already hides
        // them.
        if (item.isSelf()) {
            // Logs the own face URL at error level on each bind. String.valueOf turns a null URL
            // into the text "null" instead of throwing.
            Log.e("自己头像", String.valueOf(item.getFaceUrl()));
            helper.getView(R.id.chat_im_self_ll).setVisibility(View.VISIBLE);
            helper.getView(R.id.chat_im_other_ll).setVisibility(View.GONE);
            // The SDK timestamp counts seconds. Multiplying by the long literal 1000L gives
            // milliseconds as a long before the call, so 90 becomes 90000 with no int overflow.
            helper.setText(R.id.chat_im_self_msg_time, ConstantUtils.getStandardDate(item.getTimestamp() * 1000L));
            // The element type selects the content block. Types without a case here change no
            // content block, so those rows keep the blocks of the previously bound message next to
            // the new time and avatar.
            switch (item.getElemType()) {
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    // Text message: the text view and the bubble container are shown. All eleven
                    // other own-side blocks are hidden explicitly, since this holder may have
                    // shown any of them before.
                    helper.getView(R.id.chat_im_self_msg_info).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_self_msg_icon).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sound_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                    // The text comes straight from the text element; no formatting or emoji
                    // handling happens here.
                    helper.setText(R.id.chat_im_self_msg_info, item.getTextElem().getText());
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    // Image message: only the image view inside the bubble container stays
                    // visible. Its taps reach the base adapter through the chat_im_self_msg_icon
                    // child-click id registered at the end.
                    helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_info).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_icon).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sound_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);

                    helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                    // Loads the second entry of the element's image list with rounded corners.
                    // get(1) needs at least two entries in the list or it throws
                    // IndexOutOfBoundsException.
                    ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getImageElem().getImageList().get(1).getUrl(), helper.getView(R.id.chat_im_self_msg_icon));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                    // Sound message: only the voice bubble is shown. Its click listener is
                    // attached near the end of convert, not in this case.
                    helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_info).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_icon).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sound_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                    // The duration is appended with an "s" suffix, so a 7-second clip reads "7s".
                    helper.setText(R.id.chat_im_self_sound_time, item.getSoundElem().getDuration() + "s");


                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                    // Custom elements carry a JSON payload. The text, image and voice views are
                    // hidden first because several inner cases below do not reset them; the other
                    // blocks are toggled per msgType.
                    helper.getView(R.id.chat_im_self_msg_info).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_msg_icon).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_self_sound_ll).setVisibility(View.GONE);
                    // The payload bytes are turned into a String with the platform default charset
                    // and parsed by Gson into CustomMsgBean. This parse runs again on every bind,
                    // and a payload that is not valid JSON makes Gson throw out of convert.
                    CustomMsgBean customMsgBean = new Gson().fromJson(new String(item.getCustomElem().getData()), CustomMsgBean.class);

                    // A break inside this switch leaves only this inner switch, and the outer
                    // break after it ends the element switch, so the avatar and headwear code
                    // still runs. A msgType with no case here changes none of the remaining
                    // blocks.
                    switch (customMsgBean.getMsgType()) {

                        // The red-packet block is the only content shown. The blocks not reset
                        // here (text, image, voice) were already hidden before the switch.
                        case -1:
                            //红包消息
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);

                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            // The amount is shown with the 钻 suffix, so a redNumber of 50 reads
                            // "50钻".
                            helper.setText(R.id.chat_im_self_hongbao_number_tv, customMsgBean.getRedNumber() + "钻");
                            break;

                        case 0:
                            //语音连麦邀请消息
                            if (customMsgBean.getRedType() != null) {
                                if (customMsgBean.getRedType().equals("0")) {
                                    helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_self_hongbao_number_tv, customMsgBean.getRedNumber() + "钻");
                                    // This break leaves the msgType switch, not just the if, so a
                                    // redType of "0" never reaches the signaling code.
                                    break;
                                }


                                // A red type other than "0": every block is hidden, including
                                // call_ll, and only the bubble container stays visible. call_ll is
                                // turned on again below only for a recognised action type.
                                helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                                // The raw JSON text is searched for the substring actionType, and
                                // a match anywhere counts, even inside a value. Without it, the
                                // whole own row is hidden and the switch is left, so non-signaling
                                // payloads of type 0 take no space in the list.
                                if (!new String(item.getCustomElem().getData()).contains("actionType")) {
                                    helper.getView(R.id.chat_im_self_ll).setVisibility(View.GONE);
                                    break;
                                }
                                // The SDK parses the message into signaling info, and only its
                                // action type is read below.
                                V2TIMSignalingInfo info = V2TIMManager.getSignalingManager().getSignalingInfo(item);
                                // Action types 1, 2, 4 and 5 all read as an invitation, 3 and 7 as
                                // acceptance; any other type leaves call_ll hidden.
                                if (info.getActionType() == 5) {
                                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_self_call_tv, "邀请对方上麦");
                                } else if (info.getActionType() == 2 || info.getActionType() == 4) {
                                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_self_call_tv, "邀请对方上麦");

                                } else if (info.getActionType() == 3) {
                                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_self_call_tv, "同意上麦");

                                } else if (info.getActionType() == 1) {
                                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_self_call_tv, "邀请对方上麦");

                                } else if (info.getActionType() == 7) {
                                    helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_self_call_tv, "同意上麦");

                                }
                                // Ends the non-null redType path. Without this break, control
                                // would fall into the null-redType copy below and repeat the same
                                // hiding and signaling checks a second time.
                                break;
                            }
                            // Reached only when redType is null. It repeats the hiding, the
                            // actionType substring test and the action-type mapping of the block
                            // above, with the same texts.
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            // Same substring test as above: a payload without actionType hides the
                            // entire own row for this message.
                            if (!new String(item.getCustomElem().getData()).contains("actionType")) {
                                helper.getView(R.id.chat_im_self_ll).setVisibility(View.GONE);
                                break;
                            }
                            // This info is a separate local from the one above, because that one
                            // is scoped to the if block.
                            V2TIMSignalingInfo info = V2TIMManager.getSignalingManager().getSignalingInfo(item);
                            if (info.getActionType() == 5) {
                                helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                helper.setText(R.id.chat_im_self_call_tv, "邀请对方上麦");
                            } else if (info.getActionType() == 2 || info.getActionType() == 4) {
                                helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                helper.setText(R.id.chat_im_self_call_tv, "邀请对方上麦");

                            } else if (info.getActionType() == 3) {
                                helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                helper.setText(R.id.chat_im_self_call_tv, "同意上麦");

                            } else if (info.getActionType() == 1) {
                                helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                helper.setText(R.id.chat_im_self_call_tv, "邀请对方上麦");

                            } else if (info.getActionType() == 7) {
                                helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.VISIBLE);
                                helper.setText(R.id.chat_im_self_call_tv, "同意上麦");

                            }
                            // Case 0 for own messages ends here.
                            break;

                        // The emoji view is shared with the dice result of msgType 5, so both
                        // cases make it VISIBLE and load their image into it.
                        case 1:
                            //表情消息
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            // The emoji image URL comes from the payload and is loaded with
                            // rounded corners into the shared emoji view.
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getEmojiImageUrl(), helper.getView(R.id.chat_im_self_msg_emoji));
                            break;
                        case 5:
                            //骰子猜拳消息
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            // Points 1 to 6 map one-to-one to the drawables sifter1 to sifter6, so
                            // a point of 4 loads R.drawable.sifter4. Any other point loads
                            // nothing, and the view keeps whatever image it last showed. The
                            // helper receives null as its last argument in every case.
                            switch (customMsgBean.getPoint()) {
                                case 1:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter1, helper.getView(R.id.chat_im_self_msg_emoji), null);
                                    break;
                                case 2:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter2, helper.getView(R.id.chat_im_self_msg_emoji), null);
                                    break;
                                case 3:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter3, helper.getView(R.id.chat_im_self_msg_emoji), null);
                                    break;
                                case 4:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter4, helper.getView(R.id.chat_im_self_msg_emoji), null);
                                    break;
                                case 5:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter5, helper.getView(R.id.chat_im_self_msg_emoji), null);
                                    break;
                                case 6:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter6, helper.getView(R.id.chat_im_self_msg_emoji), null);
                                    break;
                            }
                            break;
                        case 6:
                            // msgType 6 shows only the sifter block, and nothing is filled in
                            // here. Its taps reach the base adapter's child-click listener through
                            // the chat_im_self_sifter_ll id registered at the end.
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            //礼物信息
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            // Name and count go into two views: a gift named "Rose" with number 3
                            // shows "送出Rose" in the name view and "*3" in the number view.
                            helper.setText(R.id.chat_im_self_gift_name, "送出" + customMsgBean.getGiftName()).setText(R.id.chat_im_self_gift_number, "*" + customMsgBean.getGiftNumber());
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getGiftUrl(), helper.getView(R.id.chat_im_self_gift_iv));
                            break;
                        case 3:
                            // msgType 3 hides the whole own row, so the sender's side shows
                            // nothing for it. The peer branch shows the friend_application block
                            // for the same type.
                            helper.getView(R.id.chat_im_self_ll).setVisibility(View.GONE);
                            break;
                        case 4:
                            //CP送礼
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);

                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            // A single label joins name and count, so "Rose" with 3 reads
                            // "送出Rose*3". The sender's icon goes into the self-icon view and the
                            // other user's icon into the other-icon view, both cropped to circles.
                            helper.setText(R.id.chat_im_self_cp_gift_name, "送出" + customMsgBean.getGiftName() + "*" + customMsgBean.getGiftNumber());
                            ImageLoadHelper.glideShowCircleImageWithUrl(mContext, customMsgBean.getSendUserIcon(), helper.getView(R.id.chat_im_self_cp_gift_self_icon));
                            ImageLoadHelper.glideShowCircleImageWithUrl(mContext, customMsgBean.getOtherUserIcon(), helper.getView(R.id.chat_im_self_cp_gift_other_icon));
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getGiftUrl(), helper.getView(R.id.chat_im_self_cp_gift_icon));
                            break;

                        case 7:
                            //分享房间
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);

                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);

                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);

                            // Sets the room title and a sentence built around the nickname the
                            // message itself carries, passed through ConstantUtils.getNickName.
                            // Own room cards put that sentence in chat_im_self_room_desc.
                            helper.setText(R.id.chat_im_self_room_name, customMsgBean.getRoomTitle()).setText(R.id.chat_im_self_room_desc, "快和" + ConstantUtils.getNickName(item.getNickName()) + "一起来房间聊天吧~");
                            // The room background URL from the payload fills the card image with
                            // rounded corners.
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getRoomBackGround(), helper.getView(R.id.chat_im_self_room_iv));
                            break;
                        case 8:
                            //订单卡片消息
                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_info).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_icon).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_ll).setVisibility(View.GONE);
                            // The order card also hides the bubble container chat_im_self_rl, so
                            // it shows without the usual bubble. Its taps arrive as the
                            // chat_im_self_order_ll child click registered at the end.
                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.GONE);

                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.VISIBLE);
                            // orderType 1 to 8 picks the remark label, status title and hint text.
                            // Any other value sets none of these three views, so they keep the
                            // texts of whichever order card this holder showed last.
                            if (customMsgBean.getOrderType() == 1) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_self_order_type, "订单待付款");
                                helper.setText(R.id.chat_im_self_order_tips, "请在十分钟内付款，避免Ta被别人下单");
                            } else if (customMsgBean.getOrderType() == 2) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_self_order_type, "订单待接单");
                                helper.setText(R.id.chat_im_self_order_tips, "Ta在可接单状态，超过十分钟未接单，订单自动取消");
                            } else if (customMsgBean.getOrderType() == 3) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "退款原因：");
                                helper.setText(R.id.chat_im_self_order_type, "订单申请退款中");
                                helper.setText(R.id.chat_im_self_order_tips, "对方12小时内超时未处理，自动退款到钻石账户");
                            } else if (customMsgBean.getOrderType() == 4) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_self_order_type, "订单已完成");
                                helper.setText(R.id.chat_im_self_order_tips, "恭喜完成订单，别忘了去给Ta一个好评哦！");
                            } else if (customMsgBean.getOrderType() == 5) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "拒绝原因：");
                                helper.setText(R.id.chat_im_self_order_type, "拒绝退款");
                                helper.setText(R.id.chat_im_self_order_tips, "你可以保留证据等待官方客服处理");
                            } else if (customMsgBean.getOrderType() == 6) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_self_order_type, "订单已接单");
                                helper.setText(R.id.chat_im_self_order_tips, "陪伴完成，不要忘记提醒Ta确定订单订单");
                            } else if (customMsgBean.getOrderType() == 7) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "退款原因：");
                                helper.setText(R.id.chat_im_self_order_type, "订单退款成功");
                                helper.setText(R.id.chat_im_self_order_tips, "已成功退款到Ta的钻石账户");
                            } else if (customMsgBean.getOrderType() == 8) {
                                helper.setText(R.id.chat_im_self_order_remark_type, "取消原因：");
                                helper.setText(R.id.chat_im_self_order_type, "订单已取消");
                                helper.setText(R.id.chat_im_self_order_tips, "如你已支付，钻石将自动返回到你的账户");
                            }

                            // These four fields are copied from the payload whatever the order
                            // type; a null value goes to setText as is.
                            helper.setText(R.id.chat_im_self_order_time, customMsgBean.getPlaceOrderTime());
                            helper.setText(R.id.chat_im_self_order_name, customMsgBean.getOrderName());
                            helper.setText(R.id.chat_im_self_order_no, customMsgBean.getOrderNo());
                            helper.setText(R.id.chat_im_self_order_remark, customMsgBean.getOrderRemark());
                            break;
                        case 9:
                            //语音卡片消息
                            Log.e("声音卡==", new Gson().toJson(customMsgBean));

                            helper.getView(R.id.chat_im_self_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_info).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_icon).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_sound_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_self_hongbao_ll).setVisibility(View.GONE);

                            helper.getView(R.id.chat_im_self_rl).setVisibility(View.VISIBLE);
                            // The voice card sits inside the bubble container, so both are made
                            // visible, while the order block is hidden after them.
                            helper.getView(R.id.chat_im_self_sound_card_rl).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_self_order_ll).setVisibility(View.GONE);
                            // Shows the sound name and its length in seconds, so a voice_second of
                            // 12 reads "12s".
                            helper.setText(R.id.chat_im_self_sound_card_name, customMsgBean.getSoundName()).setText(R.id.chat_im_self_sound_card_time, customMsgBean.getVoice_second() + "s");
                            // Marking the name view selected lets it scroll if its layout uses
                            // marquee ellipsizing, since an Android TextView runs a marquee only
                            // while it is selected.
                            helper.getView(R.id.chat_im_self_sound_card_name).setSelected(true);

                            // The background is loaded through Glide directly with centerCrop, not
                            // through ImageLoadHelper like the other images in this adapter.
                            Glide.with(mContext).load(customMsgBean.getSoundBackground()).centerCrop().into((ImageView) helper.getView(R.id.chat_im_self_sound_card_iv));
                            // Each bind replaces the previous listener, so the captured item is
                            // the message of the latest bind. The callback gets this side's
                            // animation and play views.
                            helper.getView(R.id.chat_im_self_sound_card_play).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onCardSoundPlayListener.playSound(item, helper.getView(R.id.chat_im_self_sound_card_animation), helper.getView(R.id.chat_im_self_sound_card_play), helper.getAdapterPosition());
                                }
                            });
                            break;
                    }

                    // Control reaches this break after any inner case, and then continues to the
                    // avatar code.
                    break;

            }
            // The face URL may hold several comma-separated URLs, and only the first is shown:
            // "a.png,b.png" loads "a.png". A null URL falls back to the bundled R.mipmap.defeault
            // resource.
            if (item.getFaceUrl() != null) {
                if (item.getFaceUrl().contains(",")) {
                    String[] iconList = item.getFaceUrl().split(",");
                    ImageLoadHelper.glideShowCircleImageWithUrl(mContext, iconList[0], helper.getView(R.id.chat_im_self_user_icon));
                } else {
                    ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getFaceUrl(), helper.getView(R.id.chat_im_self_user_icon));
                }
            } else {
                ImageLoadHelper.glideShowImageWithResourceyuanxing(mContext, R.mipmap.defeault, helper.getView(R.id.chat_im_self_user_icon));
            }


            // The own headwear URL is read from SpConfigUtils, not from the message, so every own
            // row shows the same current headwear whoever sent it.
            SVGAImageView userIconProp = (SVGAImageView) helper.getView(R.id.chat_im_self_user_icon_prop);
            if (!TextUtils.isEmpty(SpConfigUtils.getHeadwear())) {
                try {
                    // The view is made visible before parsing. If the URL turns out to be
                    // malformed, it stays visible with no animation set.
                    userIconProp.setVisibility(View.VISIBLE);
                    // A new parser is created and the URL decoded again on each bind. The result
                    // arrives asynchronously in onComplete.
                    SVGAParser parser = new SVGAParser(mContext);
                    URL url = new URL(SpConfigUtils.getHeadwear());
                    parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            if (userIconProp != null) {
                                // Sets the decoded animation, then steps to frame 0 with play set
                                // to true, so the animation starts from its beginning.
                                userIconProp.setVideoItem(videoItem);
                                userIconProp.stepToFrame(0, true);
                            }
                        }

                        // A decode failure is ignored, and the view keeps whatever it showed
                        // before.
                        @Override
                        public void onError() {
                        }
                    }, null);
                } catch (MalformedURLException e) {
                    // A headwear string that is not a valid URL is only printed; the row binds
                    // normally.
                    e.printStackTrace();
                }
            } else {
                // An empty or missing stored headwear hides the view, so a recycled row does not
                // keep showing the headwear of a previous bind.
                userIconProp.setVisibility(View.GONE);
            }

        } else {
            // The peer branch mirrors the own branch, with three differences: it also controls
            // chat_im_other_user_ll and the friend_application block, and its order card uses
            // chat_im_order_* ids, which lack the other prefix.
            helper.getView(R.id.chat_im_self_ll).setVisibility(View.GONE);
            helper.getView(R.id.chat_im_other_ll).setVisibility(View.VISIBLE);
            // The same seconds-to-milliseconds conversion as the own branch, shown in the peer
            // time view.
            helper.setText(R.id.chat_im_other_msg_time, ConstantUtils.getStandardDate(item.getTimestamp() * 1000L));
            switch (item.getElemType()) {
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_info).setVisibility(View.VISIBLE);
                    // user_ll is shown for most peer content. Only the order card hides it, and
                    // msgType 3 leaves it as the previous bind set it.
                    helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_other_msg_icon).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);

                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_sound_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                    // The peer text view is also a long-click id, registered at the end, so long
                    // presses on peer text reach the base adapter.
                    helper.setText(R.id.chat_im_other_msg_info, item.getTextElem().getText());
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_info).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_icon).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);

                    helper.getView(R.id.chat_im_other_sound_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                    // Same precondition as the own image: the image list needs at least two
                    // entries because get(1) is read.
                    ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getImageElem().getImageList().get(1).getUrl(), helper.getView(R.id.chat_im_other_msg_icon));
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                    helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_icon).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_info).setVisibility(View.GONE);
                    // The voice bubble and user_ll are the only blocks shown. The bubble's click
                    // listener is attached after the switches.
                    helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_other_sound_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                    helper.setText(R.id.chat_im_other_sound_time, item.getSoundElem().getDuration() + "s");
                    // Logs the whole sound element as JSON at error level on each bind of a peer
                    // voice message.
                    Log.e("语音消息：", new Gson().toJson(item.getSoundElem()));

                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                    helper.getView(R.id.chat_im_other_msg_info).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_msg_icon).setVisibility(View.GONE);
                    helper.getView(R.id.chat_im_other_sound_ll).setVisibility(View.GONE);
                    // Same parse as the own branch: default-charset decode, then Gson into
                    // CustomMsgBean, and an exception on invalid JSON.
                    CustomMsgBean customMsgBean = new Gson().fromJson(new String(item.getCustomElem().getData()), CustomMsgBean.class);

                    switch (customMsgBean.getMsgType()) {
                        case -1:
                            //红包消息
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            // The peer red-packet amount uses the same 钻 suffix in its own text
                            // view, chat_im_other_hongbao_tv.
                            helper.setText(R.id.chat_im_other_hongbao_tv, customMsgBean.getRedNumber() + "钻");
                            break;
                        case 0:
                            //语音连麦邀请消息
                            if (customMsgBean.getRedType() != null) {
                                if (customMsgBean.getRedType().equals("0")) {
                                    helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                                    helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_hongbao_tv, customMsgBean.getRedNumber() + "钻");
                                    // Leaves the msgType switch, so a redType of "0" skips the
                                    // signaling checks below.
                                    break;
                                }

                                // Every block except user_ll is hidden first; call_ll comes back
                                // only for a recognised action type.
                                helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                                helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);

                                // Without the actionType substring anywhere in the payload, the
                                // whole peer row is hidden and the switch is left.
                                if (!new String(item.getCustomElem().getData()).contains("actionType")) {
                                    helper.getView(R.id.chat_im_other_ll).setVisibility(View.GONE);
                                    break;
                                }
                                // Action types outside the five handled values leave call_ll
                                // hidden, as set just above.
                                V2TIMSignalingInfo info = V2TIMManager.getSignalingManager().getSignalingInfo(item);
                                // Types 1, 2, 4 and 5 show the incoming invitation text; 3 and 7
                                // show acceptance.
                                if (info.getActionType() == 5) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方邀请你上麦");
                                } else if (info.getActionType() == 2 || info.getActionType() == 4) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方邀请你上麦");

                                } else if (info.getActionType() == 3) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "同意上麦");

                                } else if (info.getActionType() == 1) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方邀请你上麦");

                                } else if (info.getActionType() == 7) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方同意上麦");

                                }


                            }else {
                                // Null redType: the same hiding, the same substring test and the
                                // same peer texts as the non-null path above.
                                helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                                helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                                helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);

                                if (!new String(item.getCustomElem().getData()).contains("actionType")) {
                                    helper.getView(R.id.chat_im_other_ll).setVisibility(View.GONE);
                                    break;
                                }
                                // A separate local from the info in the if block, which is out of
                                // scope here.
                                V2TIMSignalingInfo info = V2TIMManager.getSignalingManager().getSignalingInfo(item);
                                if (info.getActionType() == 5) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方邀请你上麦");
                                } else if (info.getActionType() == 2 || info.getActionType() == 4) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方邀请你上麦");

                                } else if (info.getActionType() == 3) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "同意上麦");

                                } else if (info.getActionType() == 1) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方邀请你上麦");

                                } else if (info.getActionType() == 7) {
                                    helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.chat_im_other_call_tv, "对方同意上麦");

                                }


                            }
                            break;
                        case 1:
                            //表情消息

                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            // The peer emoji view is shared with the peer dice result, so both
                            // cases make it visible.
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getEmojiImageUrl(), helper.getView(R.id.chat_im_other_msg_emoji));
                            break;
                        case 5:
                            //骰子猜拳消息
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            // Same point-to-drawable mapping as the own side: 1 to 6 select
                            // sifter1 to sifter6, and other values load nothing.
                            switch (customMsgBean.getPoint()) {
                                case 1:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter1, helper.getView(R.id.chat_im_other_msg_emoji), null);
                                    break;
                                case 2:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter2, helper.getView(R.id.chat_im_other_msg_emoji), null);
                                    break;
                                case 3:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter3, helper.getView(R.id.chat_im_other_msg_emoji), null);
                                    break;
                                case 4:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter4, helper.getView(R.id.chat_im_other_msg_emoji), null);
                                    break;
                                case 5:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter5, helper.getView(R.id.chat_im_other_msg_emoji), null);
                                    break;
                                case 6:
                                    ImageLoadHelper.glideShowGifNotDiskWithReOne(mContext, R.drawable.sifter6, helper.getView(R.id.chat_im_other_msg_emoji), null);
                                    break;
                            }
                            break;
                        case 6:
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            // The peer sifter block is made visible, and its taps reach the base
                            // adapter as the chat_im_other_sifter_ll child click.
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.VISIBLE);
                            // The invitation gets its sifter row once; answering it sets the type to 2.
                            if (SqlLiteHelperManager.getInstance().selectSifterForMsgId(item.getMsgID()) == null) {
                                // The new row stores the sender id, this message id and type "1".
                                // The query and the insert run synchronously inside convert, on
                                // the thread doing the binding.
                                SifterBean sifterBean = new SifterBean();
                                sifterBean.setSender(item.getSender());
                                sifterBean.setMsgId(item.getMsgID());
                                sifterBean.setType("1");
                                SqlLiteHelperManager.getInstance().insertSifterData(sifterBean);
                            }
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            break;

                        case 2:
                            //礼物信息
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            // A received gift named "Rose" with number 3 shows "收到Rose" and "*3"
                            // in separate views.
                            helper.setText(R.id.chat_im_other_gift_name, "收到" + customMsgBean.getGiftName()).setText(R.id.chat_im_other_gift_number, "*" + customMsgBean.getGiftNumber());
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getGiftUrl(), helper.getView(R.id.chat_im_other_gift_iv));
                            break;
                        case 3:
                            //交友申请
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            // msgType 3 shows the friend_application block. Its agree and refuse
                            // ids are registered as child clicks at the end, so the owner's
                            // child-click listener handles them together with the row position.
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);

                            break;
                        case 4:
                            //CP送礼
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            // The label joins name and count, so "Rose" with 3 reads "收到Rose*3".
                            helper.setText(R.id.chat_im_other_cp_gift_name, "收到" + customMsgBean.getGiftName() + "*" + customMsgBean.getGiftNumber());
                            // The icon slots are swapped relative to the own side:
                            // getOtherUserIcon fills cp_gift_self_icon and getSendUserIcon fills
                            // cp_gift_other_icon.
                            ImageLoadHelper.glideShowCircleImageWithUrl(mContext, customMsgBean.getOtherUserIcon(), helper.getView(R.id.chat_im_other_cp_gift_self_icon));
                            ImageLoadHelper.glideShowCircleImageWithUrl(mContext, customMsgBean.getSendUserIcon(), helper.getView(R.id.chat_im_other_cp_gift_other_icon));
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getGiftUrl(), helper.getView(R.id.chat_im_other_cp_gift_icon));
                            break;
                        case 7:
                            //分享房间
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            // The room sentence goes into chat_im_other_room_number, not a
                            // description view. The name view is then selected so that a marquee
                            // layout can scroll it.
                            helper.setText(R.id.chat_im_other_room_name, customMsgBean.getRoomTitle()).setText(R.id.chat_im_other_room_number, "快和" + ConstantUtils.getNickName(item.getNickName()) + "一起来房间聊天吧~");
                            helper.getView(R.id.chat_im_other_room_name).setSelected(true);
                            // The payload's room background fills the peer room image with rounded
                            // corners. The whole room block is a child-click id registered at the
                            // end.
                            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, customMsgBean.getRoomBackGround(), helper.getView(R.id.chat_im_other_room_iv));
                            break;
                        case 8:
                            //订单卡片消息
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);

                            // The peer order card uses the unprefixed chat_im_order_* views and
                            // hides user_ll, so it shows without the peer user row.
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.GONE);
                            // Same orderType range as the own side with peer-side texts. Values
                            // outside 1 to 8 set none of the three views, which keep their
                            // previous texts.
                            if (customMsgBean.getOrderType() == 1) {
                                helper.setText(R.id.chat_im_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_order_type, "订单待付款");
                                helper.setText(R.id.chat_im_order_tips, "主动联系Ta，交流是美好陪伴的开始哦~");
                            } else if (customMsgBean.getOrderType() == 2) {
                                helper.setText(R.id.chat_im_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_order_type, "下单成功");
                                helper.setText(R.id.chat_im_order_tips, "沟通陪伴要求，点击接单，开始陪伴之旅吧~");
                            } else if (customMsgBean.getOrderType() == 3) {
                                helper.setText(R.id.chat_im_order_remark_type, "退款原因：");
                                helper.setText(R.id.chat_im_order_type, "对方发起退款申请");
                                helper.setText(R.id.chat_im_order_tips, "你可以根据实际情况同意或拒绝退款");
                            } else if (customMsgBean.getOrderType() == 4) {
                                helper.setText(R.id.chat_im_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_order_type, "订单已完成");
                                helper.setText(R.id.chat_im_order_tips, "恭喜完成订单，别忘了让Ta给个五星好评哦！");
                            } else if (customMsgBean.getOrderType() == 5) {
                                helper.setText(R.id.chat_im_order_remark_type, "拒绝原因：");
                                helper.setText(R.id.chat_im_order_type, "拒绝退款");
                                helper.setText(R.id.chat_im_order_tips, "如想继续退款，请联系官方客服处理");
                            } else if (customMsgBean.getOrderType() == 6) {
                                helper.setText(R.id.chat_im_order_remark_type, "订单备注：");
                                helper.setText(R.id.chat_im_order_type, "对方已接单");
                                helper.setText(R.id.chat_im_order_tips, "约定一下时间吧，祝你玩得开心");
                            } else if (customMsgBean.getOrderType() == 7) {
                                helper.setText(R.id.chat_im_order_remark_type, "退款原因：");
                                helper.setText(R.id.chat_im_order_type, "订单退款成功");
                                helper.setText(R.id.chat_im_order_tips, "已成功退款到您的钻石账户，如有疑问联系客服");
                            } else if (customMsgBean.getOrderType() == 8) {
                                helper.setText(R.id.chat_im_order_remark_type, "取消原因：");
                                helper.setText(R.id.chat_im_order_type, "订单已取消");
                                helper.setText(R.id.chat_im_order_tips, "主动联系Ta，交流是美好陪伴的开始哦~");
                            }

                            // The order fields are copied for every orderType, including unmapped
                            // ones.
                            helper.setText(R.id.chat_im_order_time, customMsgBean.getPlaceOrderTime());
                            helper.setText(R.id.chat_im_order_name, customMsgBean.getOrderName());
                            helper.setText(R.id.chat_im_order_no, customMsgBean.getOrderNo());
                            helper.setText(R.id.chat_im_order_remark, customMsgBean.getOrderRemark());
                            break;
                        case 9:
                            //语音卡片消息
                            helper.getView(R.id.chat_im_other_room_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_msg_emoji).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_friend_application).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_call_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_cp_gift_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_sifter_ll).setVisibility(View.GONE);
                            // Peer voice card: the card and user_ll are shown. Unlike the own
                            // side, no payload log is written.
                            helper.getView(R.id.chat_im_other_sound_card_rl).setVisibility(View.VISIBLE);
                            helper.getView(R.id.chat_im_order_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_hongbao_ll).setVisibility(View.GONE);
                            helper.getView(R.id.chat_im_other_user_ll).setVisibility(View.VISIBLE);
                            // Name and length, so a voice_second of 12 reads "12s". The name view
                            // is selected so that a marquee layout can scroll it.
                            helper.setText(R.id.chat_im_other_sound_card_name, customMsgBean.getSoundName()).setText(R.id.chat_im_other_sound_card_time, customMsgBean.getVoice_second() + "s");
                            helper.getView(R.id.chat_im_other_sound_card_name).setSelected(true);

                            Glide.with(mContext).load(customMsgBean.getSoundBackground()).centerCrop().into((ImageView) helper.getView(R.id.chat_im_other_sound_card_iv));
                            // Replaced on each bind so the captured item matches this row. The
                            // callback gets the peer card's animation and play views.
                            helper.getView(R.id.chat_im_other_sound_card_play).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onCardSoundPlayListener.playSound(item, helper.getView(R.id.chat_im_other_sound_card_animation), helper.getView(R.id.chat_im_other_sound_card_play), helper.getAdapterPosition());
                                }
                            });
                            break;
                    }
                    break;

            }
            if (item.getFaceUrl() != null) {
                if (item.getFaceUrl().contains(",")) {
                    // Takes the text before the first comma, which gives the same result as the
                    // own side's split: "a.png,b.png" yields "a.png", and a leading comma yields
                    // an empty string.
                    String icon = item.getFaceUrl().substring(0, item.getFaceUrl().indexOf(","));
                    ImageLoadHelper.glideShowCircleImageWithUrl(mContext, icon, helper.getView(R.id.chat_im_other_user_icon));
                } else {
                    ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getFaceUrl(), helper.getView(R.id.chat_im_other_user_icon));
                }
            } else {
                // A null face URL falls back to otherIcon from setOtherIcon, cropped to a circle,
                // instead of the bundled default resource used for own messages.
                ImageLoadHelper.glideShowCircleImageWithUrl(mContext, otherIcon, helper.getView(R.id.chat_im_other_user_icon));
            }
            SVGAImageView chat_im_other_user_icon_prop = (SVGAImageView) helper.getView(R.id.chat_im_other_user_icon_prop);
            // The peer headwear comes from otherIconPop, so every peer row shows the same
            // animation whatever message it holds.
            if (!TextUtils.isEmpty(otherIconPop)) {
                chat_im_other_user_icon_prop.setVisibility(View.VISIBLE);
                try {
                    // As on the own side, a new parser decodes the URL on each bind and the result
                    // arrives later in onComplete.
                    SVGAParser parser = new SVGAParser(mContext);
                    URL url = new URL(otherIconPop);
                    parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            if (chat_im_other_user_icon_prop != null) {
                                // Sets the decoded animation and plays it from frame 0.
                                chat_im_other_user_icon_prop.setVideoItem(videoItem);
                                chat_im_other_user_icon_prop.stepToFrame(0, true);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    }, null);
                } catch (MalformedURLException e) {
                    // A malformed peer headwear URL is only printed, and the view stays visible
                    // without an animation.
                    e.printStackTrace();
                }
            } else {
                // An empty or null otherIconPop hides the view so that recycled rows do not keep a
                // stale headwear.
                helper.getView(R.id.chat_im_other_user_icon_prop).setVisibility(View.GONE);
            }
        }

        // Registered on each bind for both sides' ids, because each row's layout holds both.
        // BaseQuickAdapter forwards taps on these ids to its item-child-click listener with the
        // view and position, and views that are GONE receive no taps.
        helper.addOnClickListener(R.id.chat_im_other_user_icon)
                .addOnClickListener(R.id.chat_im_friend_application_refuse)
                .addOnClickListener(R.id.chat_im_friend_application_agree)
                .addOnClickListener(R.id.chat_im_other_sifter_ll)
                .addOnClickListener(R.id.chat_im_self_msg_icon)
                .addOnClickListener(R.id.chat_im_other_msg_icon)
                .addOnClickListener(R.id.chat_im_other_room_ll)
                .addOnClickListener(R.id.chat_im_order_ll)
                .addOnClickListener(R.id.chat_im_self_order_ll)
                .addOnClickListener(R.id.chat_im_self_sifter_ll);
        // Long presses on the own bubble container or on peer text go to the item-child-long-click
        // listener. Peer images, emoji and cards are not included.
        helper.addOnLongClickListener(R.id.chat_im_self_rl, R.id.chat_im_other_msg_info);

        // Voice bubbles get direct listeners instead of child-click ids, so taps go to
        // onPlaySoundListener with the message captured at this bind. Both sides' bubbles get a
        // listener in every row, even when the bubble is hidden.
        helper.getView(R.id.chat_im_self_sound_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaySoundListener.play(item, helper.getView(R.id.chat_im_self_sound_iv));
            }
        });

        // The peer bubble passes its own sound icon view, so the callback works on the view that
        // was tapped.
        helper.getView(R.id.chat_im_other_sound_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaySoundListener.play(item, helper.getView(R.id.chat_im_other_sound_iv));

            }
        });


    }
}

/*
 * Renders group chat messages from the Tencent IM SDK. For each message, convert fills in the
 * sender's level icons, the text with digits masked, the display name and the avatar, then sets up
 * an SVGA headwear animation. The avatar and the headwear both come from the message's face URL, a
 * comma-separated string. Its first value is the avatar and its second is the headwear. The
 * sender's own messages take the headwear from SpConfigUtils instead. Taps on the avatar go to the
 * item-child-click listener.
 */
package com.elvevan.qqxq.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.other.SvgaUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class GroupMsgAdapter extends BaseQuickAdapter<V2TIMMessage, BaseViewHolder> {

    public GroupMsgAdapter(int layoutResId, List<V2TIMMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, V2TIMMessage v2TIMMessage) {

        if (v2TIMMessage == null) return;

       // Nicknames longer than 15 characters are split by ConstantUtils.getUserInfo. Elements 1
       // and 2 pick the wealth icon and the charm icon. Shorter names leave both icon views
       // untouched.
       if (v2TIMMessage.getNickName().length()>15){
            String[] userInfo = ConstantUtils.getUserInfo(v2TIMMessage.getNickName());
            holder.setImageResource(R.id.chat_im_other_msg_user_cf, ConstantUtils.getWealth(userInfo[1]))
                   .setImageResource(R.id.chat_im_other_msg_user_ml,ConstantUtils.getCharm(userInfo[2]));
        }
        Log.e("头像=-==",v2TIMMessage.getNickName()+"==="+v2TIMMessage.getFaceUrl());

        // The text and the name are set only when the text element's text is non-null. Every digit
        // becomes "*", so "room 2048" is shown as "room ****".
        if (v2TIMMessage.getTextElem().getText()!=null){
            Log.e("信息=",v2TIMMessage.getTextElem().getText());
            holder.setText(R.id.chat_im_other_msg_info, v2TIMMessage.getTextElem().getText().replaceAll("\\d","*"))
                    .setText(R.id.chat_im_other_msg_user_name,ConstantUtils.getNickName(v2TIMMessage.getNickName()));
        }

        if (v2TIMMessage.getFaceUrl() != null){
            // When a comma is present, only the part before the first comma is used as the avatar
            // URL.
            if (v2TIMMessage.getFaceUrl().contains(",")){
                String[] split = v2TIMMessage.getFaceUrl().split(",");
                ImageLoadHelper.glideShowCircleImageWithUrl(mContext, split[0],(ImageView) holder.getView(R.id.chat_im_other_user_icon));
            }else {
                ImageLoadHelper.glideShowCircleImageWithUrl(mContext, v2TIMMessage.getFaceUrl(),(ImageView) holder.getView(R.id.chat_im_other_user_icon));
            }
        }else {
            // A null face URL shows the bundled default image through the circular-resource
            // loader.
            ImageLoadHelper.glideShowImageWithResourceyuanxing(mContext, R.mipmap.defeault,(ImageView) holder.getView(R.id.chat_im_other_user_icon));
        }

        SVGAImageView user_icon_prop=holder.getView(R.id.chat_im_other_user_icon_prop);
        // A new SvgaUtils is built for every bind and initAnimator runs before any startAnimator
        // call.
        svgaUtils = new SvgaUtils(mContext, user_icon_prop);
        svgaUtils.initAnimator();
        // For the sender's own messages, the headwear comes from the stored SpConfigUtils value,
        // not from the message's face URL.
        if (v2TIMMessage.isSelf()) {
            if (!TextUtils.isEmpty(SpConfigUtils.getHeadwear())) {
                user_icon_prop.setVisibility(View.GONE);
                svgaUtils.startAnimator(SpConfigUtils.getHeadwear());
            }else {
                user_icon_prop.setVisibility(View.GONE);
            }
        }else {
            if (v2TIMMessage.getFaceUrl()!=null) {
                if (v2TIMMessage.getFaceUrl().contains(",")) {
                    String[] split = v2TIMMessage.getFaceUrl().split(",");
                    // The headwear value is present only when a second comma-separated value
                    // exists.
                    if (split.length >= 2) {
                        // The second comma-separated value is passed as the headwear animation for
                        // other users.
                        String s = split[1];
                        Log.e("头像=", s);
                        user_icon_prop.setVisibility(View.GONE);
                        svgaUtils.startAnimator(s);
                    }
                } else {
                    // A face URL with no comma has no headwear part.
                    holder.getView(R.id.chat_im_other_user_icon_prop).setVisibility(View.GONE);
                }
            }else {
                holder.getView(R.id.chat_im_other_user_icon_prop).setVisibility(View.GONE);
            }
        }

        // The avatar is registered as a child view, so its taps reach the item-child-click
        // listener.
        holder.addOnClickListener(R.id.chat_im_other_user_icon);
    }

    /**
     * This field is overwritten on each convert call, so it holds the helper of the most recently
     * bound row only.
     */
    private SvgaUtils svgaUtils;

}

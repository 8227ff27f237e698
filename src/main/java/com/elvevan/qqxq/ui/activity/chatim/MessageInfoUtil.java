/*
 * Builds outgoing chat messages for the logged-in user. Each static builder asks the IM SDK's
 * message manager for a V2TIMMessage of the right kind. It then wraps that message in a
 * MessageInfo that also carries a preview string, a send time in seconds, the sender id, a numeric
 * type code and the self flag set to true. The builders share no state and can be called in any
 * order. The image and audio builders also record the local file path the SDK message was made
 * from.
 */
package com.elvevan.qqxq.ui.activity.chatim;

import android.net.Uri;

import com.elvevan.qqxq.other.FileUtil;
import com.elvevan.qqxq.other.ImageUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfoUtil {
    private static final String TAG = "MessageInfoUtil";


    public static MessageInfo buildTextMessage(String text){
        MessageInfo msg = new MessageInfo();
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(text);
        // For text the preview is the message text itself, while the other builders store a fixed
        // bracketed label.
        msg.setExtra(text);
        // Stored in whole seconds rather than milliseconds: integer division drops the remainder,
        // so 12999 ms is kept as 12.
        msg.setMsgTime(System.currentTimeMillis()/1000);
        msg.setSelf(true);
        msg.setTimMessage(v2TIMMessage);
        msg.setFromUser(V2TIMManager.getInstance().getLoginUser());
        msg.setMsgType(0);
        return msg;
    }


    /**
     * 自定义消息
     */
    public static MessageInfo buildCustomMessage(String data) {
        MessageInfo msg = new MessageInfo();
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
        msg.setSelf(true);
        msg.setTimMessage(v2TIMMessage);
        msg.setMsgTime(System.currentTimeMillis() / 1000);
        msg.setMsgType(128);
        msg.setFromUser(V2TIMManager.getInstance().getLoginUser());
        msg.setExtra("[自定义消息]");
        return msg;
    }




    /**
     * 图片消息
     */
    public static MessageInfo buildImageMessage(Uri data, boolean ori) {
        MessageInfo msg = new MessageInfo();
        String path = FileUtil.getPathFromUri(data);

        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
        msg.setDataUri(data);
        // The returned array is read as index 0 for width and index 1 for height when copied into
        // the message.
        int[] imageSize = ImageUtil.getImageSize(data);
        msg.setDataPath(path);
        msg.setImgWidth(imageSize[0]);
        msg.setImgHeight(imageSize[1]);
        msg.setSelf(true);
        msg.setTimMessage(v2TIMMessage);
        msg.setExtra("[图片]");
        msg.setMsgTime(System.currentTimeMillis() / 1000);
        msg.setFromUser(V2TIMManager.getInstance().getLoginUser());
        msg.setMsgType(32);
        return msg;
    }



    /**
     * 语音消息
     */
    public static MessageInfo buildAudioMessage(String path , int voiceDuration) {
        MessageInfo msg = new MessageInfo();
        // The SDK gets the duration divided by 1000 with integer truncation, so a voiceDuration of
        // 3500 is passed as 3.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createSoundMessage(path, voiceDuration/1000);
        msg.setDataPath(path);
        msg.setSelf(true);
        msg.setTimMessage(v2TIMMessage);
        msg.setExtra("[语音]");
        msg.setMsgTime(System.currentTimeMillis() / 1000);
        msg.setFromUser(V2TIMManager.getInstance().getLoginUser());
        msg.setMsgType(48);
        return msg;
    }
}

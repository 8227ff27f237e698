package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.elvevan.qqxq.ui.bean.ChatGiftListBean;
import com.elvevan.qqxq.ui.bean.EmojiListBean;

/**
 * Private chat shown over another screen (a voice room). The page that opens it loads the emoji
 * and gift lists and hands them in while it is showing; the chat's emoji, gift and call buttons
 * go to the onChatImClickListener.
 */
public class ChatImDialog extends Dialog {

    private EmojiListBean mEmojiList;
    private ChatGiftListBean mGiftList;

    public ChatImDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setEmojiList(EmojiListBean emojiList) {
        mEmojiList = emojiList;
    }

    public void setGiftList(ChatGiftListBean giftList) {
        mGiftList = giftList;
    }

    public interface onChatImClickListener {

        void openEmoji();

        void openGift();

        void call(String chatImId);
    }
}

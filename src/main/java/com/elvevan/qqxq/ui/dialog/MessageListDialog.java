/*
 * Shows IM conversations in a list anchored to the bottom of the screen, full width and two thirds
 * of the screen tall. The list passed to the constructor fills the adapter in onCreate, and
 * setConversionList swaps the adapter's data after that. A row tap takes the conversation from the
 * adapter's current data and marks it read through the IM SDK. The SDK callback then passes the
 * conversation's user ID and show name to the listener set with setOnMessageListItemListener.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.message.adapter.MessageListAdapter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

/**
 * Bottom sheet listing IM conversations; a tap marks that C2C conversation read and then
 * reports the user to the listener.
 */
public class MessageListDialog extends Dialog {


    private RecyclerView recyclerView;
    private MessageListAdapter messageListAdapter;
    private Context context;
    /**
     * Initial rows. They are read only when onCreate builds the adapter, so later updates must go
     * through setConversionList.
     */
    private List<V2TIMConversation> mList;

    /**
     * openId receives the conversation's user ID, and name receives its show name.
     */
    public interface onMessageListItemListener{
        void onItemClick(String openId, String name);
    }
    private onMessageListItemListener onMessageListItemListener;

    public void setOnMessageListItemListener(MessageListDialog.onMessageListItemListener onMessageListItemListener) {
        this.onMessageListItemListener = onMessageListItemListener;
    }

    public MessageListDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * This is the constructor that sets the context used by the layout manager and the initial
     * list. The other constructors leave both unset.
     */
    public MessageListDialog(@NonNull Context context, int themeResId, List<V2TIMConversation> mList) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
    }

    protected MessageListDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setConversionList(List<V2TIMConversation> list){
        Log.e("===@@@==", list.size() + "");
        // Before onCreate the adapter does not exist yet, so the new list is dropped and the
        // constructor's list is what appears.
        if (messageListAdapter != null)messageListAdapter.replaceData(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_list);
        recyclerView = (RecyclerView) findViewById(R.id.message_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        messageListAdapter = new MessageListAdapter(R.layout.message_list_header, mList);
        messageListAdapter.openLoadAnimation();

        recyclerView.setAdapter(messageListAdapter);
        messageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which after setConversionList is
                // the replaced list rather than mList.
                V2TIMConversation v2TIMConversation = (V2TIMConversation) adapter.getData().get(position);
                markC2CMessageAsRead(v2TIMConversation.getUserID(), v2TIMConversation.getShowName());
            }
        });


        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (ViewGroup.LayoutParams.MATCH_PARENT);
        // The integer division happens first: a 2000-pixel screen gives 2000 / 3 = 666, and 666 *
        // 2 = 1332.
        attributes.height = ScreenUtils.getScreenHeight() / 3 * 2;
        // Bottom gravity combined with full width makes the dialog sit as a sheet along the bottom
        // edge.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("message", "onStop");
    }

    // Marks the conversation as read, then hands the clicked user to the listener
    private void markC2CMessageAsRead(String openId, String name) {
        // The listener is reached whether or not marking succeeds; a failure is logged, and
        // a listener that was never set throws here.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(openId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                onMessageListItemListener.onItemClick(openId, name);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("message", "markC2CMessageAsRead failed: " + code + " " + desc);
                onMessageListItemListener.onItemClick(openId, name);
            }
        });
    }
}

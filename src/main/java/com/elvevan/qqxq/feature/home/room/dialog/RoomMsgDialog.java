/*
 * A chat input dialog for a room. It shows the room's message list, a text field filled with
 * preset text, and a horizontal strip of seven quick phrases picked at random. Sending typed text
 * or tapping a phrase passes the text to the registered onSendMsgListener and closes the dialog.
 * All views and adapters are created in onCreate, so addData only works once the dialog has been
 * shown. Calling setHeight after the first show is the only way to keep its bottom gravity,
 * because onCreate writes TOP gravity over it.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.room.adapter.RoomMsgAdapter;
import com.elvevan.qqxq.feature.home.room.entity.RoomMesEntity;
import com.elvevan.qqxq.ui.adapter.ChatImHelloAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RoomMsgDialog extends Dialog {
    private Context mContext;
    private List<RoomMesEntity> mesEntityList;
    private RoomMsgAdapter mesListAdapter;
    private TextView send;
    /**
     * Only the four-argument constructor sets mContext, mesEntityList and mText; the other
     * constructors leave them unset.
     */
    private String mText ;
    private ChatImHelloAdapter chatImHelloAdapter;
    private EditText editText;
    /**
     * Holds seven entries after onCreate. The phrase adapter and the item-click handler share this
     * one list, so a clicked position maps straight to its phrase.
     */
    private List<String> helloList;
    private RecyclerView room_msg_bottom_rv;
    private RecyclerView room_msg_rv;

    public void setOnSendMsgListener(onSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    /**
     * Receives the outgoing text from both the send button and a quick-phrase tap.
     */
    private onSendMsgListener onSendMsgListener;

    public interface onSendMsgListener {
        void sendMsg(String msg);
    }

    public RoomMsgDialog(@NonNull Context context) {
        super(context);
    }

    public RoomMsgDialog(@NonNull Context context,int theme,List<RoomMesEntity> data,String text) {
        super(context, theme);
        this.mContext = context;
        this.mesEntityList = data;
        this.mText = text;
    }

    /**
     * Replaces the adapter contents, then scrolls to the list's size. For five messages it passes
     * 5, one past the last index, which moves the view toward the end.
     */
    public void addData(List<RoomMesEntity> entityList) {
        mesListAdapter.replaceData(entityList);
        room_msg_rv.smoothScrollToPosition(entityList.size());
    }

    protected RoomMsgDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Makes the field focusable, focuses it, and then asks the input method service to show the
     * keyboard for it, with flag 0 meaning no extra options.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Gives the window full width, the given height and bottom gravity. It also lets the back key
     * or an outside touch close the dialog.
     */
    public void setHeight(int height) {
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those lookups find nothing.
        setContentView(R.layout.dialog_room_msg);

        room_msg_rv = findViewById(R.id.room_msg_dialog);
        editText = findViewById(R.id.room_msg_et);
        send = findViewById(R.id.room_msg_send);
        // The preset text is placed first, so the keyboard opens on a field that already holds it.
        editText.setText(mText);
        showSoftInputFromWindow(editText);

        //快捷语列表

        room_msg_bottom_rv = findViewById(R.id.room_msg_rv);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        room_msg_bottom_rv.setLayoutManager(layoutManager1);

        // The list starts with fourteen phrases.
        helloList= new ArrayList<>();
        helloList.add("不行了，我hold不住啦");
        helloList.add("笑死我了哈哈哈");
        helloList.add("主播唱首歌呀~");
        helloList.add("爆音爆音爆音~");
        helloList.add("我想听主播卖萌");
        helloList.add("真实无敌可爱");
        helloList.add("我可以撩主播吗？");
        helloList.add("666");
        helloList.add("有什么游戏可以玩呀");
        helloList.add("麦上主播好可爱咩");
        helloList.add("有人爆音吗？");
        helloList.add("聊啥呢？带我一个...");
        helloList.add("这个怎么玩？");
        helloList.add("好听好听~");
        //随机去掉7条快捷语
        for(int i=0;i<7;i++){
                // The 14 phrases shrink to 7 at random; the first draw picks from indexes 0 to 13.
                int result = new Random().nextInt(helloList.size());
            // Each pass removes one entry, so the draws run over 14, 13 and so on down to 8
            // entries, leaving 7.
            helloList.remove(result);
            }
        chatImHelloAdapter = new ChatImHelloAdapter(R.layout.item_chat_im_hello,helloList);
        chatImHelloAdapter.openLoadAnimation();
        room_msg_bottom_rv.setAdapter(chatImHelloAdapter);
        chatImHelloAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped phrase is sent unchanged, and then the dialog closes.
                    onSendMsgListener.sendMsg(helloList.get(position));
                dismiss();
            }
        });
//发送
        send.setOnClickListener(v -> {
            // isEmpty only rejects zero-length text, so a lone space passes and is sent.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                onSendMsgListener.sendMsg(editText.getText().toString());
                dismiss();
            }else {
                ToastUtils.show("不能发送空消息");
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // With stackFromEnd set, a short list sits against the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        room_msg_rv.setLayoutManager(layoutManager);

        mesListAdapter = new RoomMsgAdapter(R.layout.item_message_list, mesEntityList);
        room_msg_rv.setAdapter(mesListAdapter);

        room_msg_rv.smoothScrollToPosition(mesEntityList.size());

        // Sets full width and TOP gravity but leaves the height alone. If setHeight ran before the
        // first show, its bottom gravity is replaced here.
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);


    }
}

/*
 * Lets the user pick one emoji from a five-column grid shown at the bottom of the screen, reports
 * the pick through onSelectSendListener, and then closes. The three-argument constructor supplies
 * the context and the initial list. onCreate runs on first show and builds the grid, the adapter
 * and the click handling. The listener must be set before an item is tapped, because the click
 * handler calls it directly.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.adapter.EmojiListAdapter;
import com.elvevan.qqxq.ui.bean.EmojiListBean;

import java.util.List;

public class EmojiDialog extends Dialog {

    private Context context;
    private List<EmojiListBean.DataBean> mList;
    private RecyclerView recyclerView;
    private EmojiListAdapter emojiListAdapter;
    /**
     * Receives the tapped item. It is called with no null check.
     */
    private onSelectSendListener onSelectSendListener;

    public void setOnSelectSendListener(EmojiDialog.onSelectSendListener onSelectSendListener) {
        this.onSelectSendListener = onSelectSendListener;
    }

    public EmojiDialog(@NonNull Context context) {
        super(context);
    }

    public EmojiDialog(@NonNull Context context, int themeResId, List<EmojiListBean.DataBean> mList) {
        super(context, themeResId);
        this.mList = mList;
        this.context = context;
    }

    protected EmojiDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_im_emoji_layout);
        recyclerView = findViewById(R.id.emoji_list_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context,5));
        emojiListAdapter = new EmojiListAdapter(R.layout.item_emoji_layout,mList);
        emojiListAdapter.openLoadAnimation();
        recyclerView.setAdapter(emojiListAdapter);
        // The item is read from the adapter's current data at the tapped position, not from mList,
        // so it matches what is on screen even if the adapter's data was replaced. The listener
        // runs before dismiss, so it gets the item while the dialog is still open.
        emojiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmojiListBean.DataBean item = (EmojiListBean.DataBean) adapter.getData().get(position);
                onSelectSendListener.select(item);
                dismiss();
            }
        });
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);

        // Only width and gravity change here; the height stays as the window already has it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public interface onSelectSendListener {
        void select(EmojiListBean.DataBean bean);
    }
}

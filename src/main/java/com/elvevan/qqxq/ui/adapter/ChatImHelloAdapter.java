/*
 * Shows preset greeting strings, one per row in chat_im_hello_tv. A null entry is skipped and
 * leaves the recycled row's old text in place.
 */
package com.elvevan.qqxq.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;

import java.util.List;

public class ChatImHelloAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChatImHelloAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) return;

        helper.setText(R.id.chat_im_hello_tv, item);
    }
}

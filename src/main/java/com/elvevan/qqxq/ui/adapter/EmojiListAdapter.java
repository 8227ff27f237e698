/*
 * Shows one emoji per row, with its name as text and its image URL loaded into the row's image
 * view through glideShowGifNotDiskWithUrl.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.EmojiListBean;

import java.util.List;

public class EmojiListAdapter extends BaseQuickAdapter<EmojiListBean.DataBean,BaseViewHolder> {
    public EmojiListAdapter(int layoutResId, List<EmojiListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiListBean.DataBean item) {
        // A null item returns before either view is set.
        if (item==null)return;
        helper.setText(R.id.emoji_name,item.getName());

        ImageLoadHelper.glideShowGifNotDiskWithUrl(mContext,item.getImage(),(ImageView)helper.getView(R.id.emoji_iv));

    }
}

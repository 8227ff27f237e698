/*
 * Shows a row of images from a list of strings, each handed to the image helper as a URL and drawn
 * with rounded corners in other_info_iv. A null entry is skipped and leaves the recycled image
 * untouched.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;

import java.util.List;

public class ChatImOtherInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChatImOtherInfoAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) return;

        ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item, (ImageView) helper.getView(R.id.other_info_iv));
    }
}

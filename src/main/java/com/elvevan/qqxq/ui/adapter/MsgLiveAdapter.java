/*
 * Lists live entries, each with a nickname, a circular avatar and a bundled animated online
 * indicator loaded into item_live_gif.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.MsgLiveBean;

import java.util.List;

public class MsgLiveAdapter extends BaseQuickAdapter<MsgLiveBean.DataBean, BaseViewHolder> {
    public MsgLiveAdapter(int layoutResId, List<MsgLiveBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgLiveBean.DataBean modelBean) {
        // A null entry returns before any view, image or GIF load is set.
        if (modelBean==null) return;
        holder.setText(R.id.msg_live_name,modelBean.getNickname());
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext,modelBean.getAvatar(),(ImageView)holder.getView(R.id.msg_live_icon));
        // This GIF is the same bundled resource in every row and does not depend on the entry.
        ImageLoadHelper.glideShowGifNotDiskWithRe(mContext,R.mipmap.index_room_online_gif,(ImageView)holder.getView(R.id.item_live_gif));
    }
}

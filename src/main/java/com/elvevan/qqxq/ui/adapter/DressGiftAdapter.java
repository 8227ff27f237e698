/*
 * Lists friends as gift recipients, showing each friend's nickname and a corner-rounded avatar.
 * The invite button's label and background switch on the entry's shared flag.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.FriendUserListBean;

import java.util.List;

public class DressGiftAdapter extends BaseQuickAdapter<FriendUserListBean.DataBean, BaseViewHolder> {
    public DressGiftAdapter(int layoutResId, List<FriendUserListBean.DataBean> data){
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendUserListBean.DataBean listBean) {
        if (listBean==null)return;

        holder.setText(R.id.dress_gift_user_name,listBean.getNickname());

        // Both branches set the label and the background, so a reused row always shows the state
        // of its current entry.
        if (listBean.isShare()){
            holder.setText(R.id.dress_gift_invite,"已赠送");
            holder.setBackgroundRes(R.id.dress_gift_invite,R.drawable.room_invited);
        }else {
            holder.setText(R.id.dress_gift_invite,"赠送");
            holder.setBackgroundRes(R.id.dress_gift_invite,R.drawable.room_invite);
        }

        ImageLoadHelper.glideShowCornerImageWithUrl(mContext,listBean.getAvatar(),(ImageView)holder.getView(R.id.dress_gift_user_icon));
        // Registering the button as a child click routes taps to the adapter's item-child-click
        // listener, not to the whole row.
        holder.addOnClickListener(R.id.dress_gift_invite);
    }
}

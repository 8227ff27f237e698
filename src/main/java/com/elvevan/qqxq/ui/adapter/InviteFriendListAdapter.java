/*
 * Lists invite ranking entries with nickname, invite count, total diamonds, a position number and
 * a circular avatar.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.InviteRankBean;

import java.util.List;

public class InviteFriendListAdapter extends BaseQuickAdapter<InviteRankBean.DataBean, BaseViewHolder> {
    public InviteFriendListAdapter(int layoutResId, List<InviteRankBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InviteRankBean.DataBean dataBean) {
        if (dataBean==null)return;

        // The position label is the holder's adapter position plus 4. The row at position 0 shows
        // "4" and the row at position 5 shows "9".
        holder.setText(R.id.invite_rank_nickname,dataBean.getNickname())
                .setText(R.id.invite_rank_number,"共邀请"+dataBean.getInvite_num()+"人")
                .setText(R.id.invite_rank_diamonds,dataBean.getTotal_price()+"钻石")
                .setText(R.id.invite_rank_user_position,(holder.getAdapterPosition()+4)+"");
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext,dataBean.getAvatar(),(ImageView)holder.getView(R.id.invite_rank_user_icon));
    }
}

/*
 * Binds friend-request notices to rows. The nickname passes through ConstantUtils.getNickName, the
 * signature line is a fixed greeting, and the avatar is loaded as a circle.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.FriendAndNoticeBean;

import java.util.List;

public class AddFriendNoticeAdapter extends BaseQuickAdapter<FriendAndNoticeBean.DataBean, BaseViewHolder> {

    public AddFriendNoticeAdapter(int layoutResId, @Nullable List<FriendAndNoticeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendAndNoticeBean.DataBean item) {
        if (item == null) return;

        helper.setText(R.id.friend_user_name, ConstantUtils.getNickName(item.getNickname()))
                .setText(R.id.friend_user_sign, "认识一下吧~");

        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.friend_user_icon));

        // Registering agree and cancel as child click targets hands their taps to the hosting
        // screen through the adapter's child-click listener, so no accept or reject logic lives
        // here.
        helper.addOnClickListener(R.id.agree)
                .addOnClickListener(R.id.cancel);
    }
}

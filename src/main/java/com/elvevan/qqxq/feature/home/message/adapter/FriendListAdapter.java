/*
 * Binds friend rows showing the nickname, a fixed placeholder signature, a circular avatar loaded
 * from a URL and a room indicator. Taps on the indicator are registered as child clicks, so
 * whoever owns the adapter handles them.
 */
package com.elvevan.qqxq.feature.home.message.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.FriendUserListBean;

import java.util.List;

public class FriendListAdapter extends BaseQuickAdapter<FriendUserListBean.DataBean, BaseViewHolder> {

    public FriendListAdapter(int layoutResId, @Nullable List<FriendUserListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendUserListBean.DataBean item) {

        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }

        try {
            helper.setText(R.id.friend_user_name, item.getNickname())
                    .setText(R.id.friend_user_sign, "该用户暂时没有签名~");

            // Only the value 1 shows the animated room icon. A value of 0, or any other value,
            // hides the icon with GONE so it takes no space.
            if (item.getIs_onroom() == 1) {
                ImageLoadHelper.glideShowGifNotDiskWithRe(mContext, R.drawable.m_room, (ImageView) helper.getView(R.id.friend_user_room));
                helper.getView(R.id.friend_user_room).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.friend_user_room).setVisibility(View.GONE);
            }

            ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.friend_user_icon));
            helper.addOnClickListener(R.id.friend_user_room);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

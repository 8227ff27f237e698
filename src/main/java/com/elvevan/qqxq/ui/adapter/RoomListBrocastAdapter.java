/*
 * Renders each broadcast win as a row. Type 1 gets one background and a message naming the [魔法球]
 * draw, and any other type gets another background and a [开宝箱] message; both messages name the
 * winner and the gift. The winner's avatar and the gift image are then loaded as circles.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.AllBrodeCastBean;

import java.util.List;

public class RoomListBrocastAdapter extends BaseQuickAdapter<AllBrodeCastBean.DataBean, BaseViewHolder> {

    public RoomListBrocastAdapter(int layoutResId, List<AllBrodeCastBean.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AllBrodeCastBean.DataBean item) {

        if (item == null) {
            return;
        }
        // Background and text are both set in each branch, so a recycled row that switches type
        // never keeps the other type's background.
        if ( item.getType()==1) {
            helper.setBackgroundRes(R.id.ll_root, R.drawable.fd_shape_bg);
            // Tab characters separate the nickname and the gift name from the surrounding words.
            helper.setText(R.id.brocast_tv_content, "恭喜\t" + item.getNickname() + "\t在 [魔法球] 中抽中巨额礼物\t-\t" + item.getGift_name());
        } else {
            helper.setBackgroundRes(R.id.ll_root, R.drawable.bx_shape_bg);
            helper.setText(R.id.brocast_tv_content, "恭喜\t" + item.getNickname() + "\t在 [开宝箱] 中获得巨额礼物\t-\t" + item.getGift_name());
        }
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.all_cast_user_icon));
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getGift_img(), (ImageView) helper.getView(R.id.all_cast_goods_icon));
    }

}

/*
 * Binds gift entries with image, price and name, a selected or unselected background and up to
 * three badges. The selection comes from each item's select flag, and the badges come from the
 * special, hot and vip-only switches. The type field, changed through setType, controls a quantity
 * label that is shown only in mode 2.
 */
package com.elvevan.qqxq.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.ChatGiftListBean;

import java.util.List;

public class ChatGiftAdapter extends BaseQuickAdapter<ChatGiftListBean.DataBean, BaseViewHolder> {

    private int type = 1; //为2时显示礼物数量

    public ChatGiftAdapter(int layoutResId, @Nullable List<ChatGiftListBean.DataBean> data) {
        super(layoutResId, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGiftListBean.DataBean item) {
        if (item == null) return;

        ImageLoadHelper.glideShowImageWithUrl(mContext, item.getThumbimage(), (ImageView) helper.getView(R.id.iv_room_gift_img));
        helper.setText(R.id.tv_room_gift_price, item.getPrice())
                .setText(R.id.tv_room_gift_name, item.getName());

        // Only select equal to 1 counts as chosen, and any other value draws the unchecked
        // background.
        if (item.getSelect() == 1) {
            helper.setBackgroundRes(R.id.ll_room_gift, R.drawable.bg_room_gift_check);
        } else {
            helper.setBackgroundRes(R.id.ll_room_gift, R.drawable.bg_room_gift_check_no);
        }

        // Each badge is set visible or gone on every bind so a recycled cell never keeps another
        // gift's badge. A switch value of 0 hides its badge and any other value shows it.
        if (item.getSpecialswitch() == 0) {
            helper.getView(R.id.tv_room_gift_cp).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_room_gift_cp).setVisibility(View.VISIBLE);
        }
        if (item.getHotswitch() == 0) {
            helper.getView(R.id.tv_room_gift_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_room_gift_hot).setVisibility(View.VISIBLE);
        }
        if (item.getVip_only() == 0) {
            helper.getView(R.id.tv_room_gift_vip).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_room_gift_vip).setVisibility(View.VISIBLE);
        }

        // The label is hidden whenever type is not 2, including the default of 1.
        if (type == 2) {
            helper.getView(R.id.tv_room_gift_num).setVisibility(View.VISIBLE);
            // The count is prefixed with x, e.g. a gift_num of 3 shows as x3.
            helper.setText(R.id.tv_room_gift_num, "x" + item.getGift_num());
        } else {
            helper.getView(R.id.tv_room_gift_num).setVisibility(View.GONE);
        }
    }
}

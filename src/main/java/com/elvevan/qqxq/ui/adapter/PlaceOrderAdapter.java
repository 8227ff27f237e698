/*
 * Binds each order as seen by the party who took it: time, order number, skill, nickname, quantity
 * times price unit, service mode and a round avatar. The numeric status picks a label, a tip text
 * and a label color, while the tip view itself is kept invisible. Status values 1 to 7 are matched
 * one by one in a switch with no default.
 */
package com.elvevan.qqxq.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.RecevingOrdersBean;

import java.util.List;

public class PlaceOrderAdapter extends BaseQuickAdapter<RecevingOrdersBean.DataBean, BaseViewHolder> {

    public PlaceOrderAdapter(int layoutResId, List<RecevingOrdersBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecevingOrdersBean.DataBean item) {

        if (item == null) {
            return;
        }
        // The seconds are multiplied by 1000L to give milliseconds in long arithmetic. A num of 2
        // with price unit U is shown as "2*U".
        helper.setText(R.id.receiving_order_time, ConstantUtils.getDateToString(item.getCreatetime() * 1000L))
                .setText(R.id.receiving_order_No, item.getOrder_num())
                .setText(R.id.receiving_order_skill_name, item.getSkill_name())
                .setText(R.id.receiving_order_nickname, item.getNickname())
                .setText(R.id.receiving_order_skill_time, item.getNum() + "*" + item.getPrice_unit())
                .setText(R.id.receiving_order_skill_type, item.getService_mode());
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so every row keeps the
        // same height while the switch below still writes its text.
        helper.getView(R.id.receiving_order_tips).setVisibility(View.INVISIBLE);
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.receiving_order_user_icon));

        // Each case sets both texts and the label color together. A status outside 1 to 7 matches
        // no case and leaves these views as the last bound item set them, since rows are recycled.
        switch (item.getStatus()) {
            case 1:
                helper.setText(R.id.receiving_order_type, "订单待付款");
                helper.setText(R.id.receiving_order_tips, "主动联系Ta，交流是美好陪伴的开始哦~");
                // #EF2C4C is used for statuses 1, 2 and 6, #333333 for 3 and 5, #04B715 for 4, and
                // #999999 for 7.
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#EF2C4C"));
                break;
            case 2:
                helper.setText(R.id.receiving_order_type, "订单待接单");
                helper.setText(R.id.receiving_order_tips, "沟通陪伴要求，点击接单，开始陪伴之旅吧~");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#EF2C4C"));
                break;
            case 3:
                helper.setText(R.id.receiving_order_type, "订单已取消");
                helper.setText(R.id.receiving_order_tips, "该订单已取消");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#333333"));
                break;
            case 4:
                helper.setText(R.id.receiving_order_type, "订单已完成");
                helper.setText(R.id.receiving_order_tips, "恭喜完成订单，别忘了让Ta给个五星好评哦！");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#04B715"));
                break;
            case 5:
                helper.setText(R.id.receiving_order_type, "订单申请退款中");
                helper.setText(R.id.receiving_order_tips, "你可以根据实际情况同意或拒绝退款");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#333333"));
                break;
            case 6:
                helper.setText(R.id.receiving_order_type, "订单已接单");
                helper.setText(R.id.receiving_order_tips, "陪伴完成，不要忘记提醒Ta确定订单订单");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#EF2C4C"));
                break;
            case 7:
                helper.setText(R.id.receiving_order_type, "拒绝退款");
                helper.setText(R.id.receiving_order_tips, "你可以保留证据等待官方客服处理");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#999999"));
                break;
        }
    }
}

/*
 * Binds each order for the party who placed it, with the same header fields as the order-taking
 * list plus per-status action areas. Each bind first hides all six action areas and the tip. The
 * status switch then sets the label, tip text and color, and shows at most one action area; for
 * status 4 the comment flag chooses between two areas. All eight action view ids are then
 * registered as child clicks for the adapter's listener.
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

public class ReceivingOrderAdapter extends BaseQuickAdapter<RecevingOrdersBean.DataBean, BaseViewHolder> {

    public ReceivingOrderAdapter(int layoutResId, List<RecevingOrdersBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecevingOrdersBean.DataBean item) {

        if (item == null) {
            return;
        }
        // The creation time is stored in seconds, and multiplying by 1000L yields milliseconds in
        // long arithmetic.
        helper.setText(R.id.receiving_order_time, ConstantUtils.getDateToString(item.getCreatetime() * 1000L))
                .setText(R.id.receiving_order_No, item.getOrder_num())
                .setText(R.id.receiving_order_skill_name, item.getSkill_name())
                .setText(R.id.receiving_order_nickname, item.getNickname())
                .setText(R.id.receiving_order_skill_time, item.getNum() + "*" + item.getPrice_unit())
                .setText(R.id.receiving_order_skill_type, item.getService_mode());
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.receiving_order_user_icon));

        // Every action area must be hidden before the switch because rows are recycled. Without
        // this, a row last bound as status 1 would keep its pay area when rebound as status 3,
        // which shows none.
        helper.getView(R.id.receiving_order_go_pay_ll).setVisibility(View.GONE);
        helper.getView(R.id.receiving_order_cancel_refund_ll).setVisibility(View.GONE);
        helper.getView(R.id.receiving_order_cancel_order_ll).setVisibility(View.GONE);
        helper.getView(R.id.receiving_order_go_evaluate_ll).setVisibility(View.GONE);
        helper.getView(R.id.receiving_order_look_evaluate_ll).setVisibility(View.GONE);
        helper.getView(R.id.receiving_order_qx_order_ll).setVisibility(View.GONE);
        // The tip stays INVISIBLE for every status, keeping its layout space while the switch
        // still updates its text.
        helper.getView(R.id.receiving_order_tips).setVisibility(View.INVISIBLE);

        // Status to visible area: 1 shows pay, 2 the qx order area, 4 an evaluation area, 5 and 7
        // cancel refund, 6 cancel order, and 3 none. Any other value leaves all six hidden, with
        // the label and tip texts of the previous item.
        switch (item.getStatus()) {
            case 1:
                helper.setText(R.id.receiving_order_type, "订单待付款");
                helper.setText(R.id.receiving_order_tips, "请在十分钟内付款，避免Ta被别人下单");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#EF2C4C"));
                helper.getView(R.id.receiving_order_go_pay_ll).setVisibility(View.VISIBLE);
                break;
            case 2:
                helper.setText(R.id.receiving_order_type, "订单待接单");
                helper.setText(R.id.receiving_order_tips, "Ta在可接单状态，超过十分钟未接单，订单自动取消");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#EF2C4C"));
                helper.getView(R.id.receiving_order_qx_order_ll).setVisibility(View.VISIBLE);
                break;
            case 3:
                helper.setText(R.id.receiving_order_type, "订单已取消");
                helper.setText(R.id.receiving_order_tips, "该订单已取消");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#333333"));
                break;
            case 4:
                helper.setText(R.id.receiving_order_type, "订单已完成");
                helper.setText(R.id.receiving_order_tips, "恭喜完成订单，别忘了去给Ta一个好评哦！");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#04B715"));
                // An evaluated order offers its evaluation, otherwise the evaluate action.
                if (item.getIs_comment() == 1) {
                    helper.getView(R.id.receiving_order_look_evaluate_ll).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.receiving_order_go_evaluate_ll).setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                helper.setText(R.id.receiving_order_type, "订单申请退款中");
                helper.setText(R.id.receiving_order_tips, "对方12小时内超时未处理，自动退款到钻石账户");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#333333"));
                helper.getView(R.id.receiving_order_cancel_refund_ll).setVisibility(View.VISIBLE);
                break;
            case 6:
                helper.setText(R.id.receiving_order_type, "订单已接单");
                helper.setText(R.id.receiving_order_tips, "约定一下时间吧，祝你玩得开心");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#EF2C4C"));
                helper.getView(R.id.receiving_order_cancel_order_ll).setVisibility(View.VISIBLE);
                break;
            case 7:
                helper.setText(R.id.receiving_order_type, "拒绝退款");
                helper.setText(R.id.receiving_order_tips, "对方拒绝退款，您可以联系官方客服处理");
                helper.setTextColor(R.id.receiving_order_type, Color.parseColor("#999999"));
                helper.getView(R.id.receiving_order_cancel_refund_ll).setVisibility(View.VISIBLE);
                break;
        }
        // Listeners are added on every bind for all eight ids regardless of status. Ids inside
        // hidden areas receive no taps, so the handler can branch on the view id alone. Four of
        // the ids are inner views rather than the areas toggled above.
        helper.addOnClickListener(R.id.receiving_order_confirm_order)//确定订单
                .addOnClickListener(R.id.receiving_order_cancel_order)//订单取消
                .addOnClickListener(R.id.receiving_order_cancel_refund_ll)//取消退款
                .addOnClickListener(R.id.receiving_order_go_pay)//待付款
                .addOnClickListener(R.id.receiving_order_go_cancel)//待接单
                .addOnClickListener(R.id.receiving_order_qx_order_ll)//取消订单
                .addOnClickListener(R.id.receiving_order_look_evaluate_ll)//查看评论
                .addOnClickListener(R.id.receiving_order_go_evaluate_ll);//发表评论

    }
}

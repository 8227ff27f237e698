/*
 * Shows one coupon per row: its amount, its name, a count line and a formatted time. The
 * times-1000L scaling keeps the product in long arithmetic. The time is formatted with
 * getDateToString, not the getDateToTime used by the ledger adapters.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.CouponInfoBean;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponInfoBean.DataBean, BaseViewHolder> {

    public CouponListAdapter(int layoutResId, List<CouponInfoBean.DataBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponInfoBean.DataBean dataBean) {

        // A null coupon returns before any view is set.
        if (dataBean==null)return;

        // The chained setters all act on the same holder. Appending "" turns the amount into a
        // string before it is set.
        holder.setText(R.id.coupon_price,dataBean.getCoupon_money()+"")
                .setText(R.id.coupon_name,dataBean.getCoupon_name())
                .setText(R.id.coupon_num,"抵用券数量 x"+dataBean.getCoupon_num())
                .setText(R.id.coupon_create_name,"领取时间 "+ ConstantUtils.getDateToString(dataBean.getCreatetime()*1000L));
    }
}

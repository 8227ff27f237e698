/*
 * Keeps the single selection as a row index and redraws every row whenever it changes. Each row
 * then decides its mark by comparing its own index with that selection.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.bean.CouponInfoBean;

import java.util.List;

/**
 * 下单时选择优惠券：单选，lastPosition 为选中的行，-1 为未选；再点已选中的行取消选择
 */
public class SelectCouponAdapter extends BaseQuickAdapter<CouponInfoBean.DataBean, BaseViewHolder> {

    private int lastPosition = -1;

    public SelectCouponAdapter(int layoutResId, List<CouponInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /** 选中 position 行；若它已选中则取消 */
    public void setLastPosition(int position) {
        // With row 2 selected, tapping 2 gives -1 (none); tapping 1 after that gives 1. The full
        // refresh both clears the old row's mark and draws the new one.
        lastPosition = position == lastPosition ? -1 : position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponInfoBean.DataBean item) {
        if (item == null) return;
        // indexOf matches with equals, so if two coupons are equal, only the first of them can
        // show ●.
        boolean checked = getData().indexOf(item) == lastPosition;
        helper.setText(R.id.tv_select_coupon_price, item.getCoupon_money() + "")
                .setText(R.id.tv_select_coupon_name, item.getCoupon_name())
                .setText(R.id.tv_select_coupon_check, checked ? "●" : "○");
    }
}

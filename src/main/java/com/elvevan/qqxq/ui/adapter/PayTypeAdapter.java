/*
 * Shows each payment option as a name, a round icon and a selected or unselected marker taken from
 * the option's own select flag.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.VipPayTypeInfoBean;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<VipPayTypeInfoBean, BaseViewHolder> {


    public PayTypeAdapter(int layoutResId, List<VipPayTypeInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPayTypeInfoBean item) {

        if (item == null) {
            return;
        }
        helper.setText(R.id.pay_type_name, item.getName());
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getImg(), (ImageView) helper.getView(R.id.pay_type_icon));
        // Selection lives in the beans, not the adapter, so callers change the flags and then
        // refresh the rows. Every bind sets one of the two images, so a recycled row never keeps a
        // stale marker.
        if (item.isSelect()) {
            helper.setImageResource(R.id.pay_type_select_icon, R.mipmap.select);
        } else {
            helper.setImageResource(R.id.pay_type_select_icon, R.mipmap.select_no);
        }
    }

}

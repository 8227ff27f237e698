/*
 * Binds each goods row from its bean. The join button is registered so that its taps reach the
 * adapter's child-click listener instead of the row click.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.TenGoodsBean;

import java.util.List;

/**
 * Goods of the diamond-wish shop: picture, name, value, how many of the period's joins are taken,
 * and a join button (a child click).
 */
public class ShopDrawAdapter extends BaseQuickAdapter<TenGoodsBean.DataBean, BaseViewHolder> {

    public ShopDrawAdapter(int layoutResId, @Nullable List<TenGoodsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TenGoodsBean.DataBean item) {
        if (item == null) return;
        // The name line reads "宝箱[12]", then a tab, then the goods name. The count line is surplus
        // over total, such as "30/120人次".
        helper.setText(R.id.shop_draw_name, "宝箱[" + item.getCurrent_period() + "]\t" + item.getName())
                .setText(R.id.shop_draw_price, item.getPrice() + "钻石")
                .setText(R.id.shop_draw_people, item.getSurplus_people() + "/" + item.getTotal_need_people() + "人次");
        ProgressBar progressBar = helper.getView(R.id.shop_draw_progress);
        // An integer percentage of surplus over total, rounded down: 30 of 120 gives 25. A total
        // of 0 gives 0 instead of a division by zero.
        progressBar.setProgress(item.getTotal_need_people() == 0 ? 0
                : item.getSurplus_people() * 100 / item.getTotal_need_people());
        ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getShow_img(),
                (ImageView) helper.getView(R.id.shop_draw_icon));
        helper.addOnClickListener(R.id.shop_draw_join);
    }
}

/*
 * Binds each WinningRecordBean.DataBean to a recycled list row and picks one of three sections for
 * it. The choice depends on is_end and on the gap between end_time and nowtime. The sections are a
 * live countdown, the opened result with the winner's details, or an in-progress view with a fill
 * bar. When a countdown reaches zero, the adapter calls the host's onEndListener so the host can
 * reload. Taps on two child views go to BaseQuickAdapter's item-child click callback.
 */
package com.elvevan.qqxq.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.WinningRecordBean;

import java.util.List;

public class WinningRecordAdapter extends BaseQuickAdapter<WinningRecordBean.DataBean, BaseViewHolder> {

    /**
     * Set through setOnEndListener. The countdown end handler calls it, so set it before any
     * countdown rows are bound.
     */
    private onEndListener onEndListener;

    public void setOnEndListener(WinningRecordAdapter.onEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    /**
     * Passes the row layout and the backing list straight to BaseQuickAdapter, which calls convert
     * for each position it shows.
     */
    public WinningRecordAdapter(int layoutResId, List<WinningRecordBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Rows are recycled, so the branches set section visibility explicitly rather than trusting
     * the previous state. A null item leaves the row untouched.
     */
    @Override
    protected void convert(BaseViewHolder helper, final WinningRecordBean.DataBean item) {
        if (item == null) {
            return;
        }
        // An is_end of 1 covers both the countdown and the opened cases. Any other value falls
        // through to the in-progress branch.
        if (item.getIs_end() == 1) {
            helper.getView(R.id.jxz_layout).setVisibility(View.GONE);
            // Both times are treated as seconds, since both uses below multiply by 1000. A gap of
            // exactly 0 already counts as opened. With end_time 1000 and nowtime 940, the
            // countdown starts at 60000 ms.
            if (item.getEnd_time() - item.getNowtime() > 0) {
                ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getShow_img(), (ImageView) helper.getView(R.id.zzjx_goods_icon));
                helper.getView(R.id.zzjx_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.yjx_layout).setVisibility(View.GONE);
                helper.getView(R.id.jxz_bottom_rl).setVisibility(View.GONE);
                // The countdown start and its end handler are replaced on every bind, so a
                // recycled view tracks the current item.
                helper.setText(R.id.zzjx_goods_title, "宝箱[" + item.getCurrent_period() + "]" + "\t" + item.getName())
                        .setText(R.id.zzjx_goods_go_number, item.getTotal_need_people() + "")
                        .setText(R.id.zzjx_goods_go_money, "奖品价值：" + item.getGift_price() + "钻石");
                ((CountdownView) helper.getView(R.id.time_prize_content_item)).start((item.getEnd_time() - item.getNowtime()) * 1000);
                ((CountdownView) helper.getView(R.id.time_prize_content_item)).setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // The adapter itself changes neither the item nor its layout here. It only
                        // hands control back to the host.
                        onEndListener.refresh();
                    }
                });

            } else {
                helper.getView(R.id.zzjx_layout).setVisibility(View.GONE);
                helper.getView(R.id.yjx_layout).setVisibility(View.VISIBLE);
                // The 1000L makes the product a long before ConstantUtils formats the opening
                // time.
                helper.setText(R.id.winning_record_qs, "[宝箱" + item.getCurrent_period() + "]\t" + item.getName())
                        .setText(R.id.winning_record_time, "开启时间：" + ConstantUtils.getDateToTime(item.getEnd_time() * 1000L))
                        .setText(R.id.winning_record_price, item.getGift_price() + "钻石")
                        .setText(R.id.winning_record_name, item.getNickname())
                        .setText(R.id.winning_record_code, item.getUser_code())
                        .setText(R.id.winning_record_cs, item.getBuy_number() + "个");
                ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getShow_img(), (ImageView) helper.getView(R.id.winning_record_img));
            }
        } else {
            // In-progress branch: hides both other sections and shows the jxz sections, including
            // the bottom bar.
            helper.getView(R.id.zzjx_layout).setVisibility(View.GONE);
            helper.getView(R.id.yjx_layout).setVisibility(View.GONE);
            helper.getView(R.id.jxz_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.jxz_bottom_rl).setVisibility(View.VISIBLE);
            // The remain label is total_need_people minus surplus_people, computed before the
            // string is appended. The progress bar just below is surplus over total times 100,
            // truncated to int. With 30 of 120, the label shows 90 and the bar 25.
            helper.setText(R.id.jxz_goods_title, "宝箱[" + item.getCurrent_period() + "]" + "\t" + item.getName())
                    .setText(R.id.jxz_goods_join_number, item.getTotal_need_people() + "")
                    .setText(R.id.jxz_goods_money, item.getGift_price() + "钻石")
                    .setText(R.id.jxz_goods_gonumber, item.getSurplus_people() + "人次")
                    .setText(R.id.jxz_goods_total, item.getTotal_need_people() + "人次")
                    .setText(R.id.jxz_goods_remain, item.getTotal_need_people() - item.getSurplus_people() + "人次");
            ((ProgressBar) helper.getView(R.id.jxz_goods_progress)).setProgress((int) (Double.parseDouble("" + item.getSurplus_people()) / Double.parseDouble("" + item.getTotal_need_people()) * 100));
            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getShow_img(), (ImageView) helper.getView(R.id.jxz_goods_icon));
        }
        // Runs for every branch. Taps on these ids reach the host's item-child click listener.
        helper.addOnClickListener(R.id.winning_record_jsxq)
                .addOnClickListener(R.id.jxz_look_code_buy);

    }

    /**
     * Lets the host reload when a countdown reaches zero.
     */
    public interface onEndListener {
        void refresh();
    }
}

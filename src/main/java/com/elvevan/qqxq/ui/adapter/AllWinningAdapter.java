/*
 * Renders treasure-box entries in one of three panels that share a row layout. When is_end is not
 * 1, the jxz panel shows join counts, price and a progress bar. When is_end is 1, the zzjx panel
 * shows a countdown while end_time is still after nowtime. Otherwise the yjx panel shows the
 * winner's name, code and open time. When a countdown finishes, the row calls the host's
 * onEndListener so the host can reload the list. All buttons across the panels are passed to the
 * host as child clicks.
 */
package com.elvevan.qqxq.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.AllWinningBean;

import java.util.List;

public class AllWinningAdapter extends BaseQuickAdapter<AllWinningBean.DataBean, BaseViewHolder> {


    /**
     * Host callback run from every countdown row's end event, so it has to be set through
     * setOnEndListener before such a row can finish counting.
     */
    private onEndListener onEndListener;

    public void setOnEndListener(AllWinningAdapter.onEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public AllWinningAdapter(int layoutResId, @Nullable List<AllWinningBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllWinningBean.DataBean item) {

        if (item == null) return;

        // Each branch sets the visibility of every panel it touches, because a recycled row may
        // still show the panel of another state.
        if (item.getIs_end() == 1) {
            helper.getView(R.id.jxz_layout).setVisibility(View.GONE);
            // Times are in seconds, and the remaining span decides the panel: end 1000 and now 940
            // leave 60, so the countdown panel is used. CountdownView.start takes milliseconds, so
            // that span is started as 60000. The end listener is attached again on every bind.
            if (item.getEnd_time() - item.getNowtime() > 0) {
                ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getShow_img(),
                        (ImageView) helper.getView(R.id.zzjx_goods_icon));
                helper.getView(R.id.zzjx_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.yjx_layout).setVisibility(View.GONE);
                helper.setText(R.id.zzjx_goods_title, "宝箱[" + item.getCurrent_period() + "]\t" + item.getName())
                        .setText(R.id.zzjx_goods_go_number, "" + item.getTotal_need_people())
                        .setText(R.id.zzjx_goods_go_money, "奖品价值：" + item.getPrice() + "钻石");
                ((CountdownView) helper.getView(R.id.time_prize_content_item)).start((item.getEnd_time()-item.getNowtime())*1000);

                ((CountdownView) helper.getView(R.id.time_prize_content_item)).setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {

                        onEndListener.refresh();

                    }
                });
            } else {
                helper.getView(R.id.zzjx_layout).setVisibility(View.GONE);
                helper.getView(R.id.yjx_layout).setVisibility(View.VISIBLE);
                ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getShow_img(),
                        (ImageView) helper.getView(R.id.yjx_goods_icon));
                // The open time is end_time multiplied by 1000, so the formatter gets
                // milliseconds. The user code fills both the user-code and record-code fields.
                helper.setText(R.id.yjx_goods_title, "宝箱[" + item.getCurrent_period() + "]\t" + item.getName())
                        .setText(R.id.yjx_goods_username, item.getNickname())
                        .setText(R.id.yjx_goods_money, item.getBuy_number() + "个")
                        .setText(R.id.winning_record_time, "开启时间：" + ConstantUtils.getDateToTime(item.getEnd_time() * 1000))
                        .setText(R.id.yjx_goods_go_number, "" + item.getTotal_need_people())
                        .setText(R.id.yjx_goods_user_code, item.getUser_code())
                        .setText(R.id.winning_record_code, item.getUser_code());

            }
        } else {
            helper.getView(R.id.jxz_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.zzjx_layout).setVisibility(View.GONE);
            helper.getView(R.id.yjx_layout).setVisibility(View.GONE);

            // The remaining count shown is total minus surplus, e.g. total 8 and surplus 3 show
            // 5人次.
            helper.setText(R.id.jxz_goods_title, "宝箱[" + item.getCurrent_period() + "]\t" + item.getName())
                    .setText(R.id.jxz_goods_join_number, "" + item.getTotal_need_people())
                    .setText(R.id.jxz_goods_money, item.getPrice() + "钻石")
                    .setText(R.id.jxz_goods_gonumber, item.getSurplus_people() + "人次")
                    .setText(R.id.jxz_goods_total, item.getTotal_need_people() + "人次")
                    .setText(R.id.jxz_goods_remain, (item.getTotal_need_people()
                            - item.getSurplus_people()) + "人次");
            ProgressBar progressBar = helper.getView(R.id.jxz_goods_progress);

            // Progress is surplus over total as a percentage truncated to int, e.g. 3 of 8 gives
            // 37.5 and then 37. Both counts are parsed as doubles so that the ratio is fractional.
            progressBar.setProgress((int) ((Double.parseDouble("" + item.getSurplus_people())
                    / Double.parseDouble("" + item.getTotal_need_people())) * 100));

            ImageLoadHelper.glideShowCornerImageWithUrl(mContext, item.getShow_img(),
                    (ImageView) helper.getView(R.id.jxz_goods_icon));
        }

        // Five ids across the three panels are registered, and the host tells them apart by view
        // id since only the visible panel's buttons can be tapped.
        helper.addOnClickListener(R.id.follow_buy)
                .addOnClickListener(R.id.look_code_buy)
                .addOnClickListener(R.id.jxz_look_code_buy)
                .addOnClickListener(R.id.winning_record_jsxq)
                .addOnClickListener(R.id.yjx_look_code_buy);
    }

    /**
     * Implemented by the host, and the single refresh method is called whenever any row's
     * countdown ends.
     */
    public interface onEndListener {
        void refresh();

    }

}

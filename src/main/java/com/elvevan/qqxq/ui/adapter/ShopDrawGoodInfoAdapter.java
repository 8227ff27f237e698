/*
 * Each row shows either a running countdown or the drawn result, chosen by whether the bean's
 * end_time is still ahead of its nowtime. A bean's deadline is fixed on the monotonic clock the
 * first time it is bound. Deadlines are kept per bean object, so a row scrolled off and back
 * resumes its countdown instead of restarting from the bean's figures. An expiry seen during
 * binding and the view's own end callback both report to the single registered listener.
 */
package com.elvevan.qqxq.ui.adapter;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.GoodsHistoryBean;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Past periods of one goods item: a period whose draw time is still ahead shows a countdown (the
 * listener is told when it runs out), a drawn one shows the winner, the winning code and a button
 * to see the winner's codes.
 */
public class ShopDrawGoodInfoAdapter extends BaseQuickAdapter<GoodsHistoryBean.DataBean, BaseViewHolder> {

    private onTimerEndListener onTimerEndListener;
    /**
     * IdentityHashMap keys on the object, not on equals. The same bean rebound keeps its deadline,
     * while beans from a freshly loaded list start new ones.
     */
    private final Map<GoodsHistoryBean.DataBean, Long> deadlines = new IdentityHashMap<>();

    public ShopDrawGoodInfoAdapter(int layoutResId, @Nullable List<GoodsHistoryBean.DataBean> data) {
        super(layoutResId, data);
    }

    public void setOnTimerEndListener(onTimerEndListener listener) {
        this.onTimerEndListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsHistoryBean.DataBean item) {
        if (item == null) return;
        helper.setText(R.id.goods_info_user_period, "第" + item.getCurrent_period() + "期");
        CountdownView countdownView = helper.getView(R.id.goods_info_user_time);
        if (item.getEnd_time() - item.getNowtime() > 0) {
            countdownView.setVisibility(View.VISIBLE);
            helper.getView(R.id.goods_info_user_winner).setVisibility(View.GONE);
            Long deadline = deadlines.get(item);
            if (deadline == null) {
                // The difference is multiplied by 1000, so it is taken as seconds. With end 1000
                // and now 940, the deadline is the current clock plus 60000 ms; binding again 20 s
                // later leaves 40000 ms.
                deadline = SystemClock.elapsedRealtime() + (item.getEnd_time() - item.getNowtime()) * 1000;
                deadlines.put(item, deadline);
            }
            long remaining = deadline - SystemClock.elapsedRealtime();
            if (remaining > 0) {
                countdownView.start(remaining);
            } else {
                // A deadline already passed at bind time shows zeros and calls the listener, and
                // this happens on each such bind.
                countdownView.stop();
                countdownView.allShowZero();
                if (onTimerEndListener != null) {
                    onTimerEndListener.end();
                }
            }
            // Set again on every bind, because the view is reused between rows.
            countdownView.setOnCountdownEndListener(cv -> {
                if (onTimerEndListener != null) {
                    onTimerEndListener.end();
                }
            });
        } else {
            countdownView.setVisibility(View.GONE);
            helper.getView(R.id.goods_info_user_winner).setVisibility(View.VISIBLE);
            helper.setText(R.id.goods_info_user_name, item.getNickname())
                    .setText(R.id.goods_info_user_code, "中奖号码：" + item.getUser_code())
                    .setText(R.id.goods_info_user_number, "参与" + item.getBuy_number() + "个");
            ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(),
                    (ImageView) helper.getView(R.id.goods_info_user_icon));
        }
        // Registered on every row, whether it is counting down or drawn, so the child-click
        // handler receives taps from both kinds.
        helper.addOnClickListener(R.id.look_other_number);
    }

    /** A period's countdown ran out */
    public interface onTimerEndListener {
        void end();
    }
}

/*
 * Binds withdrawal records into list rows, using one ViewHolder per row built from the
 * item_withdraw_record layout. Each holder looks up its five text views once, when it is created.
 * onBindView then fills them from the item at the given position: the payout channel label, the
 * amount, the formatted creation time, and a status label with an optional refusal reason.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.WithdrawRecordItem;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public class WithdrawRecordAdapter extends MyAdapter<WithdrawRecordItem> {

    public WithdrawRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private AppCompatTextView mTvWithdrawRecordTitle;
        private AppCompatTextView mTvWithdrawRecordPrice;
        private AppCompatTextView mTvWithdrawRecordTime;
        private AppCompatTextView mTvWithdrawRecordStatus;
        private AppCompatTextView mTvWithdrawRecordReason;

        private ViewHolder() {
            // initView has to run after super has inflated the row layout, because findViewById
            // searches that inflated view.
            super(R.layout.item_withdraw_record);
            initView();
        }

        @Override
        public void onBindView(int position) {
            WithdrawRecordItem itemData = getItem(position);
            // Only the exact string "alipay" selects the first label. Every other value, including
            // one that differs only in case, gets the second label.
            if (itemData.getOutType().equals("alipay")){
                mTvWithdrawRecordTitle.setText("支付宝");
            }else {
                mTvWithdrawRecordTitle.setText("微信");
            }
            // On the time line below, the seconds value is multiplied by 1000L, which widens it to
            // long first. For example, 1,700,000,000 becomes 1,700,000,000,000 rather than
            // overflowing int.
            mTvWithdrawRecordPrice.setText(itemData.getOutScore());
            // creation time is in seconds, converted to milliseconds
            mTvWithdrawRecordTime.setText(ConstantUtils.getDateToTime(itemData.getCreatetime()*1000L));
            // Status 1 and 2 hide the reason view, and only 3 shows it with the refusal text. Any
            // other status leaves the status text and reason visibility as the last bind of this
            // recycled holder set them.
            if (itemData.getStatus()==1){
                mTvWithdrawRecordStatus.setText("待处理");
                mTvWithdrawRecordReason.setVisibility(View.GONE);
            }else if (itemData.getStatus()==2){
                mTvWithdrawRecordStatus.setText("已提现");
                mTvWithdrawRecordReason.setVisibility(View.GONE);
            }else if (itemData.getStatus()==3){
                mTvWithdrawRecordStatus.setText("已驳回");
                mTvWithdrawRecordReason.setVisibility(View.VISIBLE);
                mTvWithdrawRecordReason.setText(itemData.getRefuseReason());
            }
        }

        private void initView(){
            mTvWithdrawRecordTitle = findViewById(R.id.tv_withdraw_record_title);
            mTvWithdrawRecordPrice = findViewById(R.id.tv_withdraw_record_price);
            mTvWithdrawRecordTime = findViewById(R.id.tv_withdraw_record_time);
            mTvWithdrawRecordStatus = findViewById(R.id.tv_withdraw_record_status);
            mTvWithdrawRecordReason = findViewById(R.id.tv_withdraw_record_reason);
        }
    }

}

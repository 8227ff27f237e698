/*
 * Shows a recharge dialog with a list of diamond packages, the user's stored diamond balance and a
 * confirm button. Confirm fetches payment types from the server and opens a PayTypeDialog with
 * them and the selected package's price. Picking a type closes that dialog and posts a recharge
 * order for the selected amount. For "alipay_app" the returned order string goes to the Alipay
 * PayTask on a worker thread, and the result comes back through mHandler, which dismisses this
 * dialog on status "9000". Other types open PayWebViewDialog with the returned pay_url. The index
 * field, shared by the click handler and both requests, decides which package is billed.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.dialog.PayWebViewDialog;
import com.elvevan.qqxq.feature.home.me.entity.PayAmountEntity;
import com.elvevan.qqxq.feature.home.me.entity.RechargeNumEntity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.bean.PayResult;
import com.elvevan.qqxq.ui.bean.VipPayTypeInfoBean;
import com.elvevan.qqxq.ui.dialog.PayTypeDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 *    描述 : 充值界面
 */
public class RechargeDialog {

    /**
     * Draws each package as a diamonds label and a price. The highlight comes from each entity's
     * select flag, so selection state lives in the data rather than in the adapter.
     */
    private static final class RechargeAdapter extends MyAdapter<RechargeNumEntity> {

        private RechargeAdapter(Context context) {
            super(context);
        }

        @Override
        public RechargeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RechargeAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder   {

            private final LinearLayout mRechargeBg;
            private final TextView mDiamonds;
            private final TextView mMoney;


            ViewHolder() {
                super(R.layout.item_recharge_dialog);
                mRechargeBg = findViewById(R.id.ll_dialog_recharge_bg);
                mDiamonds = findViewById(R.id.tv_dialog_recharge_diamonds);
                mMoney = findViewById(R.id.tv_dialog_recharge_money);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindView(int position) {
                // Each view is null-checked before use, so a layout without one of these ids still
                // binds the rest.
                RechargeNumEntity item = getItem(position);
                if (mDiamonds != null) {
                    mDiamonds.setText(item.getDiamonds());
                }
                if (mMoney != null) {
                    // The money string is prefixed with a yuan sign, so a money value of "6" shows
                    // as "￥6".
                    mMoney.setText("￥"+item.getMoney());
                }
                // Both branches set the background and both text colours, so a reused holder never
                // keeps the previous row's selected or unselected look.
                if (item.isSelect()) {
                    if (mRechargeBg != null) {
                        mRechargeBg.setBackgroundResource(R.mipmap.recharge_item_select_bg);
                    }
                    if (mDiamonds != null) {
                        mDiamonds.setTextColor(Color.parseColor("#FFFEFF"));
                    }
                    if (mMoney != null) {
                        mMoney.setTextColor(Color.parseColor("#FFFEFF"));
                    }
                } else {
                    if (mRechargeBg != null) {
                        mRechargeBg.setBackgroundResource(R.drawable.recharge_item_bg);
                    }
                    if (mDiamonds != null) {
                        mDiamonds.setTextColor(Color.parseColor("#E76AFA"));
                    }
                    if (mMoney != null) {
                        mMoney.setTextColor(Color.parseColor("#000000"));
                    }
                }
            }
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<RechargeDialog.Builder>
            implements BaseAdapter.OnItemClickListener , ToastAction {
        private final RecyclerView mRecyclerView;
        /** 用户钻石余额 */
        private final TextView mPrice;
        /** 立即付款 */
        private final TextView mConfirm;

        /**
         * Position of the selected package, starting at 0. Nothing here marks item 0 as selected,
         * so its initial highlight depends on the select flag in the list passed to setList.
         * Confirm and payment both call getItem(index), so they need a non-empty list.
         */
        private int index = 0;

        private final RechargeAdapter mRechargeAdapter;

        /**
         * Kept because PayWebViewDialog.Builder is constructed from an Activity rather than a
         * Context.
         */
        private Activity activity;


        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_recharge);

            this.activity = activity;

            mRecyclerView = findViewById(R.id.rv_dialog_recharge_list);

            mRechargeAdapter = new RechargeAdapter(getContext());
            if(mRechargeAdapter != null){
                //设置Item的点击事件监听
                mRechargeAdapter.setOnItemClickListener(this);
                //将适配器添加到RecyclerView
                if(mRecyclerView != null) mRecyclerView.setAdapter(mRechargeAdapter);
            }

            mPrice = findViewById(R.id.tv_dialog_recharge_price);
            mConfirm = findViewById(R.id.tv_dialog_recharge_confirm);

            // Routes clicks on the confirm view to this builder's onClick, which starts the
            // payment-type request.
            setOnClickListener(R.id.tv_dialog_recharge_confirm);

            // The balance is read from SpConfigUtils once, at construction, and is not re-read
            // after a payment.
            if(mPrice != null) mPrice.setText(SpConfigUtils.getUserDiamond());



        }

        /**
         * The list given here becomes the adapter's items, and index refers to positions in it.
         */
        public Builder setList(List<RechargeNumEntity> list){
            mRechargeAdapter.setData(list);
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_dialog_recharge_confirm) {
                getVipPayType();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Tapping the already-selected row does nothing. Otherwise the old row is unflagged
            // and the new one flagged, each via setItem so only those two rows rebind. With index
            // 0 and a tap on 2, item 0 turns false, item 2 turns true, and index becomes 2.
            if(index != position){
                RechargeNumEntity item;
                //取消上次的选中状态
                item = mRechargeAdapter.getItem(index);
                item.setSelect(false);
                mRechargeAdapter.setItem(index, item);
                //当前选择的赋true
                item = mRechargeAdapter.getItem(position);
                item.setSelect(true);
                mRechargeAdapter.setItem(position, item);

                index = position;
            }
        }

        /**
         * 获取支付方式*/
        public void getVipPayType(){
            PostRequest post = EasyHttp.post(this);
            // Fetches the available payment types. On failure, the exception message is shown as a
            // toast and no dialog opens.
            post.api(new MeResquest.VipPayTypeInfoApi())
                    .request(new OnHttpListener<HttpData<List<VipPayTypeInfoBean>>>() {
                        @Override
                        public void onSucceed(HttpData<List<VipPayTypeInfoBean>> data) {
                            if(data != null){
                                // The pay-type dialog is shown first. Its types and price are
                                // filled in only if it reports itself showing after show().
                                PayTypeDialog payTypeDialog = new PayTypeDialog(getContext(), R.style.home_vip_dialog);
                                payTypeDialog.show();
                                if(payTypeDialog.isShowing()){
                                    //设置支付方式列表
                                    payTypeDialog.setPayType(data.getData());
                                    //设置价格
                                    payTypeDialog.setPrice(mRechargeAdapter.getItem(index).getMoney());
                                }
                                // Registered even when the data was not filled in. A selection
                                // closes the pay-type dialog and then places the order with the
                                // chosen type.
                                payTypeDialog.setPayTypeOnSelectListener(payType -> {
                                    //选择支付方式回调  关闭支付类型窗口
                                    if (payTypeDialog != null && payTypeDialog.isShowing()) {
                                        payTypeDialog.dismiss();
                                    }
                                    //开始支付
                                    payResult(payType);
                                });
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });

        }
        /**
         * 充值支付
         */
        private void payResult(String payType){

            PostRequest post = EasyHttp.post(this);
            // The order sends act "recharge", the selected package's money as the amount, and the
            // chosen type. index is read again here, so it reflects the selection at the time the
            // payment type is picked.
            post.api(new MeResquest.VipPayAmountApi()
                    .setAct("recharge")
                    .setAmount(mRechargeAdapter.getItem(index).getMoney())
                    .setType(payType)
                    .setDeviceId())
                    .request(new OnHttpListener<HttpData<PayAmountEntity>>() {

                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> data) {
                            if(data != null){
                                // The type string from the pay-type dialog decides the route: only
                                // "alipay_app" uses the native SDK.
                                if(payType.equals("alipay_app")){
                                    //支付宝支付
                                    Thread thread = new Thread(() -> {
                                        // payV2 waits for the payment to finish, so it runs on a
                                        // new thread instead of the UI thread.
                                        PayTask task = new PayTask(getActivity());
                                        toast(data.getData().getData());
                                        Map<String, String> result = task.payV2(data.getData().getData(), true);
                                        // The SDK's result map travels to mHandler with what 1001,
                                        // the only code handleMessage acts on.
                                        Message msg = new Message();
                                        msg.what = 1001;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    });
                                    //启动线程
                                    thread.start();

                                }else {
                                    //其他支付方式使用webview
                                    new PayWebViewDialog.Builder(activity)
                                            .setData(payType,data.getData().getPay_url())
                                            .show();
                                }

                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });

        }

        /**
         * The no-argument Handler binds to the Looper of the thread that builds this dialog, so
         * the dismiss and toast below run on that thread rather than on the payment thread.
         */
        Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001: {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            dismiss();
                        } else {
                            toast("支付失败");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };


    }
}

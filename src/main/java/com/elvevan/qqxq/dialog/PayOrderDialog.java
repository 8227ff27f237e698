/*
 * A bottom-sheet payment dialog for one order. onCreate requests the order details and the wallet
 * balance, shows the total and the balance, and counts the coupons whose value covers the total.
 * Tapping the coupon row asks OnPlaceOrderCouponListener for the coupon list when at least one
 * coupon qualifies. The caller reports the choice back through setCouponPrice, which either
 * reloads the details or shows the chosen coupon with a zero total. The pay button passes orderNo
 * to PayOrderListener. The dialog is its own LifecycleOwner, so both EasyHttp requests can take it
 * as their owner.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.http.request.OrderRequest;
import com.elvevan.qqxq.ui.bean.CouponInfoBean;
import com.elvevan.qqxq.ui.bean.OrderDetailsBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class PayOrderDialog extends Dialog implements LifecycleOwner {
    /** 申明 Lifecycle 对象 */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    /**
     * orderId keys the details request; orderNo is what pay() receives.
     */
    private String orderId, orderNo, total;
    private TextView pay_total_price, mine_wall, confirm_order_type_coupon;
    private ImageView confirm_pay_close;
    private RelativeLayout confirm_order_coupon_rl;
    private Button order_pay;
    private Context context;
    private PayOrderListener payOrderListener;
    private OnPlaceOrderCouponListener onPlaceOrderCouponListener;
    private List<CouponInfoBean.DataBean> coupons;
    /**
     * The whole-number total set by the details response. Until that response arrives it is 0, so
     * every coupon with a value of at least 0 counts as covering it.
     */
    private int totalPrice=0;


    public void setOnPlaceOrderCouponListener(OnPlaceOrderCouponListener onPlaceOrderCouponListener) {
        this.onPlaceOrderCouponListener = onPlaceOrderCouponListener;
    }

    public void setPayOrderListener(PayOrderListener payOrderListener) {
        this.payOrderListener = payOrderListener;
    }

    public PayOrderDialog(@NonNull Context context) {
        super(context);
    }

    public PayOrderDialog(@NonNull Context context, int themeResId, String orderId, String orderNo, List<CouponInfoBean.DataBean> coupons) {
        super(context, themeResId);
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.context = context;
        this.coupons = coupons;
    }

    protected PayOrderDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Call this only after onCreate, since it writes to views. An id of "0" means no coupon was
     * chosen: the label shows num available and the total is reloaded from the server. Any other
     * id labels that coupon as used and shows a total of 0.0.
     */
    public void setCouponPrice(String id, int num) {
        if (id.equals("0")) {
            confirm_order_type_coupon.setText(num + "张抵用券可用");
            getOrderDetails();
        } else {
            confirm_order_type_coupon.setText("使用" + id + "抵用券");
            pay_total_price.setText("0.0");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_pay);
        pay_total_price = findViewById(R.id.pay_total_price);
        mine_wall = findViewById(R.id.mine_wall);
        confirm_pay_close = findViewById(R.id.confirm_pay_close);
        order_pay = findViewById(R.id.order_pay);
        confirm_order_coupon_rl = findViewById(R.id.confirm_order_coupon_rl);
        confirm_order_type_coupon = findViewById(R.id.confirm_order_type_coupon);

        confirm_order_coupon_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts coupons worth at least totalPrice; for example, a totalPrice of 13 with
                // values 10, 13 and 20 gives 2. The list opens only if the count is above 0. A
                // non-empty list with no qualifying coupon does nothing; the toast appears only
                // for a null or empty list.
                if (coupons != null&&coupons.size()>0) {
                    int a = 0;
                    for (int i = 0; i < coupons.size(); i++) {
                        if (coupons.get(i).getCoupon_money() >= totalPrice) {
                            a++;
                        }
                    }

                    if (a > 0) {
                        //查看优惠券列表
                        onPlaceOrderCouponListener.couponList();
                    }
                }else{
                    ToastUtils.show("暂时没有可用的优惠券");
                }
            }
        });
        // Both requests start before the close and pay listeners are attached. Their callbacks
        // only touch views that were already found above.
        getOrderDetails();
        getUserProperty();
        confirm_pay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss the dialog; the listener decides what follows.
                payOrderListener.pay(orderNo);
            }
        });
        Window window = this.getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    private void getUserProperty() {
        EasyHttp.post(this)
                .api(new MeResquest.UserPropertyApi())
                .request(new OnHttpListener<HttpData<WalletEntity>>() {
                    @Override
                    public void onSucceed(HttpData<WalletEntity> result) {
                        // A null result leaves the balance text unchanged, and onFail ignores
                        // errors.
                        if (result != null) {
                            mine_wall.setText("钱包余额:" + result.getData().getMoney());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getOrderDetails() {
        EasyHttp.post(PayOrderDialog.this)
                .api(new OrderRequest.OrderDetailsApi().setSkillOrderId(orderId))
                .request(new OnHttpListener<HttpData<OrderDetailsBean>>() {

                    @Override
                    public void onSucceed(HttpData<OrderDetailsBean> result) {
                        if (result != null) {
                            // Total may have a decimal part like "12.50"; it is rounded up to a
                            // whole number for the coupon count.
                            pay_total_price.setText("" + result.getData().getTotal_price());
                            // The string must parse as a double. Example: "12.01" becomes 13, so a
                            // coupon worth 12 no longer counts.
                            totalPrice=(int) Math.ceil(Double.parseDouble(result.getData().getTotal_price()));
                            if (coupons != null&& coupons.size()>0) {
                                int a = 0;
                                for (int i = 0; i < coupons.size(); i++) {
                                    if (coupons.get(i).getCoupon_money() >= totalPrice) {
                                        a++;
                                    }
                                }
                                // Shows the count even when it is 0; the no-coupon text appears
                                // only for a null or empty list.
                                confirm_order_type_coupon.setText(a + "张抵用券可用");
                            }else{
                                confirm_order_type_coupon.setText("暂无抵用券可用");
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns the same registry that the requests above receive as their owner.
        return mLifecycle;
    }

    /**
     * Receives the order number when the pay button is tapped.
     */
    public interface PayOrderListener {
        void pay(String orderNo);
    }

    /**
     * Asked to show the coupon list; its choice is expected back through setCouponPrice.
     */
    public interface OnPlaceOrderCouponListener {
        void couponList();
    }
}

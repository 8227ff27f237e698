/*
 * Shows one companion-service order between the signed-in user and a chat peer, and handles the
 * actions on it: paying, cancelling, requesting or withdrawing a refund, accepting or rejecting
 * the order or a refund, confirming completion and rating. The order id, order number and peer IM
 * id arrive as intent extras; initView binds the views and click handlers, and initData loads the
 * order details and the user's coupons. Each server action posts one EasyHttp request and, on
 * success, reloads the details through getOrderDetails, which rebuilds the status text and chooses
 * which buttons to show from the order status and the current user's role. Every successful action
 * except rating also sends a custom chat message to the peer through sendCustomMsg over the
 * Tencent IM SDK. skillName, remark, createTime and chatImId are filled by the details load and
 * read by the later actions, so the messages carry whatever the last load stored.
 */
package com.elvevan.qqxq.ui.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.dialog.CancelOrderDialog;
import com.elvevan.qqxq.dialog.ConfirmOrderTipsDialog;
import com.elvevan.qqxq.dialog.EvaluateDialog;
import com.elvevan.qqxq.dialog.PayOrderDialog;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.http.request.OrderRequest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil;
import com.elvevan.qqxq.ui.bean.CouponInfoBean;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.elvevan.qqxq.ui.bean.OrderDetailsBean;
import com.elvevan.qqxq.ui.dialog.CouponListDialog;
import com.elvevan.qqxq.ui.dialog.PaySuccessDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;

/**
 *    desc   : 陪玩详情订单
 */
public class ChatImOrderInfoActivity extends MyActivity {

    /**
     * Order number shown on screen and copied to the clipboard; it comes from the intent extra and
     * is used as the order number in most chat notifications.
     */
    private String orderNo;
    /**
     * IM user id of the other party. It starts as the intent extra and is replaced after each
     * details load with whichever of the order's two users is not the current user.
     */
    private String chatImId;
    /**
     * Server id of the order, sent as the skill order id by every order request on this screen.
     */
    private String orderId;

    /**
     * Views bound by id in initView; getOrderDetails fills the text views and toggles the
     * visibility of the action rows and buttons.
     */
    private ImageView order_info_user_icon;
    private TextView order_info_user_name;
    private TextView order_info_type;
    private TextView order_info_type_name;
    private TextView order_info_type_fs;
    private TextView order_info_type_time;
    private TextView order_info_type_no;
    private TextView order_info_type_make_time;
    private TextView order_info_type_total_price;
    /**
     * Row holding the cancel or refund reason, shown only for cancelled orders and while a refund
     * is pending.
     */
    private RelativeLayout order_info_type_cancel_yy_rl;

    private TextView order_info_type_remark;
    /**
     * Action row shown only to the user who placed the order once the order is accepted (status
     * 6).
     */
    private LinearLayout im_order_info_yfk_ll;
    /**
     * Withdraw-refund button, shown to the placer while a refund is pending (status 5) or after it
     * was rejected (status 7).
     */
    private TextView order_info_cancel_tk;
    private TextView im_order_info_refund;
    private TextView cancel_order_reason;
    private TextView im_order_info_confirm;
    private TextView im_order_info_refuse;
    private TextView im_order_info_agree;


    private TextView order_info_cancel_order;
    private TextView order_info_cancel_order_djd;
    /**
     * Unpaid-order row, shown only to the placer while payment is pending (status 1).
     */
    private LinearLayout order_info_wfk_ll;

    /**
     * Refund decision row (agree or reject), shown to the other party while a refund is pending.
     */
    private LinearLayout im_order_info_receiving_do_ll;
    /**
     * Accept or reject row for the order itself, shown to the other party while the order awaits
     * acceptance (status 2).
     */
    private LinearLayout im_order_info_receiving_order_ll;
    private TextView im_order_info_refuse_order;
    private TextView im_order_info_agree_order;
    private ImageView order_info_orderNo_copy;
    private TextView order_info_go_evaluate_tv;
    private TextView order_info_go_pay;

    /**
     * One blocking progress dialog shared by the whole screen; some click handlers show it, and
     * the request callbacks and getOrderDetails dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * remark, createTime and skillName are cached from the last details load and copied into the
     * chat notifications; they are null until that load succeeds.
     */
    private String remark;
    private String createTime;
    private String skillName;
    /**
     * Peer nickname and avatar from the last details load, handed to the rating dialog; they stay
     * empty strings until the load succeeds.
     */
    private String receving_Name = "";
    private String receving_UserIcon = "";

    /**
     * Coupon chosen in the coupon dialog; an empty value means pay with diamonds, any other value
     * pays with that coupon.
     */
    private String coupon_id = "";
    /**
     * First page of the user's coupons; it stays null if the request fails or returns no items.
     */
    private List<CouponInfoBean.DataBean> coupons;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_im_order_info;
    }

    /**
     * Fetches page 1 with up to 20 coupons of type 1 and keeps them for the pay and coupon
     * dialogs. A failure is ignored and leaves coupons unchanged.
     */
    private void getCoupon() {
        EasyHttp.post(this)
                .api(new MeResquest.CouponListApi()
                .setListRows("20")
                .setPage("1")
                .setType("1"))
                .request(new OnHttpListener<HttpData<CouponInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<CouponInfoBean> result) {
                        // Each level of the response is checked before the list is stored, so an
                        // empty or missing list never replaces coupons.
                        if (result!=null&&result.getData()!=null&&result.getData().getData()!=null&&result.getData().getData().size()>0){
                             coupons = result.getData().getData();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }

    /**
     * Reads the intent extras, builds the progress dialog, binds every view and attaches all click
     * handlers; no server request is made here.
     */
    @Override
    protected void initView() {
        // orderId drives the details request and every order action, so without this extra no
        // order can be loaded or changed.
        orderNo = getIntent().getStringExtra("orderNo");
        chatImId = getIntent().getStringExtra("chatImId");
        orderId = getIntent().getStringExtra("orderId");
        // The progress dialog is reused for the whole screen; Back dismisses it, but a touch
        // outside does not.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_launcher);//设置图标
        progressDialog.setMessage("请稍后...");//设置文本
        progressDialog.setCanceledOnTouchOutside(false);//触碰别的区域不会消失
        progressDialog.setCancelable(true);//点击返回时消失
        order_info_user_icon = findViewById(R.id.order_info_user_icon);
        order_info_user_name = findViewById(R.id.order_info_user_name);
        order_info_type = findViewById(R.id.order_info_type);
        order_info_type_name = findViewById(R.id.order_info_type_name);
        order_info_type_fs = findViewById(R.id.order_info_type_fs);
        order_info_type_time = findViewById(R.id.order_info_type_time);
        order_info_type_no = findViewById(R.id.order_info_type_no);
        order_info_type_make_time = findViewById(R.id.order_info_type_make_time);
        order_info_type_total_price = findViewById(R.id.order_info_type_total_price);
        order_info_type_cancel_yy_rl = findViewById(R.id.order_info_type_cancel_yy_rl);
        order_info_go_pay = findViewById(R.id.order_info_go_pay);
        order_info_type_remark = findViewById(R.id.order_info_type_remark);
        im_order_info_yfk_ll = findViewById(R.id.im_order_info_yfk_ll);
        order_info_cancel_tk = findViewById(R.id.order_info_cancel_tk);
        im_order_info_refund = findViewById(R.id.im_order_info_refund);
        cancel_order_reason = findViewById(R.id.cancel_order_reason);
        im_order_info_confirm = findViewById(R.id.im_order_info_confirm);
        im_order_info_refuse = findViewById(R.id.im_order_info_refuse);
        im_order_info_agree = findViewById(R.id.im_order_info_agree);
        order_info_cancel_order = findViewById(R.id.order_info_cancel_order);
        order_info_cancel_order_djd = findViewById(R.id.order_info_cancel_order_djd);
        order_info_wfk_ll = findViewById(R.id.order_info_wfk_ll);
        im_order_info_receiving_do_ll = findViewById(R.id.im_order_info_receiving_do_ll);
        im_order_info_receiving_order_ll = findViewById(R.id.im_order_info_receiving_order_ll);
        im_order_info_refuse_order = findViewById(R.id.im_order_info_refuse_order);
        im_order_info_agree_order = findViewById(R.id.im_order_info_agree_order);
        order_info_orderNo_copy = findViewById(R.id.order_info_orderNo_copy);
        order_info_go_evaluate_tv = findViewById(R.id.order_info_go_evaluate_tv);

        //去支付
        order_info_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coupon_id is cleared on each pay click, so a coupon picked in an earlier dialog
                // does not carry over, and the default payment is diamonds.
                coupon_id="";
                PayOrderDialog payOrderDialog = new PayOrderDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog,orderId,orderNo,coupons);
                payOrderDialog.show();
                payOrderDialog.setOnPlaceOrderCouponListener(new PayOrderDialog.OnPlaceOrderCouponListener() {
                    @Override
                    public void couponList() {
                        // The coupon dialog receives the current selection; a pick updates
                        // coupon_id, which payOrder later reads to choose the pay type.
                        CouponListDialog couponListDialog = new CouponListDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog,coupons,coupon_id);
                        couponListDialog.show();
                        couponListDialog.setOnSelectCouponListener(new CouponListDialog.OnSelectCouponListener() {
                            @Override
                            public void selectCoupon(String coupon_id1, String price) {
                                Log.e("优惠券-",coupon_id1+"====="+price);
                                coupon_id =coupon_id1;
                                // A non-empty coupon id shows that coupon's price as the discount.
                                // An empty one shows "0", which clears a discount set by an
                                // earlier pick.
                                if (!TextUtils.isEmpty(coupon_id)){
                                    payOrderDialog.setCouponPrice(price,coupons.size());
                                }else{
                                    payOrderDialog.setCouponPrice("0",coupons.size());
                                }
                            }
                        });
                    }
                });

                payOrderDialog.setPayOrderListener(new PayOrderDialog.PayOrderListener() {
                    @Override
                    public void pay( String type) {
                        // skillName, remark, chatImId and createTime come from the last details
                        // load and are used only in the chat notification sent after payment.
                        payOrder(skillName,remark,type,chatImId,createTime);
                        payOrderDialog.dismiss();

                    }
                });

            }
        });
        //退款
        im_order_info_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {

                // The progress dialog is shown before the reason dialog opens, and refundOrAct's
                // callbacks dismiss it once the request ends.
                if (progressDialog!=null&&!progressDialog.isShowing()){
                    progressDialog.show();
                }
                // Mode 2 of the reason dialog is used for a refund request; cancelling uses mode 1
                // and rejecting a refund uses mode 3.
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog, 2);
                cancelOrderDialog.show();
                cancelOrderDialog.setOnCancelOrderListener(new CancelOrderDialog.OnCancelOrderListener() {
                    @Override
                    public void cancel(String reason) {

                        // Sends act "refund" with the reason typed into the dialog.
                        refundOrAct(reason, "refund");
                    }
                });
            }
        });
        //取消退款
        order_info_cancel_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressDialog!=null&&!progressDialog.isShowing()){
                    progressDialog.show();
                }
                // Withdrawing a refund needs no reason, so an empty reason is sent with act
                // "cancel".
                refundOrAct("", "cancel");
            }
        });
        //确认订单
        im_order_info_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A confirmation prompt guards completion; the request is sent only from its
                // confirm callback, which also shows the progress dialog.
                ConfirmOrderTipsDialog confirmOrderTipsDialog = new ConfirmOrderTipsDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog);
                confirmOrderTipsDialog.show();
                confirmOrderTipsDialog.setOnConfirmOrderListener(new ConfirmOrderTipsDialog.OnConfirmOrderListener() {
                    @Override
                    public void confirmOrder() {
                        if (progressDialog!=null&&!progressDialog.isShowing()){
                            progressDialog.show();
                        }
                        orderConfirm();
                        confirmOrderTipsDialog.dismiss();
                    }
                });

            }
        });
        //拒用退款
        im_order_info_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reason from mode 3 goes only into the chat notification, because
                // RecevingOrderDo sends just the id and status to the server.
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog, 3);
                cancelOrderDialog.show();
                cancelOrderDialog.setOnCancelOrderListener(new CancelOrderDialog.OnCancelOrderListener() {
                    @Override
                    public void cancel(String reason) {
                        RecevingOrderDo(orderId, "reject",reason);
                    }
                });
            }
        });
        //同意退款
        im_order_info_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing to a refund needs no reason, so an empty one is passed.
                RecevingOrderDo(orderId, "agree","");
            }
        });
        //拒用订单
        im_order_info_refuse_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other party's accept or reject of the order is sent at once, without a
                // prompt.
                recevingUserOrder(orderId, "reject");
            }
        });
        //接受订单
        im_order_info_agree_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recevingUserOrder(orderId, "agree");
            }
        });
        //取消订单
        order_info_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cancel buttons open the reason dialog in mode 1 and call cancelOrder with
                // the entered reason.
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog, 1);
                cancelOrderDialog.show();
                cancelOrderDialog.setOnCancelOrderListener(new CancelOrderDialog.OnCancelOrderListener() {
                    @Override
                    public void cancel(String reason) {
                        cancelOrder(orderId,reason);
                    }
                });
            }
        });
        //取消订单02
        order_info_cancel_order_djd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is the one getOrderDetails shows to the placer while the order
                // awaits acceptance.
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog, 1);
                cancelOrderDialog.show();
                cancelOrderDialog.setOnCancelOrderListener(new CancelOrderDialog.OnCancelOrderListener() {
                    @Override
                    public void cancel(String reason) {
                        cancelOrder(orderId,reason);
                    }
                });
            }
        });
        //复制订单号
        order_info_orderNo_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number goes to the system clipboard as plain text, and a short toast
                // confirms the copy.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(orderNo);// 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                ToastUtils.showShort("复制成功");
            }
        });
        //评价
        order_info_go_evaluate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评价对话框
                EvaluateDialog evaluateDialog = new EvaluateDialog(getActivity(), R.style.home_vip_dialog,receving_Name,receving_UserIcon,skillName);
                evaluateDialog.show();
                evaluateDialog.setOnEvaluateListener(new EvaluateDialog.OnEvaluateListener() {
                    // The star count is sent as a string level; for example 4 stars becomes "4".
                    @Override
                    public void confirm(String content, int startCount) {
                        //提交评价
                        evaluateOrder(""+orderId,content,""+startCount);
                    }
                });
            }
        });
    }

    /**
     * 提交评价
     * @param id
     * @param content
     * @param level
     */
    private void evaluateOrder(String id, String content, String level) {
        // Posts the rating for the order and reloads details on success, so the rate button is
        // hidden once the server reports the order as rated. Failure is silent.
        EasyHttp.post(this)
                .api(new OrderRequest.EvaluateOrderApi()
                .setSkillOrderId(id)
                .setContent(content)
                .setLevel(level))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        getOrderDetails();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 取消订单
     * @param id
     * @param reason
     */
    private void cancelOrder(String id, String reason) {
        // Cancels with the given reason. On success it reloads details and notifies the peer with
        // order type 8, carrying the reason as the remark.
        EasyHttp.post(this)
                .api(new OrderRequest.CancelOrderApi()
                .setReason(reason)
                .setSkillOrderId(id))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        getOrderDetails();
                        //消息通知
                        CustomMsgBean customMsgBean = new CustomMsgBean();
                        customMsgBean.setMsgType(8);
                        customMsgBean.setOrderName(skillName);
                        customMsgBean.setOrderNo(orderNo);
                        customMsgBean.setOrderType(8);
                        customMsgBean.setOrderRemark(reason);
                        customMsgBean.setOrderId(orderId);
                        customMsgBean.setPlaceOrderTime(createTime);
                        sendCustomMsg(new Gson().toJson(customMsgBean),chatImId);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 接收订单或拒绝-接单人
     * @param id
     * @param status
     */
    private void recevingUserOrder(String id, String status) {
        // status is "agree" or "reject". On success, agree notifies with order type 6 and the
        // order remark; any other status notifies with order type 8 and a fixed rejection remark.
        EasyHttp.post(this)
                .api(new OrderRequest.RecevingUserApi()
                .setSkillOrderId(id)
                .setStatus(status))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        getOrderDetails();
                        //消息通知
                        CustomMsgBean customMsgBean = new CustomMsgBean();
                        // Any status other than "agree" takes the rejection branch.
                        if (status.equals("agree")){
                            customMsgBean.setMsgType(8);
                            customMsgBean.setOrderName(skillName);
                            customMsgBean.setOrderNo(orderNo);
                            customMsgBean.setOrderType(6);
                            customMsgBean.setOrderRemark(remark);
                            customMsgBean.setOrderId(orderId);
                            customMsgBean.setPlaceOrderTime(createTime);
                        }else{
                            customMsgBean.setMsgType(8);
                            customMsgBean.setOrderName(skillName);
                            customMsgBean.setOrderNo(orderNo);
                            customMsgBean.setOrderType(8);
                            customMsgBean.setOrderRemark("接单人拒绝接单");
                            customMsgBean.setOrderId(orderId);
                            customMsgBean.setPlaceOrderTime(createTime);
                        }
                        sendCustomMsg(new Gson().toJson(customMsgBean),chatImId);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 同意或拒绝退款
     * @param id
     * @param status
     * @param reason
     */
    private void RecevingOrderDo(String id, String status,String reason) {
        // Answers a pending refund with "agree" or "reject". On success details reload and the
        // peer is told with order type 7 and remark "-" for agree, or order type 5 with the reason
        // for reject.
        EasyHttp.post(this)
                .api(new OrderRequest.RecevingOrderApi()
                .setSkillOrderId(id)
                .setStatus(status))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        getOrderDetails();
                        //消息通知
                        CustomMsgBean customMsgBean = new CustomMsgBean();
                        if (status.equals("agree")){
                            customMsgBean.setMsgType(8);
                            customMsgBean.setOrderName(skillName);
                            customMsgBean.setOrderNo(orderNo);
                            customMsgBean.setOrderType(7);
                            customMsgBean.setOrderRemark("-");
                            customMsgBean.setOrderId(orderId);
                            customMsgBean.setPlaceOrderTime(createTime);
                        }else{
                            customMsgBean.setMsgType(8);
                            customMsgBean.setOrderName(skillName);
                            customMsgBean.setOrderNo(orderNo);
                            customMsgBean.setOrderType(5);
                            customMsgBean.setOrderRemark(reason);
                            customMsgBean.setOrderId(orderId);
                            customMsgBean.setPlaceOrderTime(createTime);
                        }

                        sendCustomMsg(new Gson().toJson(customMsgBean),chatImId);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 确认订单
     */
    private void orderConfirm() {
        // Confirms completion of the accepted order. Both callbacks dismiss the progress dialog
        // shown by the confirm prompt; success also reloads details and sends order type 4 with
        // the order remark.
        EasyHttp.post(this)
                .api(new OrderRequest.OrderConfirmApi()
                .setSkillOrderId(orderId))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        getOrderDetails();

                        //消息通知
                        CustomMsgBean customMsgBean = new CustomMsgBean();
                        customMsgBean.setMsgType(8);
                        customMsgBean.setOrderName(skillName);
                        customMsgBean.setOrderNo(orderNo);
                        customMsgBean.setOrderType(4);
                        customMsgBean.setOrderRemark(remark);
                        customMsgBean.setOrderId(orderId);
                        customMsgBean.setPlaceOrderTime(createTime);
                        sendCustomMsg(new Gson().toJson(customMsgBean),chatImId);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 退款申请或退款申请取消
     * @param reason
     * @param act
     */
    final void refundOrAct(String reason, String act) {
        // Files a refund (act "refund") or withdraws one (act "cancel") for orderId. Both
        // callbacks dismiss the progress dialog that the caller showed.
        EasyHttp.post(this)
                .api(new OrderRequest.OrderRefundApi()
                .setSkillOrderId(orderId)
                .setReason(reason)
                .setAct(act))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        getOrderDetails();

                        //消息通知
                        CustomMsgBean customMsgBean = new CustomMsgBean();
                        // Only a refund request fills in the order fields, using order type 3 and
                        // the order remark.
                        if (act.equals("refund")) {
                            customMsgBean.setMsgType(8);
                            customMsgBean.setOrderName(skillName);
                            customMsgBean.setOrderNo(orderNo);
                            customMsgBean.setOrderType(3);
                            customMsgBean.setOrderRemark(remark);
                            customMsgBean.setOrderId(orderId);
                            customMsgBean.setPlaceOrderTime(createTime);
                        }

                        sendCustomMsg(new Gson().toJson(customMsgBean),chatImId);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 支付订单
     * @param skillname
     * @param remark
     * @param ordernum
     * @param friendId
     * @param createTime2
     */
    private void payOrder(String skillname, String remark, String ordernum, String friendId, String createTime2) {
        // Pays with diamonds when no coupon is chosen and with the coupon otherwise; for example
        // coupon_id "" gives pay type "diamond", while "12" gives pay type "coupon" with user
        // coupon id "12".
        EasyHttp.post(this)
                .api(new OrderRequest.OrderPayApi()
                        .setPayType(TextUtils.isEmpty(coupon_id)?"diamond":"coupon")
                        .setUserCouponId(coupon_id)
                        .setOrderNum(ordernum))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // A null result sends nothing and shows no dialog. Otherwise the peer gets
                        // order type 2, the details reload and the success dialog opens.
                        if (result!=null){
                            //消息通知
                            CustomMsgBean customMsgBean = new CustomMsgBean();
                            customMsgBean.setMsgType(8);
                            customMsgBean.setOrderName(skillname);
                            customMsgBean.setOrderNo(ordernum);
                            customMsgBean.setOrderType(2);
                            customMsgBean.setOrderRemark(remark);
                            customMsgBean.setOrderId(orderId);
                            customMsgBean.setPlaceOrderTime(createTime2);
                            sendCustomMsg(new Gson().toJson(customMsgBean),friendId);
                            getOrderDetails();

                            // The success dialog is created and shown on the UI thread through
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //支付成功
                                    PaySuccessDialog paySuccessDialog = new PaySuccessDialog(ChatImOrderInfoActivity.this, R.style.home_vip_dialog);
                                    paySuccessDialog.show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 发送自定义消息
     */
    private void sendCustomMsg(String json,String friendId) {
        // Wraps the JSON in an IM custom message and sends it one-to-one to friendId with default
        // priority, plus offline push info for a receiver who is not online.
        Log.e("发送自定义消息",json);
        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildCustomMessage(json).getTimMessage();
        // The JSON is parsed back only to read msgType, which picks the push description; a type
        // outside 1 to 9 leaves the description empty.
        CustomMsgBean msgBean = new Gson().fromJson(json, CustomMsgBean.class);
        String content = "";
        switch (msgBean.getMsgType()){
            case 1:
                content = "[自定义表情]";
                break;
            case 2:
                content ="[普通礼物]";
                break;
            case 3:
                content ="对方请求添加你为好友";
                break;
            case 4:
                content ="[CP礼物]";
                break;
            case 5:
                content ="[掷骰子]";
                break;
            case 6:
                content ="发起了掷骰子邀请";
                break;
            case 7:
                content ="快来和我一起去这个房间玩啊";
                break;
            case 8:
                content ="[订单信息]";
                break;
            case 9:
                content ="[陪伴卡片]";
                break;
        }

        // The push title is the sender's own nickname, so the receiver sees who the message is
        // from.
        String title = SpConfigUtils.getNickName();
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setTitle(title);
        info.setDesc(content);
        info.setAndroidOPPOChannelID("wow");

        // The null argument is the group id, so the message goes to the single user; false means
        // it is also stored for offline delivery rather than sent to online users only.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, friendId, null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, info, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        Log.e("IM发送：",""+progress);
                    }

                    // Send errors are only logged; the order change has already succeeded on the
                    // server and is not rolled back.
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("IM发送：","失败："+code+"--"+desc);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                    }
                });
    }


    /**
     * Starts both loads at once; neither waits for the other, so coupons may arrive after the
     * details.
     */
    @Override
    protected void initData() {

        getOrderDetails();
        getCoupon();
    }

    /**
     * Loads the order, stores the peer data and the cached fields, then hides every action view
     * and shows only those that fit the status and the user's role.
     */
    private void getOrderDetails() {
        // Clears any progress dialog left open by the action that triggered this reload.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        EasyHttp.post(this)
                .api(new OrderRequest.OrderDetailsApi()
                .setSkillOrderId(orderId))
                .request(new OnHttpListener<HttpData<OrderDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderDetailsBean> result) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        if (result != null) {

                            receving_Name = result.getData().getNickname();
                            receving_UserIcon = result.getData().getAvatar();
                            // Picks the peer: if the current user id equals the order's user_id,
                            // the current user placed the order and the peer is receive_userid;
                            // otherwise the peer is user_id. For example user 100 viewing an order
                            // with user_id 100 and receive_userid 200 chats with 200.
                            if (SpConfigUtils.getUserId().equals(""+result.getData().getUser_id())){
                                chatImId =""+result.getData().getReceive_userid();
                            }else{
                                chatImId =""+result.getData().getUser_id();
                            }

                            ImageLoadHelper.glideShowCircleImageWithUrl(ChatImOrderInfoActivity.this,result.getData().getAvatar(),order_info_user_icon);
                            order_info_user_name.setText(result.getData().getNickname());
                            // All status-dependent views are hidden first, so a button shown for
                            // an earlier status does not stay visible after a reload.
                            order_info_type_cancel_yy_rl.setVisibility(View.GONE);
                            im_order_info_yfk_ll.setVisibility(View.GONE);
                            order_info_cancel_tk.setVisibility(View.GONE);
                            im_order_info_receiving_do_ll.setVisibility(View.GONE);
                            im_order_info_receiving_order_ll.setVisibility(View.GONE);
                            order_info_wfk_ll.setVisibility(View.GONE);
                            order_info_cancel_order_djd.setVisibility(View.GONE);
                            order_info_go_evaluate_tv.setVisibility(View.GONE);

                            skillName = result.getData().getSkill_name();
                            // createtime is in seconds; the 1000L factor forces long
                            // multiplication, so for example 1700000000 seconds becomes
                            // 1700000000000 milliseconds before formatting.
                            createTime = TimeUtils.millis2String(result.getData().getCreatetime() * 1000L);
                            remark = result.getData().getRemarks();

                            // Each case sets the status text and shows views by role, the placer
                            // being the user whose id equals user_id. Any status not listed leaves
                            // the status text as before and every action view hidden.
                            switch (result.getData().getStatus()) {
                                case 1://待付款
                                    order_info_type.setText("订单待付款");
                                    // Only the placer sees the unpaid row; for anyone else the pay
                                    // button is hidden.
                                    if (SpConfigUtils.getUserId().equals(""+result.getData().getUser_id())){
                                        order_info_wfk_ll.setVisibility(View.VISIBLE);
                                    }else{
                                        order_info_go_pay.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2://待接单
                                    order_info_type.setText("订单待接单");
                                    if ((""+result.getData().getUser_id()).equals(SpConfigUtils.getUserId())){
                                        order_info_cancel_order_djd.setVisibility(View.VISIBLE);
                                    }else{
                                        im_order_info_receiving_order_ll.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 3://已取消
                                    order_info_type.setText("订单已取消");
                                    order_info_type_cancel_yy_rl.setVisibility(View.VISIBLE);
                                    cancel_order_reason.setText(result.getData().getReason());
                                    break;
                                case 4://已完成
                                    order_info_type.setText("订单已完成");

                                    //评价
                                    if (result.getData().getIs_comment()==0){
                                        if (SpConfigUtils.getUserId().equals(""+result.getData().getUser_id())){
                                            order_info_go_evaluate_tv.setVisibility(View.VISIBLE);
                                        }else{
                                            order_info_go_evaluate_tv.setVisibility(View.GONE);
                                        }
                                    }else{
                                        order_info_go_evaluate_tv.setVisibility(View.GONE);
                                    }

                                    break;
                                case 5://退款申请中
                                    //先判断自己是否我申请中
                                    if ((""+result.getData().getUser_id()).equals(SpConfigUtils.getUserId())){
                                        order_info_type.setText("申请退款中");
                                        order_info_cancel_tk.setVisibility(View.VISIBLE);
                                    }else{
                                        order_info_type.setText("对方申请退款中");
                                        im_order_info_receiving_do_ll.setVisibility(View.VISIBLE);
                                    }
                                    order_info_type_cancel_yy_rl.setVisibility(View.VISIBLE);
                                    cancel_order_reason.setText(result.getData().getReason());
                                    break;
                                case 6://已接单
                                    order_info_type.setText("订单已接单");
                                    // Only the placer can confirm completion; the other party sees
                                    // no action for this status.
                                    if (SpConfigUtils.getUserId().equals(""+result.getData().getUser_id())){
                                        //确认订单
                                        im_order_info_yfk_ll.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 7://退款拒绝
                                    //先判断自己是否我申请中
                                    if ((""+result.getData().getUser_id()).equals(SpConfigUtils.getUserId())){
                                        order_info_type.setText("对方拒绝退款");
                                        order_info_cancel_tk.setVisibility(View.VISIBLE);
                                    }else{
                                        order_info_type.setText("拒绝退款");
                                    }
                                    break;
                            }

                            // These detail fields are filled for every status. The quantity line
                            // joins count and unit, so num 2 and price_unit "h" give "2*h", and
                            // the total gets the 钻石 suffix.
                            order_info_type_name.setText(result.getData().getSkill_name());
                            order_info_type_fs.setText(result.getData().getService_mode());
                            order_info_type_time.setText(result.getData().getNum()+"*"+result.getData().getPrice_unit());
                            order_info_type_no.setText(result.getData().getOrder_num());
                            order_info_type_make_time.setText(TimeUtils.millis2String(result.getData().getCreatetime() * 1000L));
                            order_info_type_total_price.setText(""+result.getData().getTotal_price()+"钻石");
                            order_info_type_remark.setText(result.getData().getRemarks());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the screen keeps its previous content, and only the progress
                        // dialog closes.
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}

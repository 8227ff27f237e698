/*
 * Shows a VIP purchase screen with the user's profile and membership expiry, a fixed grid of seven
 * privilege tiles that each open a detail dialog, and a grid of plans fetched from the server.
 * initData starts three independent requests that fill mList (plans), payTypeInfoBeans (payment
 * methods) and the header views. Selecting a plan marks one entry of mList and swaps three tag
 * icons. The pay button then reads that selection into payPrice and vip_level, opens
 * PayTypeDialog, and the chosen method drives payResult. An Alipay order is paid on a worker
 * thread whose result comes back through handler, while any other method opens the returned URL in
 * an outside app.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.me.entity.PayAmountEntity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.adapter.VipPrivilegeAdapter;
import com.elvevan.qqxq.ui.adapter.VipPrivilegePayTypeAdapter;
import com.elvevan.qqxq.ui.bean.PayResult;
import com.elvevan.qqxq.ui.bean.VipPayTypeInfoBean;
import com.elvevan.qqxq.ui.bean.VipPrivilegeBean;
import com.elvevan.qqxq.ui.bean.VipTypePayBean;
import com.elvevan.qqxq.ui.dialog.PayTypeDialog;
import com.elvevan.qqxq.ui.dialog.VipPrivilegeDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description android VIP特权活动
 */
public class VipPrivilegeActivity extends MyActivity {
    private ImageView vip_privilege_user_icon, vip_privilege_ry_icon, vip_privilege_gift_icon, vip_privilege_info_icon;
    private TextView vip_privilege_user_name, vip_privilege_user_vip_time, vip_privilege_pay_month, vip_privilege_pay_quarter, vip_privilege_pay_year, vip_privilege_pay;
    private RecyclerView vip_privilege_rv, vip_privilege_pay_list;
    private RelativeLayout vip_rl_1, vip_rl_2, vip_rl_3, vip_rl_4, vip_rl_5, vip_rl_6, vip_rl_7;
    private VipPrivilegeAdapter vipPrivilegeAdapter;
    private VipPrivilegePayTypeAdapter vipPrivilegePayTypeAdapter;
    /**
     * Only the number of entries matters to the privilege grid; it holds seven blank strings.
     */
    private List<String> list;
    /**
     * The same list object the plan adapter was built with; the isSelect flag of its entries is
     * the selection state that the pay button reads.
     */
    private List<VipTypePayBean> mList;
    /**
     * Payment methods handed to PayTypeDialog; empty until getVipPayType succeeds, then replaced
     * by the server list.
     */
    private List<VipPayTypeInfoBean> payTypeInfoBeans;
    /**
     * Price and level of the plan chosen at the last pay press, both sent by payResult; payPrice
     * starts empty, so the pay button stops early until a selected plan supplies one.
     */
    private String payPrice = "";
    private String vip_level;

    public VipPrivilegeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_privilege;
    }

    /**
     * Binds views, wires the pay button and tile clicks, and sets up both grids; the three lists
     * are created here, so the click handlers and request callbacks work on these instances.
     */
    @Override
    protected void initView() {
        vip_privilege_user_icon = findViewById(R.id.vip_privilege_user_icon);
        vip_privilege_user_name = findViewById(R.id.vip_privilege_user_name);
        vip_privilege_user_vip_time = findViewById(R.id.vip_privilege_user_vip_time);

        vip_privilege_pay_month = findViewById(R.id.vip_privilege_pay_month);
        vip_privilege_pay_quarter = findViewById(R.id.vip_privilege_pay_quarter);
        vip_privilege_pay_year = findViewById(R.id.vip_privilege_pay_year);

        vip_privilege_rv = findViewById(R.id.vip_privilege_rv);
        vip_privilege_pay_list = findViewById(R.id.vip_privilege_pay_list);

        vip_privilege_pay = findViewById(R.id.vip_privilege_pay);

        vip_privilege_ry_icon = findViewById(R.id.vip_privilege_ry_icon);
        vip_privilege_gift_icon = findViewById(R.id.vip_privilege_gift_icon);
        vip_privilege_info_icon = findViewById(R.id.vip_privilege_info_icon);

        vip_privilege_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scans every plan and copies the price and level of the selected one; if more
                // than one entry were flagged, the last one in list order would win.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        payPrice = mList.get(i).getPrice();
                        vip_level = mList.get(i).getLevel();
                    }
                }

                // Until a plan has supplied a price, a toast asks the user to choose an amount and
                // no dialog opens.
                if (TextUtils.isEmpty(payPrice)) {
                    ToastUtils.showShort("请选择充值金额");
                    return;
                }

                // A new dialog is built on every press and kept in payTypeDialog so the select
                // callback below can dismiss it.
                payTypeDialog = new PayTypeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog);
                payTypeDialog.show();

                // The methods and price are set after show(); payTypeInfoBeans is whatever
                // getVipPayType has stored by now, which may still be the empty list.
                if (payTypeDialog != null && payTypeDialog.isShowing()) {
                    payTypeDialog.setPayType(payTypeInfoBeans);
                    payTypeDialog.setPrice(payPrice);
                }

                payTypeDialog.setPayTypeOnSelectListener(new PayTypeDialog.payTypeOnSelectListener() {
                    @Override
                    public void pay(String payType) {
                        Log.e("支付方式==", payType);
                        if (payTypeDialog != null && payTypeDialog.isShowing()) {
                            payTypeDialog.dismiss();
                        }

                        // The dialog is closed before the order request starts; payType is the
                        // method string the dialog reports, and payResult branches on it.
                        payResult(payType);
                    }
                });
            }
        });


        vip_rl_1 = findViewById(R.id.vip_rl_1);
        vip_rl_2 = findViewById(R.id.vip_rl_2);
        vip_rl_3 = findViewById(R.id.vip_rl_3);
        vip_rl_4 = findViewById(R.id.vip_rl_4);
        vip_rl_5 = findViewById(R.id.vip_rl_5);
        vip_rl_6 = findViewById(R.id.vip_rl_6);
        vip_rl_7 = findViewById(R.id.vip_rl_7);

        // All seven tiles open the same dialog with the same style and pass no per-tile data.
        vip_rl_1.setOnClickListener((v) -> new VipPrivilegeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog).show());
        vip_rl_2.setOnClickListener((v) -> new VipPrivilegeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog).show());
        vip_rl_3.setOnClickListener((v) -> new VipPrivilegeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog).show());
        vip_rl_4.setOnClickListener((v) -> new VipPrivilegeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog).show());
        vip_rl_5.setOnClickListener((v) -> new VipPrivilegeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog).show());
        vip_rl_6.setOnClickListener((v) -> new VipPrivilegeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog).show());
        vip_rl_7.setOnClickListener((v) -> new VipPrivilegeDialog(VipPrivilegeActivity.this, R.style.home_vip_dialog).show());

        list = new ArrayList<>();
        mList = new ArrayList<>();
        payTypeInfoBeans = new ArrayList<>();

        // Seven blank strings give the three-column grid seven cells, laid out as rows of 3, 3 and
        // 1.
        for (int i = 0; i < 7; i++) {
            list.add("");
        }


        vip_privilege_rv.setLayoutManager(new GridLayoutManager(this, 3));
        vipPrivilegeAdapter = new VipPrivilegeAdapter(R.layout.item_vip_privilege_list, list);
        vipPrivilegeAdapter.openLoadAnimation();
        vip_privilege_rv.setAdapter(vipPrivilegeAdapter);
        vipPrivilegeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


            }
        });


        vip_privilege_pay_list.setLayoutManager(new GridLayoutManager(this, 3));
        vipPrivilegePayTypeAdapter = new VipPrivilegePayTypeAdapter(R.layout.item_vip_privilege_pay_type, mList);
        vipPrivilegePayTypeAdapter.openLoadAnimation();
        vip_privilege_pay_list.setAdapter(vipPrivilegePayTypeAdapter);
        vipPrivilegePayTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Every flag is cleared before the clicked one is set, so exactly one plan ends up
                // selected; notifyDataSetChanged redraws all cells because any of them may have
                // lost its mark.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(false);
                }

                mList.get(position).setSelect(true);
                vipPrivilegePayTypeAdapter.notifyDataSetChanged();

                // Positions 0, 1 and 2 each get their own rank and gift tags with the same info
                // tag; a fourth or later plan keeps whatever icons were already shown.
                switch (position) {
                    case 0:
                        vip_privilege_ry_icon.setImageResource(R.mipmap.vip_tag_zgbs);
                        vip_privilege_gift_icon.setImageResource(R.mipmap.vip_tag_yfzs);
                        vip_privilege_info_icon.setImageResource(R.mipmap.vip_tag_js);
                        break;

                    case 1:
                        vip_privilege_ry_icon.setImageResource(R.mipmap.vip_tag_zgzb);
                        vip_privilege_gift_icon.setImageResource(R.mipmap.vip_tag_jfzs);
                        vip_privilege_info_icon.setImageResource(R.mipmap.vip_tag_js);
                        break;

                    case 2:
                        vip_privilege_ry_icon.setImageResource(R.mipmap.vip_tag_hgjb);
                        vip_privilege_gift_icon.setImageResource(R.mipmap.vip_tag_nfzs);
                        vip_privilege_info_icon.setImageResource(R.mipmap.vip_tag_js);
                        break;
                }

            }
        });
    }

    @Override
    protected void initData() {
        // The three requests run independently and may finish in any order; each one fills only
        // its own views or fields.
        getVipInfo();
        getVipType();
        getVipPayType();
    }

    /**
     * Kept as a field so the anonymous select listener can reach the dialog it belongs to.
     */
    private PayTypeDialog payTypeDialog;

    /**
     * Creates the order on the server with the selected amount, method, level and device id. It
     * then hands payment either to Alipay or to an external view, depending on payType.
     */
    private void payResult(String payType) {
        ((PostRequest) EasyHttp.post(this)
                .api(new MeResquest.VipPayAmountApi()
                        .setAct("vip")
                        .setAmount(payPrice)
                        .setType(payType)
                        .setVipLevel(vip_level)
                        .setDeviceId()))
                .request(new OnHttpListener<HttpData<PayAmountEntity>>() {
                    @Override
                    public void onSucceed(HttpData<PayAmountEntity> result) {

                        if (payType.equals("alipay_app")) {

                            Runnable rableAli = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(VipPrivilegeActivity.this);
                                    // payV2 blocks until the Alipay flow ends, which is why it
                                    // runs on the thread started below; the order string comes
                                    // from the server response, and the returned map is posted to
                                    // handler as message 1001.
                                    Map<String, String> result1 = alipay.payV2(result.getData().getData(), true);
                                    Message msg = new Message();
                                    msg.what = 1001;
                                    msg.obj = result1;
                                    handler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(rableAli);
                            payThread.start();

                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // Other methods get a pay_url that ACTION_VIEW lets the system open;
                            // no payment result comes back to this activity on this path.
                            intent.setData(Uri.parse(result.getData().getPay_url()));
                            startActivity(intent); //启动浏览器
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * Fetches the payment methods that PayTypeDialog will offer.
     */
    private void getVipPayType() {

        ((PostRequest) EasyHttp.post(this)
                .api(new MeResquest.VipPayTypeInfoApi()))
                .request(new OnHttpListener<HttpData<List<VipPayTypeInfoBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<VipPayTypeInfoBean>> data) {
                        if (data != null) {
                            // Reassigning the field is enough because the dialog reads it only
                            // when the pay button is pressed.
                            payTypeInfoBeans = data.getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Loads the purchasable plans into the plan grid.
     */
    private void getVipType() {

        ((PostRequest) EasyHttp.post(this)
                .api(new MeResquest.VipPayTypeApi()))
                .request(new OnHttpListener<HttpData<List<VipTypePayBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<VipTypePayBean>> data) {

                        if (data != null) {
                            // Appends into mList instead of replacing it, so the list read by the
                            // click handlers and the pay button stays the adapter's data.
                            mList.addAll(data.getData());
                            vipPrivilegePayTypeAdapter.setNewData(mList);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Loads the current user's nickname, avatar and VIP state into the header.
     */
    private void getVipInfo() {
        ((PostRequest) EasyHttp.post(this)
                .api(new MeResquest.VipInfoApi()
                        .setUserId(SpConfigUtils.getUserId())))
                .request(new OnHttpListener<HttpData<VipPrivilegeBean>>() {
                    @Override
                    public void onSucceed(HttpData<VipPrivilegeBean> result) {

                        if (result != null) {
                            // Views are updated through runOnUiThread, so the update does not
                            // depend on the thread the callback arrives on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vip_privilege_user_name.setText(result.getData().getNickname());
                                    ImageLoadHelper.glideShowCircleImageWithUrl(VipPrivilegeActivity.this, result.getData().getAvatar(), vip_privilege_user_icon);

                                    // A level of 0 shows the not-yet-activated text. Otherwise
                                    // end_time is taken as seconds and multiplied by 1000L into
                                    // milliseconds (90 becomes 90000), and the long literal keeps
                                    // the product in long arithmetic.
                                    if (result.getData().getVip_level() != 0) {
                                        vip_privilege_user_vip_time.setText(TimeUtils.millis2String(result.getData().getEnd_time() * 1000L));
                                    } else {
                                        vip_privilege_user_vip_time.setText("暂未开通");
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Created along with the activity, so messages are handled on that thread; it carries the
     * Alipay result from the payment thread back to where toast and finish can run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1001, the one the payment thread sends, is handled; obj is the raw
            // result map from payV2.
            if (msg.what == 1001) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                Log.e("Pay", "payResult:" + payResult);
                Log.e("Pay", "resultInfo:" + resultInfo);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success the activity closes; any other status leaves it open for another
                    // attempt.
                    toast("支付成功");
                    finish();
                } else {
                    toast("支付失败");
                }
            }
        }
    };
}

/*
 * Shows one round of a goods draw, lets the user pick how many entries to buy, and places the
 * order with either diamonds or a matching coupon. initView binds the views and click handlers,
 * and initData starts loadGoodsInfo. Its reply fills the goods, progress, countdown or winner
 * panels and sets the shared state the handlers read: price, surplusNum, goods_price and next_id.
 * The add, reduce and input handlers bound joinNum by 1 and surplusNum, and makeOrder sends it
 * with the current id. A successful order, the end of a countdown or a switch to the next round
 * each call loadGoodsInfo again, which in turn refreshes the balance and the coupon choice.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cn.iwgang.countdownview.CountdownView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.me.entity.UserCenterEntity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.CommonRequest;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.adapter.ShopDrawPageAdapter;
import com.elvevan.qqxq.ui.bean.CouponInfoBean;
import com.elvevan.qqxq.ui.bean.MakeOrderBean;
import com.elvevan.qqxq.ui.bean.ShopDrawInfoBean;
import com.elvevan.qqxq.ui.dialog.InputDialog;
import com.elvevan.qqxq.ui.fragment.HistoryWinsFragment;
import com.elvevan.qqxq.widget.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class ShopDrawGoodInfoActivity extends MyActivity {
    /**
     * Goods id of the round on display; read from the goodsId extra in initView, replaced by
     * next_id when the user moves to the next round, and sent with every goods-info and order
     * request.
     */
    private String id = "";
    private TabLayout tl_shop_draw_tab;
    private CustomViewPager vp_shop_draw_pager;
    private ShopDrawPageAdapter shopDrawPageAdapter;
    private List<Fragment> mList;
    private CountdownView time_prize_content_item;
    private ImageView shop_draw_goods_icon;
    private TextView shop_draw_goods_name;
    private TextView shop_draw_goods_price;
    private LinearLayout goods_info_ll;
    private RelativeLayout timerTask_rl;
    private ImageView goods_info_icon;
    private TextView goods_info_name;
    private ProgressBar progress_bar_crowd_fund;
    private TextView goods_info_buy_total;
    private TextView goods_info_buy_sy;
    private TextView goods_info_buy;
    private TextView shop_draw_buy_num;
    private TextView number_add;
    private TextView number_reduce;
    private TextView goods_info_make_order;
    private RelativeLayout lucky_info_rl;
    private ImageView prize_info_zj_icon;
    private TextView prize_info_zj_name;
    private TextView prize_info_zj_code;
    private TextView prize_info_zj_number;
    private TextView bottom_price;
    private TextView bottom_cs;
    private TextView goods_info_ye_tv;
    private LinearLayout goods_info_have_coupons_ll;
    /**
     * Entries still open in the current round, computed in loadGoodsInfo as total_need_people
     * minus surplus_people; it stays 0 until the first reply, so the add button refuses any
     * increase before then.
     */
    private int surplusNum = 0;
    private ImageView bottom_icon;
    private TextView prize_info_zj_my;
    private RelativeLayout bottom_next_rl;
    private TextView bottom_next_qs;
    private TextView bottom_next_join;
    private LinearLayout goods_info_bottom_ll;
    /**
     * Number of entries the user will buy; starts at 1, the reduce button never takes it below 1,
     * and it keeps its value across reloads.
     */
    private int joinNum = 1;
    /**
     * Per-entry price string from the last goods reply; null until then, and parsed as an int
     * whenever a handler recomputes the cost label.
     */
    private String price;
    private CardView card_view_cv;
    private TextView bottom_price_tv;
    private TextView goods_info_ye_tv_new;
    private TextView bottom_price_tv_new;
    /**
     * Id of the following round, taken from on_id when the current round has ended;
     * bottom_next_join switches the screen to it.
     */
    private int next_id = 0;
    /**
     * Id of the coupon picked by getCoupon and sent with coupon orders; stays empty until a coupon
     * has matched.
     */
    private String coupon_id = "";
    private TextView confirm_order_type_coupon;
    private TextView goods_info_coupons_tv;
    private RelativeLayout confirm_order_coupon_rl;
    /**
     * Goods price as an int, compared with a coupon's coupon_money in getCoupon; loadGoodsInfo
     * overwrites the default 100 before it requests coupons.
     */
    private int goods_price = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Layout id handed to the base activity; every findViewById in initView looks inside this
     * layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_draw_good_info;
    }

    /**
     * Reads the goods id, binds the views, builds the one-tab history pager for that id and wires
     * every click handler; the network requests start later, in initData.
     */
    @Override
    protected void initView() {
        id = getIntent().getStringExtra("goodsId");
        tl_shop_draw_tab = findViewById(R.id.tl_shop_draw_tab);
        vp_shop_draw_pager = findViewById(R.id.vp_shop_draw_pager);
        time_prize_content_item = findViewById(R.id.time_prize_content_item);
        shop_draw_goods_icon = findViewById(R.id.shop_draw_goods_icon);
        shop_draw_goods_name = findViewById(R.id.shop_draw_goods_name);
        shop_draw_goods_price = findViewById(R.id.shop_draw_goods_price);
        goods_info_ll = findViewById(R.id.goods_info_ll);
        timerTask_rl = findViewById(R.id.timerTask_rl);
        goods_info_icon = findViewById(R.id.goods_info_icon);
        goods_info_name = findViewById(R.id.goods_info_name);
        progress_bar_crowd_fund = findViewById(R.id.progress_bar_crowd_fund);
        goods_info_buy_total = findViewById(R.id.goods_info_buy_total);
        goods_info_buy_sy = findViewById(R.id.goods_info_buy_sy);
        goods_info_buy = findViewById(R.id.goods_info_buy);
        shop_draw_buy_num = findViewById(R.id.shop_draw_buy_num);
        number_add = findViewById(R.id.number_add);
        number_reduce = findViewById(R.id.number_reduce);
        goods_info_make_order = findViewById(R.id.goods_info_make_order);
        lucky_info_rl = findViewById(R.id.lucky_info_rl);
        prize_info_zj_icon = findViewById(R.id.prize_info_zj_icon);
        prize_info_zj_name = findViewById(R.id.prize_info_zj_name);
        prize_info_zj_code = findViewById(R.id.prize_info_zj_code);
        prize_info_zj_number = findViewById(R.id.prize_info_zj_number);
        bottom_price = findViewById(R.id.bottom_price);
        bottom_cs = findViewById(R.id.bottom_cs);
        goods_info_ye_tv = findViewById(R.id.goods_info_ye_tv);
        goods_info_have_coupons_ll = findViewById(R.id.goods_info_have_coupons_ll);
        bottom_icon = findViewById(R.id.bottom_icon);
        prize_info_zj_my = findViewById(R.id.prize_info_zj_my);
        bottom_next_rl = findViewById(R.id.bottom_next_rl);
        bottom_next_qs = findViewById(R.id.bottom_next_qs);
        bottom_next_join = findViewById(R.id.bottom_next_join);
        goods_info_bottom_ll = findViewById(R.id.goods_info_bottom_ll);
        card_view_cv = findViewById(R.id.card_view_cv);
        bottom_price_tv = findViewById(R.id.bottom_price_tv);
        goods_info_ye_tv_new = findViewById(R.id.goods_info_ye_tv_new);
        bottom_price_tv_new = findViewById(R.id.bottom_price_tv_new);
        confirm_order_type_coupon = findViewById(R.id.confirm_order_type_coupon);
        goods_info_coupons_tv = findViewById(R.id.goods_info_coupons_tv);
        confirm_order_coupon_rl = findViewById(R.id.confirm_order_coupon_rl);
        mList = new ArrayList<>();
        // The history fragment is created with the id current at this moment, so it has to be
        // rebuilt whenever id changes, as bottom_next_join does.
        mList.add(HistoryWinsFragment.getInstance(id));
        shopDrawPageAdapter = new ShopDrawPageAdapter(getSupportFragmentManager(),mList);
        vp_shop_draw_pager.setAdapter(shopDrawPageAdapter);
        tl_shop_draw_tab.setupWithViewPager(vp_shop_draw_pager);
        // getTabAt(0) exists because setupWithViewPager created one tab for the single page in
        // mList.
        tl_shop_draw_tab.getTabAt(0).select();
        tl_shop_draw_tab.setTabMode(TabLayout.MODE_FIXED);
        tl_shop_draw_tab.setTabGravity(TabLayout.GRAVITY_FILL);
        confirm_order_coupon_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CouponActivity.class);
            }
        });
        shop_draw_buy_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user type an entry count; the value is accepted only if it does not
                // exceed surplusNum.
                new InputDialog.Builder(ShopDrawGoodInfoActivity.this)
                        .setHint("请输入购买数量")
                        .setInputTypeNUmber()
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                // Empty input leaves joinNum and the labels unchanged.
                                if (content == null || content.isEmpty()){
                                    return;
                                }
                                // Example: with surplusNum 30, typing 12 sets joinNum to 12 and,
                                // if price is "5", the cost label to 60; typing 31 only shows the
                                // toast.
                                if (Integer.parseInt(content) <= surplusNum){
                                    shop_draw_buy_num.setText(content);
                                    joinNum = Integer.parseInt(content);
                                    // price is still null before the first goods reply, so the
                                    // cost label is only recomputed once it is known.
                                    if (price != null){
                                        bottom_price.setText("消耗"+(joinNum*Integer.parseInt(price))+"钻石");
                                    }
                                }else {
                                    toast("参与次数大于剩余次数");
                                }
                            }
                        }).show();
            }
        });
        number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only while below surplusNum: with surplusNum 3 and joinNum 3 the
                // toast shows and nothing changes.
                if (joinNum<surplusNum){
                    joinNum++;
                    shop_draw_buy_num.setText(joinNum+"");
                    // Cost is joinNum times the per-entry price, e.g. 4 entries at "5" show 20.
                    bottom_price.setText("消耗"+(joinNum*Integer.parseInt(price))+"钻石");
                }else {
                    toast("参与次数大于剩余次数");
                }
            }
        });
        number_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 this button only shows a toast, so it cannot take the count below one.
                if (joinNum<=1){
                    toast("最少参与一次");
                }else {
                    joinNum--;
                    shop_draw_buy_num.setText(joinNum+"");
                    bottom_price.setText("消耗"+(joinNum*Integer.parseInt(price))+"钻石");
                }
            }
        });
        goods_info_make_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Diamond payment sends an empty coupon id.
                makeOrder("diamond","");
            }
        });
        goods_info_coupons_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coupon payment sends the id chosen by getCoupon, which is empty until a coupon
                // has matched goods_price.
                makeOrder("coupon",coupon_id);
            }
        });
        bottom_next_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the screen to the next round: id becomes next_id, the goods data is
                // reloaded, and the pager gets a new adapter and fragment so the history tab uses
                // the new round's id.
                id = "" + next_id;
                loadGoodsInfo();
                mList = new ArrayList<>();
                mList.add(HistoryWinsFragment.getInstance(id));
                shopDrawPageAdapter = new ShopDrawPageAdapter(getSupportFragmentManager(),mList);
                vp_shop_draw_pager.setAdapter(shopDrawPageAdapter);
                // The tabs are linked again because the pager now has a different adapter; the tab
                // is then selected and styled as in the first setup.
                tl_shop_draw_tab.setupWithViewPager(vp_shop_draw_pager);
                tl_shop_draw_tab.getTabAt(0).select();
                tl_shop_draw_tab.setTabMode(TabLayout.MODE_FIXED);
                tl_shop_draw_tab.setTabGravity(TabLayout.GRAVITY_FILL);
            }
        });
        findViewById(R.id.prize_info_calc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current id, so after a switch of rounds the details screen opens for
                // the new round.
                startActivity(new Intent(ShopDrawGoodInfoActivity.this,CalculationDetailsActivity.class).putExtra("id",id));
            }
        });
    }

    /**
     * Posts a buy request for the current id with pay type p ("diamond" or "coupon" from the
     * handlers), the coupon id and joinNum as a string. On success it reloads the goods so
     * progress, remaining count and coupon state reflect the purchase.
     */
    private void makeOrder(String p, String coupId) {
        EasyHttp.post(this)
                .api(new CommonRequest.BuyGoodsApi()
                        .setId(id)
                .setPayType(p)
                .setUserCouponId(coupId)
                .setNum(""+joinNum)
                )
                .request(new OnHttpListener<HttpData<MakeOrderBean>>() {

                    @Override
                    public void onSucceed(HttpData<MakeOrderBean> result) {
                        toast("许愿成功");
                        loadGoodsInfo();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure message containing 充值 also calls getRechargeNumList; every
                        // other failure only shows its message.
                        if (e.getMessage().contains("充值")){
                            toast(e.getMessage());
                            getRechargeNumList();
                        }else {
                            toast(e.getMessage());
                        }

                    }
                });
    }

    @Override
    protected void initData() {
        // loadGoodsInfo also calls getUserInfo once its reply arrives, so the balance is requested
        // twice when the screen first opens.
        loadGoodsInfo();
        getUserInfo();
    }

    /**
     * Requests the first page of up to 20 coupons of type "2" and checks only the first entry:
     * when its coupon_money equals goods_price, its id goes into coupon_id and the coupon section
     * replaces the diamond bar, otherwise the diamond bar shows. A null reply or null data leaves
     * both sections as they were, and failures are ignored.
     */
    private void getCoupon(){
        EasyHttp.post(this)
                .api(new MeResquest.CouponListApi()
                        .setListRows("20")
                        .setPage("1")
                        .setType("2")
                )
                .request(new OnHttpListener<HttpData<CouponInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<CouponInfoBean> result) {
                        if (result!=null&&result.getData()!=null){
                            if (result.getData().getData()!=null&&result.getData().getData().size()>0){
                                if (result.getData().getData().size()>0){
                                    // Example: goods_price 100 and a first coupon worth 100 switch
                                    // to coupon payment; a first coupon worth 50 keeps diamond
                                    // payment.
                                    if (goods_price == result.getData().getData().get(0).getCoupon_money()){
                                        coupon_id = ""+result.getData().getData().get(0).getId();
                                        goods_info_have_coupons_ll.setVisibility(View.VISIBLE);
                                        goods_info_bottom_ll.setVisibility(View.GONE);
                                        // The label takes that coupon's coupon_num as the count of
                                        // usable coupons.
                                        confirm_order_type_coupon.setText(result.getData().getData().get(0).getCoupon_num()+"张抵用券可用");
                                    }else {
                                        goods_info_have_coupons_ll.setVisibility(View.GONE);
                                        goods_info_bottom_ll.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else {
                                // An empty coupon list falls back to diamond payment.
                                goods_info_have_coupons_ll.setVisibility(View.GONE);
                                goods_info_bottom_ll.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
    /**
     * Fetches the user centre data and writes the wallet balance into both balance labels;
     * failures are ignored.
     */
    private void getUserInfo(){
        EasyHttp.post(this).api(new MeResquest.UserCenterApi()).request(new OnHttpListener<HttpData<UserCenterEntity>>() {
            @Override
            public void onSucceed(HttpData<UserCenterEntity> result) {
                goods_info_ye_tv.setText("钱包余额："+result.getData().getMoney());
                goods_info_ye_tv_new.setText("钱包余额："+result.getData().getMoney());
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }
    /**
     * Fetches the round for id and redraws the screen from it. It also sets the state the other
     * handlers depend on (goods_price, price, surplusNum, next_id) and starts getUserInfo and
     * getCoupon. Failures and null data leave the screen as it was.
     */
    private void loadGoodsInfo(){
        EasyHttp.post(this).api(new CommonRequest.ShopDrawGoodsInfoIndexApi().setId(id)).request(new OnHttpListener<HttpData<ShopDrawInfoBean>>() {
            @Override
            public void onSucceed(HttpData<ShopDrawInfoBean> result) {
                if (result!=null&&result.getData()!=null){
                    // goods_price is set before getCoupon is called, so the coupon match compares
                    // against this round's price; parseInt needs the price string to be a plain
                    // integer.
                    goods_price = Integer.parseInt(result.getData().getPrice());
                    getUserInfo();
                    getCoupon();
                    bottom_price_tv.setText(result.getData().getPrice()+"钻石");
                    bottom_price_tv_new.setText(result.getData().getPrice()+"钻石");
                    price=result.getData().getPrice();
                    // At first the cost label shows gift_price, not joinNum times price; the
                    // handlers overwrite it once the count changes.
                    bottom_price.setText("消耗"+result.getData().getGift_price()+"钻石");
                    ImageLoadHelper.glideShowCornerImageWithUrl(ShopDrawGoodInfoActivity.this, result.getData().getShow_img(),bottom_icon);
                    // Remaining entries are total_need_people minus surplus_people, e.g. 50 and 20
                    // give 30; the same difference is stored in surplusNum below.
                    bottom_cs.setText("剩余"+(result.getData().getTotal_need_people()-result.getData().getSurplus_people())+"人次");
                    ImageLoadHelper.glideShowCornerImageWithUrl(ShopDrawGoodInfoActivity.this, result.getData().getShow_img(),shop_draw_goods_icon);
                    shop_draw_goods_name.setText("宝箱["+result.getData().getCurrent_period()+"]\t"+result.getData().getName());
                    // replace drops a ".00" part, so "10.00" is shown as 10.
                    shop_draw_goods_price.setText(result.getData().getGift_price().replace(".00","")+"钻石");
                    goods_info_buy.setText(result.getData().getSurplus_people()+"");
                    ImageLoadHelper.glideShowCornerImageWithUrl(ShopDrawGoodInfoActivity.this, result.getData().getShow_img(),goods_info_icon);
                    goods_info_name.setText("第"+result.getData().getCurrent_period()+"期 "+(result.getData().getName()));
                    // Progress is surplus_people as a percentage of total_need_people, and zero or
                    // negative values show 0. Example: 20 of 50 gives 0.4 times 100, cast to 40.
                    if (result.getData().getSurplus_people()<=0){
                        progress_bar_crowd_fund.setProgress((int)0);
                    }else {
                        progress_bar_crowd_fund.setProgress((int)(Double.parseDouble(result.getData().getSurplus_people()+"")/Double.parseDouble(result.getData().getTotal_need_people()+"")*100));
                    }
                    goods_info_buy_total.setText(result.getData().getTotal_need_people()+"");
                    goods_info_buy_sy.setText((result.getData().getTotal_need_people()-result.getData().getSurplus_people())+"");
                    surplusNum = result.getData().getTotal_need_people()-result.getData().getSurplus_people();
                    // joinNum is not reset here, so the count chosen before the reload is shown
                    // again.
                    shop_draw_buy_num.setText(""+joinNum);
                    // is_end 1 means the round is over: the buy card is hidden, and the next-round
                    // bar offers on_id, labelled with current_period plus 1.
                    if (result.getData().getIs_end()==1){
                        bottom_next_rl.setVisibility(View.VISIBLE);
                        card_view_cv.setVisibility(View.GONE);
                        bottom_next_qs.setText("[宝箱"+(result.getData().getCurrent_period()+1)+"]正在进行中");
                        next_id= result.getData().getOn_id();
                        // A future end_time means the draw is still counting down; otherwise the
                        // winner panel is filled. Example: end_time 1000 and nowtime 940 start a
                        // 60000 ms countdown.
                        if (result.getData().getEnd_time()-result.getData().getNowtime()>0){
                            timerTask_rl.setVisibility(View.VISIBLE);
                            lucky_info_rl.setVisibility(View.GONE);
                            // server times are in seconds, the countdown takes milliseconds
                            time_prize_content_item.start((result.getData().getEnd_time() - result.getData().getNowtime()) * 1000);
                            // When the countdown finishes, the timer is hidden and the round is
                            // reloaded, so the screen shows the server's state after the end time.
                            time_prize_content_item.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    timerTask_rl.setVisibility(View.GONE);
                                    loadGoodsInfo();
                                }
                            });
                        }else {
                            timerTask_rl.setVisibility(View.GONE);
                            lucky_info_rl.setVisibility(View.VISIBLE);
                            ImageLoadHelper.glideShowCornerImageWithUrl(ShopDrawGoodInfoActivity.this, result.getData().getAvatar(),prize_info_zj_icon);
                            prize_info_zj_name.setText(result.getData().getNickname());
                            prize_info_zj_code.setText(result.getData().getUser_code());
                            prize_info_zj_number.setText("本期参与："+ result.getData().getTotal_need_people()+"人次");
                            prize_info_zj_my.setText(result.getData().getBuy_number()+"个");
                        }
                    }else {
                        // An open round shows only the buy card; both result panels and the
                        // next-round bar are hidden.
                        lucky_info_rl.setVisibility(View.GONE);
                        timerTask_rl.setVisibility(View.GONE);
                        card_view_cv.setVisibility(View.VISIBLE);
                        bottom_next_rl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }
}

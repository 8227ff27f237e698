/*
 * Shows coupons from MeResquest.CouponListApi, with type "0" and 20 rows per page, in a
 * pull-to-refresh RecyclerView with a hint layout. initView creates the adapter over an empty
 * list. initData makes the first request and wires refresh and load-more, which set the shared
 * page field before calling getCoupon. The callback reads page to choose between replacing the
 * rows with finishRefresh and appending them with finishLoadMore. Empty first pages hand mList to
 * the adapter and show the empty state.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.adapter.CouponListAdapter;
import com.elvevan.qqxq.ui.bean.CouponInfoBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends MyActivity implements StatusAction {
    private HintLayout coupon_hint;
    private RecyclerView coupons_rv;
    private SmartRefreshLayout coupon_smart;
    /**
     * Backing list given to the adapter at construction; a refresh swaps in a new empty list,
     * which empty first-page results then pass to setNewData.
     */
    private List<CouponInfoBean.DataBean> mList;
    /**
     * One-based page sent with each request; page <= 1 in the callbacks selects the refresh
     * branch.
     */
    private int page = 1;
    private CouponListAdapter couponListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        coupon_hint = findViewById(R.id.coupon_hint);
        coupons_rv = findViewById(R.id.coupons_rv);
        coupon_smart = findViewById(R.id.coupon_smart);
        mList = new ArrayList<>();
        coupons_rv.setLayoutManager(new LinearLayoutManager(this));
        couponListAdapter = new CouponListAdapter(R.layout.item_coupons, mList);
        couponListAdapter.openLoadAnimation();
        coupons_rv.setAdapter(couponListAdapter);
    }

    @Override
    protected void initData() {
        // The first load runs with page at 1, so its callback finishes a refresh and replaces the
        // rows.
        getCoupon();
        coupon_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Gives an empty refresh result a fresh empty list to hand to setNewData in the
                // callback.
                mList = new ArrayList<>();
                getCoupon();
            }
        });
        coupon_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                getCoupon();
            }
        });
    }

    private void getCoupon(){
        // Page is sent as a string alongside a fixed 20 rows and type "0".
        PostRequest request = EasyHttp.post(this)
                .api(new MeResquest.CouponListApi()
                        .setListRows("20")
                        .setPage("" + page)
                        .setType("0"));
        request.request(new OnHttpListener<HttpData<CouponInfoBean>>() {

            @Override
            public void onSucceed(HttpData<CouponInfoBean> result) {
                // A non-null result splits first on whether rows came back, then on page, to pick
                // the adapter update and the spinner to finish.
                if (result != null) {
                    if (result.getData() != null) {
                        if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                            // showComplete runs for both first and later pages that return rows.
                            showComplete();
                            if (page <= 1) {
                                couponListAdapter.setNewData(result.getData().getData());
                                coupon_smart.finishRefresh();
                            } else {
                                // Later pages are appended, and page keeps its advanced value.
                                couponListAdapter.addData(result.getData().getData());
                                coupon_smart.finishLoadMore();
                            }
                        } else {
                            if (page <= 1) {
                                showEmpty();
                                // An empty first page shows the empty state and sets the adapter
                                // to mList, which after a refresh is the new empty list.
                                couponListAdapter.setNewData(mList);
                                coupon_smart.finishRefresh();
                            } else {
                                // An empty later page only stops the spinner; page is not stepped
                                // back, so the next load-more asks for the page after it.
                                coupon_smart.finishLoadMore();
                            }
                        }
                    } else {
                        if (page <= 1) {
                            showEmpty();
                            couponListAdapter.setNewData(mList);
                            coupon_smart.finishRefresh();
                        } else {
                            coupon_smart.finishLoadMore();
                        }
                    }
                }
            }

            // On failure the running indicator is stopped and a load-more page is given back.
            @Override
            public void onFail(Exception e) {
                if (page <= 1) {
                    // Passing false to SmartRefreshLayout's finish methods reports the refresh or
                    // load as unsuccessful.
                    coupon_smart.finishRefresh(false);
                } else {
                    // For example, a failed load of page 3 sets page back to 2, so the next
                    // load-more requests page 3 again.
                    page -= 1;
                    coupon_smart.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        return coupon_hint;
    }
}

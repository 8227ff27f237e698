/*
 * Fragment that lists orders fetched with type "receive", status "0" and twenty rows per page.
 * Above the list it shows this month's income, order count and comment count. Pull to refresh
 * resets page to 1 and load-more increments it. Each response replaces the list on page 1 or is
 * appended on later pages, and the month totals update from any response that has a data object.
 * An empty first page, or a response with no data, shows the empty state through StatusAction on
 * place_order_hint. Tapping an order opens ChatImOrderInfoActivity with its order number and id.
 * getInstance returns one shared instance.
 */
package com.elvevan.qqxq.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.OrderRequest;
import com.elvevan.qqxq.ui.activity.ChatImOrderInfoActivity;
import com.elvevan.qqxq.ui.adapter.PlaceOrderAdapter;
import com.elvevan.qqxq.ui.bean.RecevingOrdersBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderFragment extends MyFragment<MyActivity> implements StatusAction {
    private static PlaceOrderFragment instance;
    private RecyclerView place_order_rv;
    private SmartRefreshLayout place_order_smart;
    private HintLayout place_order_hint;
    private List<RecevingOrdersBean.DataBean> mList;
    private PlaceOrderAdapter placeOrderAdapter;
    /**
     * Page being requested. At 1 the response replaces the list, and anything higher appends. For
     * example, after two load-mores page is 3, and a refresh sets it back to 1.
     */
    private int page = 1;
    private TextView month_total_price;
    private TextView month_total_order;
    private TextView month_total_evaluate;

    public static PlaceOrderFragment getInstance() {
        if (instance == null) {
            instance = new PlaceOrderFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place_order;
    }

    @Override
    protected void initView() {
        place_order_rv = (RecyclerView) findViewById(R.id.place_order_rv);
        place_order_smart = (SmartRefreshLayout) findViewById(R.id.place_order_smart);
        place_order_hint = (HintLayout) findViewById(R.id.place_order_hint);
        month_total_price = (TextView) findViewById(R.id.month_total_price);
        month_total_order = (TextView) findViewById(R.id.month_total_order);
        month_total_evaluate = (TextView) findViewById(R.id.month_total_evaluate);
        mList = new ArrayList<>();
        if (place_order_rv != null) {
            place_order_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        placeOrderAdapter = new PlaceOrderAdapter(R.layout.item_place_order, mList);
        if (placeOrderAdapter != null) {
            placeOrderAdapter.openLoadAnimation();
        }
        if (place_order_rv != null) {
            place_order_rv.setAdapter(placeOrderAdapter);
        }
        if (placeOrderAdapter != null) {
            placeOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The order id is sent as a string extra, for example id 7 becomes "7". The
                    // order number is passed exactly as getOrder_num returns it.
                    RecevingOrdersBean.DataBean bean = (RecevingOrdersBean.DataBean) adapter.getData().get(position);
                    startActivity(new Intent(getActivity(), ChatImOrderInfoActivity.class)
                            .putExtra("orderNo", bean.getOrder_num())
                            .putExtra("orderId", bean.getId() + ""));
                }
            });
        }
    }

    @Override
    protected void initData() {
        // The first request goes out before the listeners are attached. page is still 1 here, so
        // its response replaces the list.
        getMineOrderList();
        // Pull to refresh restarts from page 1, so its response replaces the rows and stops the
        // refresh indicator.
        place_order_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getMineOrderList();
            }
        });
        place_order_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is bumped before the request; if the request fails onFail steps it back,
                // so the next load-more asks for the same page again.
                page++;
                getMineOrderList();
            }
        });
    }

    /**
     * Requests one page and updates the totals, the rows, the empty or content state and the
     * refresh or load-more indicator from the answer.
     */
    private void getMineOrderList() {
        EasyHttp.post(this)
                .api(new OrderRequest.MineOrderListApi()
                        .setType("receive")
                        .setStatus("0")
                        .setPage(page + "")
                        .setListRows("20"))
                .request(new OnHttpListener<HttpData<RecevingOrdersBean>>() {
                    @Override
                    public void onSucceed(HttpData<RecevingOrdersBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // Totals are rewritten by every response that has a data object,
                                // including load-more pages, not only the first page.
                                month_total_price.setText(result.getData().getNow_month_income() + "");
                                month_total_order.setText(result.getData().getNow_month_numbers() + "");
                                month_total_evaluate.setText(result.getData().getNow_month_comment() + "");
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    if (page <= 1) {
                                        // A non-empty first page switches the hint layout back to
                                        // content through showComplete before its rows replace the
                                        // old ones.
                                        showComplete();
                                        place_order_smart.finishRefresh();
                                        placeOrderAdapter.setNewData(result.getData().getData());
                                    } else {
                                        place_order_smart.finishLoadMore();
                                        placeOrderAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    // An empty or null list on page 1 shows the empty state and is
                                    // still passed to setNewData, so it replaces the earlier rows.
                                    // On later pages only the load-more indicator stops and
                                    // nothing is appended.
                                    if (page <= 1) {
                                        showEmpty();
                                        place_order_smart.finishRefresh();
                                        placeOrderAdapter.setNewData(result.getData().getData());
                                    } else {
                                        place_order_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // With no data object the totals keep their old text. Page 1 shows
                                // the empty state and calls setNewData with null, while later
                                // pages only stop load-more.
                                if (page <= 1) {
                                    showEmpty();
                                    place_order_smart.finishRefresh();
                                    placeOrderAdapter.setNewData(null);
                                } else {
                                    place_order_smart.finishLoadMore();
                                }
                            }
                        } else {
                            // A null result is handled the same way as a missing data object.
                            if (page <= 1) {
                                showEmpty();
                                place_order_smart.finishRefresh();
                                placeOrderAdapter.setNewData(null);
                            } else {
                                place_order_smart.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure only the indicator for the current mode stops. On page 1 the
                        // rows, totals and hint state stay as they were.
                        if (page <= 1) {
                            place_order_smart.finishRefresh();
                        } else {
                            page--;
                            place_order_smart.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return place_order_hint;
    }
}

/*
 * Shows a paged list of records fetched through WalletRequest.ScoreOutInfoApi in a pull-to-refresh
 * RecyclerView, with a hint layout for the empty state. initView builds the adapter over an empty
 * list. initData loads the first page, then wires refresh to reset page to 1 and load-more to
 * advance it. getScoreOutInfo posts the current page with 20 rows per page. Its callback reads the
 * shared page field to choose between replacing the rows and finishing the refresh, or appending
 * them and finishing the load-more.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.WalletRequest;
import com.elvevan.qqxq.ui.adapter.ConsumptionInfoAdapter;
import com.elvevan.qqxq.ui.bean.DiamondsInfoBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionActivity extends MyActivity
implements StatusAction {
    /**
     * Pull-to-refresh container; the request callback finishes whichever of its refresh or
     * load-more spinners is running.
     */
    private SmartRefreshLayout exchange_sy_smart;
    private RecyclerView exchange_sy_info_rv;
    private ConsumptionInfoAdapter consumptionInfoAdapter;
    /**
     * Starting list handed to the adapter at construction; later pages reach the adapter through
     * setNewData and addData, not through this field.
     */
    private List<DiamondsInfoBean.DataBean> mList;
    /**
     * One-based page number sent with each request; in the callbacks, page <= 1 means the result
     * belongs to the first load or a refresh.
     */
    private int page = 1;
    /**
     * Exposed through getHintLayout, which this class implements for StatusAction.
     */
    private HintLayout hl_exchange_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumption;
    }

    @Override
    protected void initView() {
        exchange_sy_smart = findViewById(R.id.exchange_sy_smart);
        exchange_sy_info_rv = findViewById(R.id.exchange_sy_info_rv);
        hl_exchange_hint = findViewById(R.id.hl_exchange_hint);
        mList = new ArrayList<>();
        exchange_sy_info_rv.setLayoutManager(new LinearLayoutManager(this));
        consumptionInfoAdapter = new ConsumptionInfoAdapter(R.layout.item_convert_detail,mList);
        consumptionInfoAdapter.openLoadAnimation();
        exchange_sy_info_rv.setAdapter(consumptionInfoAdapter);
    }

    @Override
    protected void initData() {
        // The first load runs with page still at 1, so its callback takes the refresh branch and
        // calls finishRefresh.
        getScoreOutInfo();
        exchange_sy_smart.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes the callback replace the adapter rows instead of appending to
            // them.
            page = 1;
            getScoreOutInfo();
        });
        // Load-more bumps the page before requesting; a failed load steps it back, but after an
        // empty one the next attempt asks for the following page.
        exchange_sy_smart.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            getScoreOutInfo();
        });
    }

    private void getScoreOutInfo(){
        // The page goes out as a string with 20 rows per page; for example, the third load-more
        // after the first load sends page "4".
        PostRequest request = EasyHttp.post(this)
                .api(new WalletRequest.ScoreOutInfoApi()
                        .setPage("" + page)
                        .setListRows("20"));
        request.request(new OnHttpListener<HttpData<DiamondsInfoBean>>() {

            @Override
            public void onSucceed(HttpData<DiamondsInfoBean> result) {
                // A null result, null data, an empty list and a filled list each split on page, so
                // every success path stops the spinner that was started.
                if (result != null) {
                    if (result.getData() != null) {
                        if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                            if (page <= 1) {
                                showComplete();
                                exchange_sy_smart.finishRefresh();
                                // On the first page, the returned rows replace whatever the
                                // adapter showed before.
                                consumptionInfoAdapter.setNewData(result.getData().getData());
                            } else {
                                exchange_sy_smart.finishLoadMore();
                                // Later pages are appended after the existing rows, and page keeps
                                // its advanced value.
                                consumptionInfoAdapter.addData(result.getData().getData());
                            }
                        } else {
                            if (page <= 1) {
                                showEmpty();
                                exchange_sy_smart.finishRefresh();
                                // An empty first page shows the empty state and replaces the
                                // previous rows with the returned empty list.
                                consumptionInfoAdapter.setNewData(result.getData().getData());
                            } else {
                                exchange_sy_smart.finishLoadMore();
                            }
                        }
                    } else {
                        if (page <= 1) {
                            showEmpty();
                            exchange_sy_smart.finishRefresh();
                            // With no data object at all, the adapter is reset with null on the
                            // first page.
                            consumptionInfoAdapter.setNewData(null);
                        } else {
                            exchange_sy_smart.finishLoadMore();
                        }
                    }
                }else{
                    if (page <= 1) {
                        showEmpty();
                        exchange_sy_smart.finishRefresh();
                        consumptionInfoAdapter.setNewData(null);
                    } else {
                        exchange_sy_smart.finishLoadMore();
                    }
                }
            }

            // A failure finishes the spinner that is running and steps a load-more's page back.
            @Override
            public void onFail(Exception e) {
                if (page <= 1) {
                    exchange_sy_smart.finishRefresh();
                } else {
                    page--;
                    exchange_sy_smart.finishLoadMore();
                }
                // The message is shown after the spinner has been finished, on both the refresh
                // and the load-more path.
                toast(e.getMessage());
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        return hl_exchange_hint;
    }
}

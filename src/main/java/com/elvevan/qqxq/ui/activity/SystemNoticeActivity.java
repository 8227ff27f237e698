/*
 * Shows system messages as a paged list of 20 rows, with pull-to-refresh and load-more from
 * SmartRefreshLayout. The shared page field drives everything: refresh resets it to 1, load-more
 * increments it, and getSystemMsg sends it. When the response arrives, the callback reads page
 * again to decide two things: whether to replace or append the adapter data, and whether to end
 * the refresh or the load-more gesture. An empty first page switches to the empty hint shown in
 * the HintLayout.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.adapter.SystemNoticeAdapter;
import com.elvevan.qqxq.ui.bean.SystemMessageBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeActivity extends MyActivity implements StatusAction {
    private HintLayout system_notice_hit;
    private RecyclerView system_notice_rv;
    private List<SystemMessageBean.DataBean> mList;
    private SystemNoticeAdapter systemNoticeAdapter;
    private SmartRefreshLayout system_notice_smart;
    /**
     * Pages are numbered from 1. Any value of 1 or below is treated as a first-page load.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notice;
    }


    @Override
    protected void initView() {
        system_notice_hit = findViewById(R.id.system_notice_hit);
        system_notice_rv = findViewById(R.id.system_notice_rv);
        system_notice_smart = findViewById(R.id.system_notice_smart);
        // The adapter is handed this list as its starting data. Later pages go through setNewData
        // and addData, not through this field.
        mList = new ArrayList<>();
        if (system_notice_rv != null) {
            system_notice_rv.setLayoutManager(new LinearLayoutManager(this));
        }
        systemNoticeAdapter = new SystemNoticeAdapter(R.layout.item_system_notice, mList);
        if (systemNoticeAdapter != null) {
            systemNoticeAdapter.openLoadAnimation();
        }
        if (system_notice_rv != null) {
            system_notice_rv.setAdapter(systemNoticeAdapter);
        }

    }

    @Override
    protected void initData() {
        // The first load runs with page still at 1, before the listeners are attached.
        getSystemMsg();
        system_notice_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getSystemMsg();
            }
        });
        system_notice_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it. For example, after pages 1 and 2
                // are shown, page becomes 3.
                page++;
                getSystemMsg();

            }
        });

    }

    /**
     * Posts a request for the current page at 20 rows per page. The callback compares page with 1
     * to pick between refresh-style and load-more-style handling.
     */
    private void getSystemMsg() {
        EasyHttp.post(this)
                .api(new MeResquest.SystemMsgApi()
                        .setListRows("20")
                        .setPage(String.valueOf(page)))
                .request(new OnHttpListener<HttpData<SystemMessageBean>>() {
                    @Override
                    public void onSucceed(HttpData<SystemMessageBean> result) {
                        // A missing data envelope counts as no results. Returning here keeps the
                        // list as it is and only ends the active gesture.
                        if (result.getData() == null) {
                            if (page <= 1) {
                                showEmpty();
                                system_notice_smart.finishRefresh();
                            } else {
                                system_notice_smart.finishLoadMore();
                            }
                            return;
                        }
                        showComplete();
                        // A null list and an empty list are handled the same way: on the first
                        // page they mean there are no messages; on later pages they mean the end
                        // was reached.
                        if (result.getData().getData() == null || (result.getData().getData() != null
                                && result.getData().getData().size() <= 0)) {
                            //没有更多数据了
                            if (page <= 1) {
                                showEmpty();
                                system_notice_smart.finishRefresh();
                            } else {
                                system_notice_smart.finishLoadMore();
                            }

                        } else {
                            showComplete();
                            // The first page replaces whatever the adapter shows, and later pages
                            // are appended. For example, after a refresh, page 1 with 20 items
                            // shows 20 rows, and load-more with page 2 brings the total to 40.
                            if (page <= 1) {
                                system_notice_smart.finishRefresh();
                                systemNoticeAdapter.setNewData(result.getData().getData());
                            } else {
                                system_notice_smart.finishLoadMore();
                                systemNoticeAdapter.addData(result.getData().getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The callback cannot tell which gesture started the request, so it ends
                        // both.
                        system_notice_smart.finishRefresh();
                        system_notice_smart.finishLoadMore();
                        toast(e.getMessage());
                    }
                });

    }

    @Nullable
    @Override
    public HintLayout getHintLayout() {
        // Returns the hint view from this layout for the StatusAction interface.
        return system_notice_hit;
    }
}

/*
 * Shows a paged list of official notices fetched by POST request, 20 rows per page, inside a
 * pull-to-refresh layout. initView builds the RecyclerView and its adapter over a shared list.
 * initData sends the first request and registers the refresh and load-more listeners. Every load
 * goes through getLiveList, which reads the shared page field to decide whether a response
 * replaces the list or is appended to it. Tapping an item's look row opens that notice's URL in
 * BrowserActivity.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.adapter.OfficialNoticeAdapter;
import com.elvevan.qqxq.ui.bean.OfficialNoticeBean;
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

public class OfficialNoticeActivity extends MyActivity implements StatusAction {
    private HintLayout official_notice_hit;
    private RecyclerView official_notice_rv;
    private SmartRefreshLayout official_notice_smart;
    /**
     * One-based page number sent with each request; a value of 1 or less marks a first-page load
     * (replace rows, finish refresh), and anything larger marks a load-more (append rows, finish
     * load-more).
     */
    private int page = 1;
    private OfficialNoticeAdapter officialNoticeAdapter;
    private List<OfficialNoticeBean.DataBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        official_notice_hit = (HintLayout) findViewById(R.id.official_notice_hit);
        official_notice_rv = (RecyclerView) findViewById(R.id.official_notice_rv);
        official_notice_smart = (SmartRefreshLayout) findViewById(R.id.official_notice_smart);
        official_notice_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        // The adapter starts over the empty mList, and the first successful response fills it
        // through setNewData.
        officialNoticeAdapter = new OfficialNoticeAdapter(R.layout.item_official_notice, mList);
        officialNoticeAdapter.openLoadAnimation();
        official_notice_rv.setAdapter(officialNoticeAdapter);

        officialNoticeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is a raw BaseQuickAdapter, so the row at the tapped position is cast
                // back to DataBean.
                OfficialNoticeBean.DataBean news = (OfficialNoticeBean.DataBean) adapter.getData().get(position);
                // Only the look row's id is handled; clicks on any other child view do nothing.
                switch (view.getId()) {
                    case R.id.official_notice_look_rl:
                        BrowserActivity.start(OfficialNoticeActivity.this, news.getUrl(), "");
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first request runs while page is still 1, so its result is handled as a refresh even
        // before any listener is registered.
        getLiveList();
        official_notice_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page = 1;
                getLiveList();
            }
        });
        official_notice_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances page before the request; a failed load-more steps it back,
                // so the next swipe asks for the same page again.
                page = page + 1;
                getLiveList();
            }
        });
    }

    /**
     * Both row count and page are sent as strings; for example, after two load-more swipes page is
     * 3, the request asks for page "3", and its rows are appended.
     */
    private void getLiveList() {
        ((PostRequest) EasyHttp.post(this).api(new MeResquest.OfficialNoticeApi()
                .setListRows("20")
                .setPage(page + ""))).request(new OnHttpListener<HttpData<OfficialNoticeBean>>() {
            @Override
            public void onSucceed(HttpData<OfficialNoticeBean> result) {
                if (result != null) {
                    // A non-null payload with at least one row counts as content; a null payload
                    // or an empty row list falls to the empty branch.
                    if (result.getData() != null && result.getData().getData().size() > 0) {
                        showComplete();
                        if (page <= 1) {
                            official_notice_smart.finishRefresh();
                            officialNoticeAdapter.setNewData(result.getData().getData());
                        } else {
                            official_notice_smart.finishLoadMore();
                            // Appends this page's rows after those already shown.
                            officialNoticeAdapter.addData(result.getData().getData());
                        }
                    } else {
                        if (page <= 1) {
                            showEmpty();
                            official_notice_smart.finishRefresh();
                            // Clears the adapter so earlier rows don't remain under the empty
                            // hint.
                            officialNoticeAdapter.setNewData(new ArrayList<>());
                        } else {
                            // An empty later page only stops the spinner, and page is not stepped
                            // back, so the next swipe asks for the following page.
                            official_notice_smart.finishLoadMore();
                        }
                    }
                } else {
                    // A null result is handled exactly like an empty one.
                    if (page <= 1) {
                        showEmpty();
                        official_notice_smart.finishRefresh();
                        officialNoticeAdapter.setNewData(new ArrayList<>());
                    } else {
                        official_notice_smart.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure the first page shows the empty hint but keeps the old rows in the
                // adapter; later pages stop the load-more spinner and step page back.
                if (page <= 1) {
                    showEmpty();
                    official_notice_smart.finishRefresh();
                } else {
                    page = page - 1;
                    official_notice_smart.finishLoadMore();
                }
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        // Returns the hint layout found in initView, so it is null until initView has run.
        return official_notice_hit;
    }
}

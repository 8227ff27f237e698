/*
 * Lists the user's prize records in pages of 20, with pull-to-refresh and load-more, and lets each
 * row open its codes or its calculation details. In loadAllData the shared page field decides
 * whether a response replaces the list (page 1) or is appended. Refresh resets page to 1, and
 * load-more increments it before the request. Tapping the codes button asks the server for the
 * user's codes and shows them in LuckyDialog, with a type chosen from the record's end state. The
 * adapter's end listener can trigger a refresh, which restarts paging from page 1.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.CommonRequest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.adapter.WinningRecordAdapter;
import com.elvevan.qqxq.ui.bean.UserCodeBean;
import com.elvevan.qqxq.ui.bean.WinningRecordBean;
import com.elvevan.qqxq.ui.dialog.LuckyDialog;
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

/**
 * @Description android 中奖记录
 */
public class WinningRecordActivity extends MyActivity implements StatusAction {
    private RecyclerView winning_record_rv;
    private SmartRefreshLayout winning_record_smart;
    private HintLayout winning_record_hint;
    /**
     * Initial backing list for the adapter; later results reach the adapter through setNewData and
     * addData.
     */
    private List<WinningRecordBean.DataBean> mList;
    private WinningRecordAdapter winningRecordAdapter;
    private TextView calculation_details_result;
    /**
     * One-based number of the page last requested; only refresh, load-more and a failed load-more
     * change it.
     */
    private int page = 1;

    public WinningRecordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_winning_record;
    }

    @Override
    protected void initView() {
        winning_record_rv = findViewById(R.id.winning_record_rv);
        winning_record_smart = findViewById(R.id.winning_record_smart);
        winning_record_hint = findViewById(R.id.winning_record_hint);

        mList = new ArrayList<>();

        winning_record_rv.setLayoutManager(new LinearLayoutManager(this));
        winningRecordAdapter = new WinningRecordAdapter(R.layout.item_winning_record, mList);
        winningRecordAdapter.openLoadAnimation();
        winning_record_rv.setAdapter(winningRecordAdapter);

        winningRecordAdapter.setOnEndListener(new WinningRecordAdapter.onEndListener() {
            @Override
            public void refresh() {
                // autoRefresh fires the refresh listener set in initData, which sets page to 1 and
                // reloads, so an end signal from a row reloads the whole list.
                winning_record_smart.autoRefresh();
            }
        });

        winningRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WinningRecordBean.DataBean item = (WinningRecordBean.DataBean) adapter.getData().get(position);
                int viewId = view.getId();

                if (viewId == R.id.jxz_look_code_buy) {

                    // Type 2 is chosen only when the record is ended (is_end 1) and end_time is
                    // not after nowtime. For example, end_time 500 with nowtime 600 gives -100 and
                    // so type 2, while 700 with 600 gives type 1. Every other case uses type 1.
                    if (item.getIs_end() == 1) {

                        if (item.getEnd_time() - item.getNowtime() > 0) {
                            getUserCode(item.getId() + "", SpConfigUtils.getUserId(), 1);
                        } else {
                            getUserCode(item.getId() + "", SpConfigUtils.getUserId(), 2);
                        }

                    } else {
                        getUserCode(item.getId() + "", SpConfigUtils.getUserId(), 1);
                    }

                } else if (viewId == R.id.winning_record_jsxq) {
                    // The record id goes to the details screen as a string extra named id.
                    startActivity(new Intent(WinningRecordActivity.this, CalculationDetailsActivity.class).putExtra("id", item.getId() + ""));
                }
            }
        });
    }

    /**
     * Requests the codes the user holds for one record and shows them in a LuckyDialog; type is
     * passed into the dialog unchanged.
     */
    private void getUserCode(String lottery_id, String userId, int type) {

        ((PostRequest) EasyHttp.post(this)
                .api(new CommonRequest.WinningUserCodeApi()
                        .setId(lottery_id)
                        .setUserId(userId)))
                .request(new OnHttpListener<HttpData<UserCodeBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserCodeBean> data) {
                        if (data != null) {
                            LuckyDialog luckyDialog = new LuckyDialog(getActivity(), R.style.home_vip_dialog, data.getData(), type);
                            luckyDialog.show();
                            luckyDialog.setType();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    protected void initData() {

        // The first load uses page 1, the field's initial value.
        loadAllData();

        winning_record_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;

                loadAllData();
            }
        });

        winning_record_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request; onFail rolls it back and finishes the
                // load-more, so the next load-more asks for the page that failed again.
                page++;
                loadAllData();
            }
        });

    }

    /**
     * Requests the current page with 20 rows per page, and every outcome settles the refresh or
     * load-more state.
     */
    private void loadAllData() {

        ((PostRequest) EasyHttp.post(this)
                .api(new CommonRequest.WinningRecordApi()
                        .setPage(page + "")
                        .setListRows("20")))
                .request(new OnHttpListener<HttpData<WinningRecordBean>>() {
                    @Override
                    public void onSucceed(HttpData<WinningRecordBean> data) {
                        if (data != null) {
                            if (data.getData() != null) {


                                if (data.getData().getData() != null && data.getData().getData().size() > 0) {

                                    // page <= 1 marks a refresh, so the hint switches to content
                                    // and the adapter's data is replaced. Later pages are
                                    // appended: page 2 with 20 rows grows a 20-row list to 40.
                                    if (page <= 1) {
                                        showComplete();
                                        winning_record_smart.finishRefresh();
                                        winningRecordAdapter.setNewData(data.getData().getData());
                                    } else {
                                        winning_record_smart.finishLoadMore();
                                        winningRecordAdapter.addData(data.getData().getData());
                                    }

                                } else {
                                    // An empty first page shows the empty hint and clears the
                                    // adapter; an empty later page only ends the load-more and
                                    // keeps the rows already shown.
                                    if (page <= 1) {
                                        showEmpty();
                                        winning_record_smart.finishRefresh();
                                        winningRecordAdapter.setNewData(data.getData().getData());
                                    } else {
                                        winning_record_smart.finishLoadMore();
                                    }
                                }

                            } else {

                                // With no data object in the body, the same page test chooses
                                // between the empty hint and simply ending the load-more.
                                if (page <= 1) {
                                    showEmpty();
                                    winning_record_smart.finishRefresh();
                                } else {
                                    winning_record_smart.finishLoadMore();
                                }
                            }

                        } else {
                            if (page <= 1) {
                                showEmpty();
                                winning_record_smart.finishRefresh();
                            } else {
                                winning_record_smart.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed refresh keeps the existing rows and hint; in both cases the
                        // exception's message is shown as a toast.
                        if (page <= 1) {
                            winning_record_smart.finishRefresh();
                        } else {
                            page--;
                            winning_record_smart.finishLoadMore();
                        }
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Gives StatusAction the hint view from the layout; loadAllData calls showComplete and
     * showEmpty on this activity.
     */
    @Override
    public HintLayout getHintLayout() {
        return winning_record_hint;
    }
}

/*
 * Lists winning records of type "all", 20 per page, in a SmartRefreshLayout backed by
 * AllWinningAdapter. Loading starts from onResume, which resets page to 1 on each return to the
 * screen, while initData only registers refresh and load-more. loadAllWinning replaces rows for
 * page 1 and appends later pages. When the adapter's end listener fires, autoRefresh runs the same
 * refresh path. Row buttons open the goods page or the calculation details, or fetch the user's
 * codes into a LuckyDialog whose type depends on is_end and the row's end and current times.
 */
package com.elvevan.qqxq.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.CommonRequest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.CalculationDetailsActivity;
import com.elvevan.qqxq.ui.activity.ShopDrawGoodInfoActivity;
import com.elvevan.qqxq.ui.adapter.AllWinningAdapter;
import com.elvevan.qqxq.ui.bean.AllWinningBean;
import com.elvevan.qqxq.ui.bean.UserCodeBean;
import com.elvevan.qqxq.ui.dialog.LuckyDialog;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PrizeNotFragment extends MyFragment<MyActivity> implements StatusAction {

    /**
     * One shared instance until it is destroyed; page and the list state carry over between uses.
     */
    private static PrizeNotFragment instance;

    /**
     * Returns the shared fragment, building a new one on first use or after onDestroy has cleared
     * it.
     */
    public static PrizeNotFragment getInstance() {
        if (instance == null) {
            instance = new PrizeNotFragment();
        }
        return instance;
    }

    private HintLayout prize_not_hint;
    private RecyclerView prize_not_rv;
    private List<AllWinningBean.DataBean> mList;
    private AllWinningAdapter allWinningAdapter;
    private SmartRefreshLayout prize_not_smart;
    /**
     * 1-based page for the next request: refresh and onResume reset it, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prize_not;
    }

    @Override
    protected void initView() {
        prize_not_smart = findViewById(R.id.prize_not_smart);
        prize_not_hint = findViewById(R.id.prize_not_hint);
        prize_not_rv = findViewById(R.id.prize_not_rv);
        if (prize_not_rv != null) {
            prize_not_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mList = new ArrayList<>();
        allWinningAdapter = new AllWinningAdapter(R.layout.item_all_winning, mList);
        if (allWinningAdapter != null) {
            allWinningAdapter.openLoadAnimation();
        }
        if (prize_not_rv != null) {
            prize_not_rv.setAdapter(allWinningAdapter);
        }
        if (allWinningAdapter != null) {
            // When the adapter calls refresh on this listener, autoRefresh starts a refresh, and
            // its listener resets page to 1 and reloads.
            allWinningAdapter.setOnEndListener(new AllWinningAdapter.onEndListener() {
                @Override
                public void refresh() {
                    prize_not_smart.autoRefresh();

                }
            });
            allWinningAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row is read by position from the adapter's current data.
                    AllWinningBean.DataBean dataBean = (AllWinningBean.DataBean) adapter.getData().get(position);
                    switch (view.getId()){
                        case R.id.follow_buy:
                            startActivity(new Intent(getActivity(), ShopDrawGoodInfoActivity.class).putExtra("goodsId",dataBean.getId()+""));

                            break;
                        // All three look-code buttons pick the dialog type from the row's fields
                        // rather than from which button was tapped.
                        case R.id.look_code_buy:
                        case R.id.jxz_look_code_buy:
                        case R.id.yjx_look_code_buy:
                            // When is_end equals 1, type is 1 while end_time is still above
                            // nowtime and 2 once it is not. Any other is_end gives type 1.
                            if (dataBean.getIs_end()==1){
                                // Worked example: end_time 1000 and nowtime 940 give 60, so type
                                // 1, while equal values give 0, so type 2.
                                long time = dataBean.getEnd_time()-dataBean.getNowtime();
                                if (time>0){
                                    getUserCode(dataBean.getId()+"", SpConfigUtils.getUserId(),1);
                                }else {
                                    getUserCode(dataBean.getId()+"", SpConfigUtils.getUserId(),2);
                                }
                            }else {
                                getUserCode(dataBean.getId()+"", SpConfigUtils.getUserId(),1);
                            }
                            break;
                        case R.id.winning_record_jsxq:
                            // Opens CalculationDetailsActivity with the row id under the "id"
                            // extra.
                            startActivity(new Intent(getActivity(), CalculationDetailsActivity.class).putExtra("id",""+dataBean.getId()));
                            break;
                    }
                }
            });
        }

    }

    /**
     * Posts WinningUserCodeApi for the row and user. A non-null response opens a LuckyDialog with
     * the returned data and type, shows it and then calls setType, and a failure does nothing.
     */
    private void getUserCode(String qishu, String user_id,int type) {

        EasyHttp.post(this)
                .api(new CommonRequest.WinningUserCodeApi().setId(qishu).setUserId(user_id))
                .request(new OnHttpListener<HttpData<UserCodeBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserCodeBean> result) {
                        if (result != null) {
                            LuckyDialog luckyDialog = new LuckyDialog(getActivity(), R.style.home_vip_dialog, result.getData(),type);
                            luckyDialog.show();
                            luckyDialog.setType();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * Resume is where this list is fetched, since initData starts no request of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so page 1 replaces the rows.
        page = 1;
        loadAllWinning();
    }

    @Override
    protected void initData() {

        // Only wires listeners here, because the first request comes from onResume.
        prize_not_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh, whether pulled or started by autoRefresh, returns to page 1.
                page = 1;
                loadAllWinning();
            }
        });
        prize_not_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised first, for example from 1 to 2, so the request asks for the next page.
                page++;
                loadAllWinning();
            }
        });

    }

    /**
     * Requests 20 rows of type "all" at the current page. Rows on page 1 replace the list and show
     * content, and rows on later pages are appended. Page 1 with no rows clears the list and shows
     * the empty state. An empty later page just ends the load-more and leaves page raised.
     */
    private void loadAllWinning() {
        EasyHttp.post(this)
                .api(new CommonRequest.AllWinningApi().setListRows("20").setType("all").setPage(page + ""))
                .request(new OnHttpListener<HttpData<AllWinningBean>>() {
                    @Override
                    public void onSucceed(HttpData<AllWinningBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // A null list and an empty one both count as no rows.
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    // A page of 1 or lower means a first load, resume or refresh,
                                    // and higher means load-more.
                                    if (page <= 1) {
                                        showComplete();
                                        allWinningAdapter.setNewData(result.getData().getData());
                                        prize_not_smart.finishRefresh();
                                    } else {
                                        allWinningAdapter.addData(result.getData().getData());
                                        prize_not_smart.finishLoadMore();
                                    }
                                } else {
                                    if (page <= 1) {
                                        showEmpty();
                                        prize_not_smart.finishRefresh();
                                        // The empty or null list clears rows from earlier loads.
                                        allWinningAdapter.setNewData(result.getData().getData());
                                    } else {
                                        prize_not_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // A missing data body takes the same path as an empty list.
                                if (page <= 1) {
                                    showEmpty();
                                    prize_not_smart.finishRefresh();
                                    allWinningAdapter.setNewData(null);
                                } else {
                                    prize_not_smart.finishLoadMore();
                                }
                            }
                        } else {
                            if (page <= 1) {
                                showEmpty();
                                allWinningAdapter.setNewData(null);
                            } else {
                                prize_not_smart.finishLoadMore();
                            }
                        }
                    }

                    // Errors stop the spinners, and a failed later page restores the previous
                    // page value.
                    @Override
                    public void onFail(Exception e) {
                        if (page <= 1) {
                            prize_not_smart.finishRefresh();
                        } else {
                            // Example: a failed request for page 4 sets page to 3, so the next
                            // load-more retries 4.
                            page--;
                            prize_not_smart.finishLoadMore();
                        }
                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        // Hint layout on which StatusAction's showComplete and showEmpty act.
        return prize_not_hint;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache only when it still points at this instance.
        if (instance == this) {
            instance = null;
        }
    }
}

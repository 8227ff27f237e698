/*
 * Lists winning records of the "ed" kind in pages of 20, fetched through EasyHttp and shown by
 * AllWinningAdapter inside a SmartRefreshLayout. initData loads the first page and hooks
 * pull-to-refresh and load-more, and loadAllWinning reads the shared page field to choose between
 * replacing rows and appending them. Row buttons either open CalculationDetailsActivity for the
 * row or fetch the user's codes and show them in a LuckyDialog.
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

public class PrizeBeenFragment extends MyFragment<MyActivity> implements StatusAction {

    private HintLayout prize_not_hint;
    private RecyclerView prize_not_rv;
    private List<AllWinningBean.DataBean> mList;
    private AllWinningAdapter allWinningAdapter;
    private SmartRefreshLayout prize_not_smart;
    /**
     * 1-based page sent with each list request: refresh sets it to 1, load-more raises it before
     * the request, and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * One shared instance until it is destroyed; getInstance() returns this same object meanwhile,
     * so its fields such as page and the adapter carry over between uses.
     */
    private static PrizeBeenFragment instance;

    /**
     * Returns the cached fragment, creating a new one on the first call or after onDestroy has
     * cleared the cache.
     */
    public static PrizeBeenFragment getInstance(){
        if (instance ==null){
            instance = new PrizeBeenFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prize_been;
    }

    @Override
    protected void initView() {
        // Views come from fragment_prize_been, and the RecyclerView gets a vertical
        // LinearLayoutManager before its adapter is attached.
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
            allWinningAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row comes from the adapter's current data, so it matches whatever
                    // setNewData or addData last put on screen.
                    AllWinningBean.DataBean dataBean = (AllWinningBean.DataBean) adapter.getData().get(position);
                    switch (view.getId()){

                        // Both look-code buttons request the user's codes with type 1, which
                        // LuckyDialog receives as it is.
                        case R.id.look_code_buy:
                        case R.id.jxz_look_code_buy:
                            // The numeric id becomes a string for the request, so id 57 is sent as
                            // "57".
                            getUserCode(dataBean.getId()+"", SpConfigUtils.getUserId(),1);
                            break;

                        // The yjx button asks for the same codes but passes type 2 to the dialog.
                        case R.id.yjx_look_code_buy:
                            getUserCode(dataBean.getId()+"", SpConfigUtils.getUserId(),2);
                            break;
                        case R.id.winning_record_jsxq:
                            // Opens CalculationDetailsActivity with the row id as a string extra
                            // named "id".
                            startActivity(new Intent(getActivity(), CalculationDetailsActivity.class).putExtra("id",""+dataBean.getId()));
                            break;
                    }

                }
            });
        }

    }

    /**
     * Posts WinningUserCodeApi with the row id and user id, and on a non-null response opens a
     * LuckyDialog with the response data and the given type. A failed request shows nothing.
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

    @Override
    protected void initData() {
        // The first load uses the current page value, which is 1 on a new instance, and runs
        // before the listeners are attached.
        loadAllWinning();
        prize_not_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 so the response replaces every row.
                page = 1;
                loadAllWinning();
            }
        });
        prize_not_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so after page 1 has loaded the next load-more asks
                // for "2".
                page++;
                loadAllWinning();
            }
        });
    }

    /**
     * Posts AllWinningApi for 20 rows of type "ed" at the current page. Page 1 with rows replaces
     * the list, and a later page with rows is appended. Page 1 without rows clears the list and
     * shows the empty state. A later page without rows only stops the spinner and leaves page
     * raised.
     */
    private void loadAllWinning() {
        EasyHttp.post(this)
                .api(new CommonRequest.AllWinningApi().setListRows("20").setType("ed").setPage(page + ""))
                .request(new OnHttpListener<HttpData<AllWinningBean>>() {
                    @Override
                    public void onSucceed(HttpData<AllWinningBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // A null list and a list of size 0 are both treated as no rows.
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    // A page of 1 or below means a first load or refresh, and
                                    // anything higher is a load-more.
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
                                        // Passing the empty or null list clears any rows left from
                                        // earlier loads.
                                        allWinningAdapter.setNewData(result.getData().getData());
                                    } else {
                                        prize_not_smart.finishLoadMore();
                                    }
                                }
                            } else {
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
                                prize_not_smart.finishRefresh();
                                allWinningAdapter.setNewData(null);
                            } else {
                                prize_not_smart.finishLoadMore();
                            }
                        }
                    }

                    // A failure stops the matching spinner and steps page back after a failed
                    // load-more.
                    @Override
                    public void onFail(Exception e) {
                        if (page <= 1) {
                            prize_not_smart.finishRefresh(false);
                        } else {
                            // For example, a failed load-more for page 3 sets page back to 2, so
                            // the next load-more asks for 3 again.
                            page--;
                            prize_not_smart.finishLoadMore(false);
                        }
                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        return prize_not_hint;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only while it still points at this object, so destroying a
        // different instance leaves the cached one in place.
        if (instance == this) {
            instance = null;
        }
    }
}

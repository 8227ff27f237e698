/*
 * Lists winning records of the "ing" kind, 20 per page, in a SmartRefreshLayout backed by
 * AllWinningAdapter. initData fetches the first page and registers refresh, which resets the page
 * field to 1, and load-more, which raises it. loadAllWinning then replaces the rows for page 1 and
 * appends them for later pages. Tapping a row's buttons either opens ShopDrawGoodInfoActivity for
 * the row id or fetches the user's codes and shows them in a LuckyDialog. showComplete and
 * showEmpty from StatusAction switch the hint layout.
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

public class PrizeComingFragment extends MyFragment<MyActivity> implements StatusAction {

    private HintLayout prize_not_hint;
    private RecyclerView prize_not_rv;
    private List<AllWinningBean.DataBean> mList;
    private AllWinningAdapter allWinningAdapter;
    private SmartRefreshLayout prize_not_smart;
    /**
     * Current 1-based page: refresh resets it, load-more raises it before requesting, and a failed
     * load-more takes it back down.
     */
    private int page =1;
    /**
     * One shared instance until it is destroyed; page and the adapter persist on it across every
     * place that calls getInstance() meanwhile.
     */
    private static PrizeComingFragment instance;

    /**
     * Lazily creates the shared fragment; after onDestroy clears it, the next call builds a fresh
     * one with page 1.
     */
    public static PrizeComingFragment getInstance(){
        if (instance ==null){
            instance = new PrizeComingFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prize_coming;
    }

    @Override
    protected void initView() {

        // Views come from fragment_prize_coming, which uses the same view ids as the other prize
        // lists.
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
                    // The tapped row is read by position from the adapter's live data.
                    AllWinningBean.DataBean dataBean = (AllWinningBean.DataBean) adapter.getData().get(position);
                    switch (view.getId()){
                        case R.id.follow_buy:
                            // The row id is passed under the "goodsId" extra, so here the same id
                            // serves as the goods id.
                            startActivity(new Intent(getActivity(), ShopDrawGoodInfoActivity.class).putExtra("goodsId",dataBean.getId()+""));

                            break;
                        // Both look-code buttons open the codes dialog with type 1, while
                        // yjx_look_code_buy uses type 2.
                        case R.id.look_code_buy:
                        case R.id.jxz_look_code_buy:
                            getUserCode(dataBean.getId()+"", SpConfigUtils.getUserId(),1);
                            break;
                        case R.id.yjx_look_code_buy:
                            getUserCode(dataBean.getId()+"", SpConfigUtils.getUserId(),2);
                            break;
                    }

                }
            });
        }

    }
    /**
     * Fetches the user's codes for one row through WinningUserCodeApi and, on a non-null response,
     * shows them in a LuckyDialog with the given type, calling setType after show(). Errors are
     * ignored, so a failed tap has no visible effect.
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
        // Loads the page held in page before any listener exists, which on a new instance is page
        // 1.
        loadAllWinning();
        prize_not_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always starts again from the first page.
                page =1;
                loadAllWinning();
            }
        });
        prize_not_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented first, for example from 1 to 2, so the request carries the next
                // page.
                page++;
                loadAllWinning();
            }
        });
    }

    /**
     * Requests 20 rows of type "ing" for the current page. Page 1 with rows replaces the list, and
     * a later page with rows is appended. Page 1 without rows clears the list and shows the empty
     * state. A later page without rows only ends the load-more and leaves page raised.
     */
    private void loadAllWinning() {
        EasyHttp.post(this)
                .api(new CommonRequest.AllWinningApi().setListRows("20").setType("ing").setPage(page+""))
                .request(new OnHttpListener<HttpData<AllWinningBean>>() {
                    @Override
                    public void onSucceed(HttpData<AllWinningBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // Null and zero-length lists both go to the no-rows branch.
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    // A page of 1 or lower is a first load or refresh, and higher
                                    // values come from load-more.
                                    if (page<=1){
                                        showComplete();
                                        allWinningAdapter.setNewData(result.getData().getData());
                                        prize_not_smart.finishRefresh();
                                    }else {
                                        allWinningAdapter.addData(result.getData().getData());
                                        prize_not_smart.finishLoadMore();
                                    }
                                } else {
                                    if (page<=1){
                                        showEmpty();
                                        prize_not_smart.finishRefresh();
                                        // Setting the empty or null list removes rows from earlier
                                        // loads.
                                        allWinningAdapter.setNewData(result.getData().getData());
                                    }else {
                                        prize_not_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // A response with no data body counts as no rows.
                                if (page<=1){
                                    showEmpty();
                                    prize_not_smart.finishRefresh();
                                    allWinningAdapter.setNewData(null);
                                }else {
                                    prize_not_smart.finishLoadMore();
                                }
                            }
                        } else {
                            // A null response is treated the same as no rows.
                            if (page<=1){
                                showEmpty();
                                prize_not_smart.finishRefresh();
                                allWinningAdapter.setNewData(null);
                            }else {
                                prize_not_smart.finishLoadMore();
                            }
                        }

                    }

                    // On error the refresh or load-more spinner is stopped and a failed load-more
                    // page is rolled back.
                    @Override
                    public void onFail(Exception e) {
                        if (page<=1){
                            prize_not_smart.finishRefresh();
                        }else {
                            // Example: if loading page 2 fails, page returns to 1, so the next
                            // load-more requests 2 again.
                            page--;
                            prize_not_smart.finishLoadMore();
                        }
                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        // Supplies the hint layout for StatusAction's state switches.
        return prize_not_hint;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the cache if it still refers to this object.
        if (instance == this) {
            instance = null;
        }
    }
}

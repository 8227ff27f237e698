/*
 * Fragment that lists the past winning records for one goods item, identified by the id given to
 * getInstance. initView reads that id from the arguments and sets up the list. initData calls
 * loadData, which posts the id to the goods history endpoint and replaces the adapter's rows with
 * the result. When the adapter reports that a timer has ended, loadData runs again. Tapping a
 * row's look_other_number view fetches that winner's codes and shows them in a LuckyDialog.
 * loadData sends the id that initView stores, so it relies on initView having run first.
 */
package com.elvevan.qqxq.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.CommonRequest;
import com.elvevan.qqxq.ui.adapter.ShopDrawGoodInfoAdapter;
import com.elvevan.qqxq.ui.bean.GoodsHistoryBean;
import com.elvevan.qqxq.ui.bean.UserCodeBean;
import com.elvevan.qqxq.ui.dialog.LuckyDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryWinsFragment extends MyFragment<MyActivity> {
    private RecyclerView history_wins_rv;
    private List<GoodsHistoryBean.DataBean> mList;
    private ShopDrawGoodInfoAdapter shopDrawGoodInfoAdapter;
    /**
     * Goods id read from the arguments in initView and sent with every history request.
     */
    private String id;

    /**
     * Each call creates a new instance whose arguments carry the given id, which initView reads
     * on view creation.
     */
    public static HistoryWinsFragment getInstance(String id) {
        HistoryWinsFragment fragment = new HistoryWinsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_wins;
    }

    @Override
    protected void initView() {
        // Reads the value getInstance stored under "id", so the fragment must have been created
        // through getInstance for these arguments to exist.
        id = getArguments().getString("id");
        history_wins_rv = (RecyclerView) findViewById(R.id.history_wins_rv);
        if (history_wins_rv != null) {
            history_wins_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            history_wins_rv.setNestedScrollingEnabled(false);
        }
        mList = new ArrayList<>();
        shopDrawGoodInfoAdapter = new ShopDrawGoodInfoAdapter(R.layout.goods_info_user_item, mList);
        if (shopDrawGoodInfoAdapter != null) {
            shopDrawGoodInfoAdapter.openLoadAnimation();
        }
        if (history_wins_rv != null) {
            history_wins_rv.setAdapter(shopDrawGoodInfoAdapter);
        }
        if (shopDrawGoodInfoAdapter != null) {
            // Each time the adapter reports a timer end, the whole history is fetched again and
            // replaces the current rows.
            shopDrawGoodInfoAdapter.setOnTimerEndListener(new ShopDrawGoodInfoAdapter.onTimerEndListener() {
                @Override
                public void end() {
                    loadData();
                }
            });
            shopDrawGoodInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the adapter's data, which loadData filled with
                    // GoodsHistoryBean.DataBean items.
                    GoodsHistoryBean.DataBean bean = (GoodsHistoryBean.DataBean) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.look_other_number:
                            // Both ids are sent as strings, for example record id 12 becomes "12".
                            // The fixed type 2 is handed on unchanged to the dialog.
                            getUserCode(bean.getId() + "", bean.getUser_id() + "", 2);
                            break;
                    }
                }
            });
        }
    }
    /**
     * Posts the record id and user id to the winning-codes endpoint. The returned data is shown in
     * a LuckyDialog with the home_vip_dialog style and the given type. No dialog appears for a
     * null result or a failed request.
     */
    private void getUserCode(String id, String userId, final int type) {
        EasyHttp.post(this).api(new CommonRequest.WinningUserCodeApi().setId(id).setUserId(userId)).request(new OnHttpListener<HttpData<UserCodeBean>>() {
            @Override
            public void onSucceed(HttpData<UserCodeBean> result) {
                if (result != null) {
                    new LuckyDialog(getActivity(), R.style.home_vip_dialog, result.getData(), type).show();
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }


    /**
     * Replaces all rows with the fetched history. A null result, data object or list leaves the
     * current rows untouched, and so does a failed request.
     */
    private void loadData() {
        EasyHttp.post(this)
                .api(new CommonRequest.GoodsHistoryApi()
                        .setId(id))
                .request(new OnHttpListener<HttpData<GoodsHistoryBean>>() {
                    @Override
                    public void onSucceed(HttpData<GoodsHistoryBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getData() != null) {
                                    shopDrawGoodInfoAdapter.setNewData(result.getData().getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}

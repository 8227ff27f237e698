/*
 * Shows a paged list of all broadcasts with pull-to-refresh and load-more. initView creates the
 * backing list and adapter. initData loads the first page and installs the listeners that move the
 * shared page counter. getAll requests that page with 20 rows and type "all". Its callback uses
 * page to decide whether to replace or append rows and which animation to finish.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.IndexRequest;
import com.elvevan.qqxq.ui.adapter.RoomListBrocastAdapter;
import com.elvevan.qqxq.ui.bean.AllBrodeCastBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AllBrocastActivity extends MyActivity implements StatusAction {

    private RecyclerView all_brocast_rv;
    private HintLayout all_brocast_hint;
    private SmartRefreshLayout all_brocast_smart;
    private RoomListBrocastAdapter roomListBrocastAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_brocast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        all_brocast_rv=findViewById(R.id.all_brocast_rv);
        all_brocast_hint=findViewById(R.id.all_brocast_hint);
        all_brocast_smart=findViewById(R.id.all_brocast_smart);
        all_brocast_rv.setLayoutManager(new LinearLayoutManager(this));
        // The list is created before the adapter that wraps it. Its field is declared further
        // down, next to getAll.
        list=new ArrayList<>();
        roomListBrocastAdapter = new RoomListBrocastAdapter(R.layout.item_all_vrocast, list);
        roomListBrocastAdapter.openLoadAnimation();
        all_brocast_rv.setAdapter(roomListBrocastAdapter);
    }
   /**
    * The 1-based page number read by getAll. Load-more raises it and refresh resets it to 1.
    */
   private int page=1;
    @Override
    protected void initData() {
        getAll();
        all_brocast_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more always moves to the next page, whatever the size of the last page. An
                // empty later page only ends the animation, so page stays advanced: after an empty
                // page 3, the next load-more asks for page 4.
                page++;
                getAll();
            }
        });
        all_brocast_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter is not cleared here. The first-page branch of the callback replaces
                // its rows with setNewData.
                page=1;
                getAll();

            }
        });
    }
    private List<AllBrodeCastBean.DataBean> list;
    private void getAll() {
        // Always asks for 20 rows of type "all" for the current page.
        EasyHttp.post(this)
                .api(new IndexRequest.AllHostBrodeCastApi().setPage(page+"")
                        .setListRows("20")
                        .setType("all")
                )
                .request(new HttpCallback<HttpData<AllBrodeCastBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AllBrodeCastBean> result) {
                        // A null result or a null result.getData() finishes the refresh or
                        // load-more animation and returns.
                        if(result==null||result.getData()==null){
                            if(page<=1){
                                all_brocast_smart.finishRefresh();
                            }else{
                                all_brocast_smart.finishLoadMore();
                            }
                            return;
                        }
                        // With rows, page <= 1 replaces the adapter's data and a later page
                        // appends to it.
                        if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                            if(page<=1){
                                all_brocast_smart.finishRefresh();
                                roomListBrocastAdapter.setNewData(result.getData().getData());
                            }else{
                                all_brocast_smart.finishLoadMore();
                                roomListBrocastAdapter.addData(result.getData().getData());
                            }
                        } else {
                            if(page<=1){
                                all_brocast_smart.finishRefresh();
                                // An empty first page replaces the rows with the returned empty or
                                // null list. An empty later page keeps the rows already shown.
                                roomListBrocastAdapter.setNewData(result.getData().getData());
                            }else{
                                all_brocast_smart.finishLoadMore();
                            }
                        }
                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        return all_brocast_hint;
    }
}

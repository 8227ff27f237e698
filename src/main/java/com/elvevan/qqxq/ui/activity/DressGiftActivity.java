/*
 * Shows a paged list of the user's friends so one can be picked to receive the dress gift named in
 * the launching Intent. initView reads the gift extras and wires the adapter. initData loads page
 * one and hooks pull-to-refresh and load-more, which both go through loadFriendList and share the
 * page counter and mList. Tapping an item's invite control posts a "send" purchase for that
 * friend. On success the caller gets RESULT_OK with the gift name and friend id and the screen
 * closes; on failure a toast shows the error.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Intent;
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
import com.elvevan.qqxq.http.request.PropstoreRequest;
import com.elvevan.qqxq.ui.adapter.DressGiftAdapter;
import com.elvevan.qqxq.ui.bean.FriendUserListBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DressGiftActivity extends MyActivity implements StatusAction {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private SmartRefreshLayout dress_gift_smart;
    private HintLayout dress_gift_hint;
    private RecyclerView dress_gift_rv;
    private List<FriendUserListBean.DataBean> mList;
    private DressGiftAdapter dressGiftAdapter;
    /**
     * 1-based page index. A value of 1 or less means first page (refresh); higher values mean
     * load-more. The listeners set it before each request.
     */
    private int page=1;
    private String gift_day;
    private String gift_name;
    /**
     * Stays 0 when the launching Intent lacks the "gift_id" extra.
     */
    private int gift_id;


    @Override
    protected void initView() {
        // Fills the gift fields before any item can be tapped, since dressGift reads them.
        getIntentData();
        dress_gift_smart=findViewById(R.id.dress_gift_smart);
        dress_gift_hint=findViewById(R.id.dress_gift_hint);
        dress_gift_rv=findViewById(R.id.dress_gift_rv);
        // Backing list for the first page; the refresh listener swaps in a new list.
        mList=new ArrayList<>();
        dress_gift_rv.setLayoutManager(new LinearLayoutManager(this));
        dressGiftAdapter=new DressGiftAdapter(R.layout.item_dress_gift,mList);
        dress_gift_rv.setAdapter(dressGiftAdapter);
        dressGiftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes every adapter item is a FriendUserListBean.DataBean, as
                // supplied by loadFriendList.
                FriendUserListBean.DataBean dataBean= (FriendUserListBean.DataBean) adapter.getData().get(position);
                switch (view.getId()){
                    case R.id.dress_gift_invite:
                        // The friend id is sent as text, e.g. 42 becomes "42".
                        dressGift(dataBean.getFriend_id()+"");
                        break;
                }
            }
        });
    }

    /**
     * 礼物装扮赠送
     */
    private void dressGift(final String userId){
        // Sends days = gift_day, giveId = the friend, id = gift_id as text (e.g. 7 -> "7") and
        // type "send".
        EasyHttp.post(this)
                .api(new PropstoreRequest.PropstoreBuyApi().setDays(gift_day).setGiveId(userId).setId(gift_id+"").setType("send"))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        // The caller reads the result under the keys "gift_name" and "user_id".
                        Intent mintent=new Intent();
                        mintent.putExtra("gift_name",gift_name);
                        mintent.putExtra("user_id",userId);
                        setResult(RESULT_OK,mintent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the activity stays open, so the user can try another friend.
                        toast(e.getMessage());
                    }
                });
    }


    private void getIntentData(){
        Intent intent=getIntent();
        if (intent!=null){
            // A null Intent leaves gift_id at 0 and both strings null.
            gift_id=intent.getIntExtra("gift_id",0);
            gift_name=intent.getStringExtra("gift_name");
            gift_day=intent.getStringExtra("gift_day");
        }
    }


    private void loadFriendList() {
        // Asks for 20 rows per page of the "friend" event, with the current page as text.
        EasyHttp.post(this)
                .api(new MeResquest.FriendUserListApi().setListRows("20").setPage(page + "").setEvent("friend"))
                .request(new OnHttpListener<HttpData<FriendUserListBean>>() {
                    @Override
                    public void onSucceed(HttpData<FriendUserListBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // Only a non-empty list counts as data. An empty list, null data,
                                // null result and onFail all end the same way: the first page
                                // stops refreshing and shows the empty state; a later page only
                                // stops loading more and keeps the rows already shown.
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    showComplete();
                                    // First page: rows are appended to mList, which refresh has
                                    // just emptied, and then mList becomes the adapter's data.
                                    if (page <=1) {
                                        showComplete();
                                        dress_gift_smart.finishRefresh();
                                        mList.addAll(result.getData().getData());
                                        dressGiftAdapter.setNewData(mList);
                                    } else {
                                        dress_gift_smart.finishLoadMore();
                                        // Later pages are appended to the adapter's current data,
                                        // after the rows already shown.
                                        dressGiftAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    if (page <=1) {
                                        dress_gift_smart.finishRefresh();
                                        showEmpty();
                                    } else {
                                        dress_gift_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                if (page <=1) {
                                    dress_gift_smart.finishRefresh();
                                    showEmpty();
                                } else {
                                    dress_gift_smart.finishLoadMore();
                                }
                            }
                        } else {
                            if (page <=1) {
                                dress_gift_smart.finishRefresh();
                                showEmpty();
                            } else {
                                dress_gift_smart.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed load-more leaves page at its raised value.
                        if (page <=1) {
                            dress_gift_smart.finishRefresh();
                            showEmpty();
                        } else {
                            dress_gift_smart.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // The first load runs with page 1 before the refresh and load-more listeners are attached.
        loadFriendList();
        dress_gift_smart.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Example: after pages 1 to 3 are loaded, a refresh sets page to 1 and a new empty
                // list, so only the fresh first page is shown.
                page = 1;
                mList=new ArrayList<>();
                loadFriendList();
            }
        });
        dress_gift_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 1, the next request asks for page "2".
                page++;
                loadFriendList();
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        // Returned for StatusAction, whose showComplete and showEmpty are used in loadFriendList.
        return dress_gift_hint;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain dress_gift_smart, dress_gift_hint and dress_gift_rv, which
        // initView looks up.
        return R.layout.activity_dress_gift;
    }
}

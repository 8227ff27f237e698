/*
 * Shows the paged list of members the user has invited, with pull-to-refresh and load-more.
 * PageNum and Model are shared between the refresh listener callbacks and the request. A refresh
 * clears the adapter and goes back to page 1. A load-more moves to the next page only when the
 * item count is a multiple of 20. Each successful reply appends its rows and closes the indicator
 * that Model names.
 */
package com.elvevan.qqxq.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.me.adapter.MyInviteMemberAdapter;
import com.elvevan.qqxq.feature.home.me.entity.MyIninviteMemberEntity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendInfoActivity extends MyActivity implements OnRefreshLoadMoreListener {
    private MyInviteMemberAdapter mMyInviteMemberAdapter;
    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Holds "LoadMore" or "Refresh" once either gesture has run; the empty starting value marks
     * the first load.
     */
    private String Model = "";//加载模式
    /**
     * The page number sent with the next request, starting at 1.
     */
    private int PageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend_info;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout = findViewById(R.id.refresh_invite_info);
        mRecyclerView = findViewById(R.id.invite_info_rv);
        mMyInviteMemberAdapter = new MyInviteMemberAdapter(this);
        mRecyclerView.setAdapter(mMyInviteMemberAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

    }

    @Override
    protected void initData() {

        getMyIninviteMember();
    }

    /*获取我的邀请人员*/
    private void getMyIninviteMember(){
        EasyHttp.post(this)
                .api(new MeResquest.MyIninviteMemberApi()
                        .setListRows("20")
                        .setPage(PageNum + ""))
                .request(new HttpCallback<HttpData<MyIninviteMemberEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyIninviteMemberEntity> data) {
                        // Rows are always appended, so a refresh depends on onRefresh having
                        // already cleared the adapter.
                        if (data != null && data.getData() != null && data.getData().getData() != null){
                            List<com.elvevan.qqxq.feature.home.me.entity.MyIninviteMemberData> mList=new ArrayList<>();
                            mList.addAll(data.getData().getData());
                            mMyInviteMemberAdapter.addData(mList);
                            // On the first load Model is "", which matches neither case, so no
                            // indicator is closed and no toast is shown.
                            switch (Model) {
                                case "LoadMore":
                                    mSmartRefreshLayout.finishLoadMore();
                                    toast(getString(R.string.common_load_complete));
                                    break;
                                case "Refresh":
                                    mSmartRefreshLayout.finishRefresh();
                                    toast(getString(R.string.common_refresh_complete));
                                    break;
                            }
                        } else {
                            // Closes both indicators, so neither spinner stays open whichever
                            // gesture started the request.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A full last page suggests more rows may exist. For example, 40 items with PageNum 2 asks
        // for page 3, while 35 items means the last page was short, so loading stops with a
        // no-more-data toast.
        if (mMyInviteMemberAdapter.getItemCount() % 20 == 0) {
            PageNum = PageNum + 1;
            Model = "LoadMore";
            getMyIninviteMember();
        } else {
            mSmartRefreshLayout.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the adapter before asking for page 1 again, because the success handler only
        // appends.
        mMyInviteMemberAdapter.clearData();
        PageNum = 1;
        Model = "Refresh";
        getMyIninviteMember();
    }
}

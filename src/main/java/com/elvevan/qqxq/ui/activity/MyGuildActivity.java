/*
 * Shows a guild's name, its flow figures and a paged member list, with member removal for the
 * leader. onResume reloads both the guild summary and the first page of members. The refresh
 * layout drives paging through onRefresh and onLoadMore. page is the shared state that decides
 * whether a result replaces or extends the list. getListType is the hook subclasses override, and
 * it picks both the adapter's row style and which flow figures are shown.
 */
package com.elvevan.qqxq.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.me.TeamSearchActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.adapter.MyGuileUserListAdapter;
import com.elvevan.qqxq.ui.bean.TeamCaptainBean;
import com.elvevan.qqxq.ui.bean.TeamInfoBean;
import com.elvevan.qqxq.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 我的公会（会长）：公会流水、成员列表；标题栏右侧搜索添加成员，成员行可移除
 */
public class MyGuildActivity extends MyActivity implements OnRefreshLoadMoreListener {

    private TextView mGuildName;
    private TextView mTotalFlow;
    private TextView mTodayFlow;
    private TextView mWeekFlow;
    private TextView mMonthFlow;
    private SmartRefreshLayout mRefreshLayout;
    private MyGuileUserListAdapter mAdapter;
    /**
     * Pages start at 1, and a result for page 1 replaces the list.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_guild;
    }

    /**
     * "guild" 行显示移除按钮，其它（成员看自己的团队）不显示
     */
    protected String getListType() {
        // Read both by the adapter and by getGuildInfo when it chooses which flow figures to show.
        return "guild";
    }

    @Override
    protected void initView() {
        mGuildName = findViewById(R.id.tv_guild_name);
        mTotalFlow = findViewById(R.id.tv_guild_total_flow);
        mTodayFlow = findViewById(R.id.tv_guild_today_flow);
        mWeekFlow = findViewById(R.id.tv_guild_week_flow);
        mMonthFlow = findViewById(R.id.tv_guild_month_flow);
        mRefreshLayout = findViewById(R.id.srl_guild_member);
        RecyclerView recyclerView = findViewById(R.id.rv_guild_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyGuileUserListAdapter(R.layout.item_team_user, new ArrayList<>(), getListType());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_team_user_name_delete) {
                    // The clicked row's item is captured for the dialog, so the removal later
                    // targets that object.
                    TeamInfoBean.DataBean member = (TeamInfoBean.DataBean) adapter.getData().get(position);
                    new MessageDialog.Builder(MyGuildActivity.this)
                            .setMessage("确定将" + member.getNickname() + "移出公会吗？")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Removal happens only after the user confirms.
                                    delMember(member);
                                }
                            })
                            .show();
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Left empty because onResume already loads everything, including on first start.
     */
    @Override
    protected void initData() {
    }

    /**
     * 从搜索添加页回来时重新加载
     */
    @Override
    protected void onResume() {
        super.onResume();
        getGuildInfo();
        // Resetting to page 1 makes the member result replace the list instead of adding to what
        // was loaded before.
        page = 1;
        getMembers();
    }

    @Override
    public void onRightClick(View v) {
        // Opens the search page for adding members; coming back runs onResume, which reloads the
        // list.
        startActivity(TeamSearchActivity.class);
    }

    private void getGuildInfo() {
        EasyHttp.post(this)
                .api(new MeResquest.TeamCaptainApi())
                .request(new HttpCallback<HttpData<TeamCaptainBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamCaptainBean> data) {
                        TeamCaptainBean bean = data.getData();
                        mGuildName.setText(bean.getGuild_name());
                        mTotalFlow.setText("总流水 " + bean.getGuild_total_flow());
                        // For the leader, each period shows the leader flow and the member flow
                        // separated by a slash; otherwise only the member flow is shown.
                        if ("guild".equals(getListType())) {
                            mTodayFlow.setText("今日 " + bean.getGuild_today_leader_flow() + " / " + bean.getGuild_today_member_flow());
                            mWeekFlow.setText("本周 " + bean.getGuild_week_leader_flow() + " / " + bean.getGuild_week_member_flow());
                            mMonthFlow.setText("本月 " + bean.getGuild_month_leader_flow() + " / " + bean.getGuild_month_member_flow());
                        } else {
                            mTodayFlow.setText("今日 " + bean.getGuild_today_member_flow());
                            mWeekFlow.setText("本周 " + bean.getGuild_week_member_flow());
                            mMonthFlow.setText("本月 " + bean.getGuild_month_member_flow());
                        }
                    }
                });
    }

    private void getMembers() {
        EasyHttp.post(this)
                .api(new MeResquest.TeamInfoApi()
                        .setListRows("20")
                        .setPage(page + ""))
                .request(new HttpCallback<HttpData<TeamInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamInfoBean> data) {
                        // Page 1 or less replaces the list and ends the refresh animation. Later
                        // pages are appended and end the load-more animation.
                        if (page <= 1) {
                            mRefreshLayout.finishRefresh();
                            mAdapter.setNewData(data.getData().getData());
                        } else {
                            mRefreshLayout.finishLoadMore();
                            mAdapter.addData(data.getData().getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Both indicators are stopped because a failure does not tell which one
                        // started the request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void delMember(TeamInfoBean.DataBean member) {
        EasyHttp.post(this)
                .api(new MeResquest.TeamDelApi().setUserId(String.valueOf(member.getId())))
                .request(new HttpCallback<HttpData<TeamCaptainBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamCaptainBean> data) {
                        toast(data.getMsg());
                        // On success the same object is removed from the local data instead of
                        // reloading, and the server's message is shown.
                        mAdapter.getData().remove(member);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getMembers();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request, so getMembers asks for the next page.
        page++;
        getMembers();
    }
}

/*
 * Shows a paged list of the user's items under two tabs, likes and comments, with pull-to-refresh
 * and load-more. initView binds the views, makes a tapped row open the detail screen for that
 * row's bbs_id, and routes the two tab labels to onClick. initData selects the first tab, which
 * starts the first load, and then installs the refresh and load-more listeners. The page and type
 * fields are shared: selectTab, refresh and load-more change them, and loadAboutList reads them to
 * build the request. Its callback uses page to choose between replacing and appending rows and to
 * pick which animation to finish.
 */
package com.elvevan.qqxq.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.dynamic.DynamicDetailsActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.DynamicRequest;
import com.elvevan.qqxq.ui.adapter.AboutMeAdapter;
import com.elvevan.qqxq.ui.bean.AboutMeBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AboutMeActivity extends MyActivity implements StatusAction {
    private TextView about_me_dz;
    private TextView about_me_reply;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private   AboutMeAdapter aboutMeAdapter;
    private   HintLayout hintLayout;
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        about_me_dz=findViewById(R.id.about_me_dz);
        about_me_reply=findViewById(R.id.about_me_reply);
        smartRefreshLayout=findViewById(R.id.about_me_smart);
        recyclerView=findViewById(R.id.about_me_rv);
        hintLayout=findViewById(R.id.about_me_hint);
        titleBar=findViewById(R.id.titleBar);
        aboutMeAdapter=new AboutMeAdapter(getContext());
        if(aboutMeAdapter!=null){
            // The position indexes into the adapter's current rows. A refresh or tab switch
            // replaces those rows, and load-more appends to them.
            aboutMeAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                AboutMeBean.DataBean itemBean=aboutMeAdapter.getItem(position);
                DynamicDetailsActivity.Companion.start(itemBean.getBbs_id());
            });
        }
        if(recyclerView!=null){
            recyclerView.setAdapter(aboutMeAdapter);
        }

        if(titleBar!=null){
            titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {

                }
            });
        }
        // Both tab labels go to this activity's onClick, which turns each into a selectTab call.
        setOnClickListener(R.id.about_me_dz,R.id.about_me_reply);
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        // Maps the tab labels to tab indexes: about_me_dz is 0 (likes) and about_me_reply is 1
        // (comments).
        switch (v.getId()){
            case  R.id.about_me_dz:
                selectTab(0);
                break;
            case  R.id.about_me_reply:
                selectTab(1);
                break;
        }
    }

    /**
     * Resets page to 1 before loading, so the callback takes its first-page branch and replaces
     * the rows with setData instead of appending. Selecting the tab that is already shown also
     * reloads it.
     */
    private void selectTab(int selectOption){
        page=1;
        switch (selectOption){
            case  0:
                about_me_dz.setTextColor(Color.WHITE);
                about_me_reply.setTextColor(Color.BLACK);
                about_me_dz.setBackground(getResources().getDrawable(R.drawable.yellow_22dp_shape));
                about_me_reply.setBackground(null);
                type="likes";
                loadAboutList();
                break;
            case  1:
                about_me_dz.setTextColor(Color.BLACK);
                about_me_reply.setTextColor(Color.WHITE);
                about_me_reply.setBackground(getResources().getDrawable(R.drawable.yellow_22dp_shape));
                about_me_dz.setBackground(null);
                type="comments";
                loadAboutList();
                break;
        }
    }

    @Override
    protected void initData() {
        selectTab(0);
        // A refresh clears the adapter first and then reloads page 1.
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->{
            page=1;
            aboutMeAdapter.clearData();
            loadAboutList();
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // only full pages of 20 items can have a next page
            int perPage=aboutMeAdapter.getItemCount() % 20;
            // For example, 40 rows gives 40 % 20 = 0, so page moves on and the next page is
            // requested. 45 rows gives 5, so load-more stops and shows the no-more-data toast.
            // With 0 rows, 0 % 20 is also 0, so a request is still sent.
            if(perPage == 0){
                page ++;
                loadAboutList();
            }else{
                smartRefreshLayout.finishLoadMore();
                toast(getString(R.string.common_not_more_data));
            }
        });
    }
   /**
    * The 1-based page number sent to the server. It is shared by selectTab, refresh, load-more and
    * the request callback.
    */
   private int page=1;
   /**
    * The list kind sent as the request type, set by selectTab to "likes" or "comments".
    */
   private String type="likes";
    private void loadAboutList(){
        // Asks for 20 rows per page, the same size that the load-more check divides by.
        EasyHttp.post(this)
                .api(new DynamicRequest.AboutMeApi()
                        .setListRows("20")
                        .setPage(String.valueOf(page))
                        .setType(type))
                .request(new HttpCallback<HttpData<AboutMeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AboutMeBean> result) {
                        // There are three outcomes: non-empty rows, an empty or null row list, or
                        // no usable result. In each case page <= 1 marks a first-page load.
                        if(result!=null&&result.getData()!=null){
                            if (result.getData().getData() != null&& result.getData().getData().size() > 0) {
                                if (page <= 1) {
                                    showComplete();
                                    smartRefreshLayout.finishRefresh();
                                    aboutMeAdapter.setData(result.getData().getData());
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                    aboutMeAdapter.addData(result.getData().getData());
                                }
                            } else {
                                if (page <= 1) {
                                    smartRefreshLayout.finishRefresh();
                                    showEmpty();
                                    // An empty first page shows the empty state and still passes
                                    // the returned list, which is empty or null, to setData.
                                    aboutMeAdapter.setData(result.getData().getData());
                                } else {
                                    // An empty later page only ends the load-more animation. The
                                    // rows already shown stay.
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }
                        }else{
                            if (page <= 1) {
                                smartRefreshLayout.finishRefresh();
                                showEmpty();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail runs first so the base callback can handle the error before
                        // the animation is ended.
                        super.onFail(e);
                        if (page <= 1) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // This undoes the increment made by load-more, so the next attempt
                            // asks for the same page again.
                            page--;
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }
}

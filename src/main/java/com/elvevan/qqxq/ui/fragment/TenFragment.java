/*
 * Shows goods from ShopDrawIndexApi, type "normal" and 50 per page, in a two-column grid, and
 * opens ShopDrawGoodInfoActivity with the goods id when a cell or its join button is tapped. The
 * list is requested in onResume rather than initData, so it is fetched again each time the
 * fragment resumes, for example after returning from the detail screen. page stays at its initial
 * 1 here, so each result takes the page 1 branches and replaces the adapter data.
 */
package com.elvevan.qqxq.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.CommonRequest;
import com.elvevan.qqxq.ui.activity.ShopDrawGoodInfoActivity;
import com.elvevan.qqxq.ui.adapter.ShopDrawAdapter;
import com.elvevan.qqxq.ui.bean.TenGoodsBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TenFragment extends MyFragment<MyActivity> implements StatusAction {


    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static TenFragment instance;
    private RecyclerView ten_rv;
    private List<TenGoodsBean.DataBean> mList;
    private ShopDrawAdapter shopDrawAdapter;
    /**
     * Read by loadGoods and its result handler; 1 or less means replace the data and finish a
     * refresh, anything higher means append and finish a load-more.
     */
    private int page=1;
    private SmartRefreshLayout ten_smart;
    private HintLayout ten_hint;

    public static TenFragment getInstance(){
        if(instance==null){
            instance=new TenFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_draw;
    }

    @Override
    protected void initView() {
        // These ids must exist in the fragment_shop_draw layout, or the fields stay null.
        ten_smart=(SmartRefreshLayout) findViewById(R.id.ten_smart);
        ten_hint=(HintLayout) findViewById(R.id.ten_hint);
        ten_rv=(RecyclerView) findViewById(R.id.ten_rv);
        if(ten_rv!=null){
            ten_rv.setNestedScrollingEnabled(false);
            // Two cells per row; nested scrolling is turned off so the grid does not take part in
            // an enclosing parent's scrolling.
            ten_rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        }
        mList=new ArrayList<>();
        shopDrawAdapter=new ShopDrawAdapter(R.layout.item_shop_draw,mList);
        if(shopDrawAdapter!=null){
            shopDrawAdapter.openLoadAnimation();
        }
        if(ten_rv!=null){
            ten_rv.setAdapter(shopDrawAdapter);
        }
        if(shopDrawAdapter!=null){
            // Only the join button is handled; taps on any other child view fall through the
            // switch and do nothing.
            shopDrawAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    TenGoodsBean.DataBean dataBean= (TenGoodsBean.DataBean) adapter.getData().get(position);
                    switch (view.getId()){
                        case R.id.shop_draw_join:
                            // The id is passed as getId returns it, with no conversion to a
                            // String.
                            startActivity(new Intent(getActivity(),ShopDrawGoodInfoActivity.class).putExtra("goodsId",dataBean.getId()));
                            break;
                    }
                }
            });
        }
        if(shopDrawAdapter!=null){
            shopDrawAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TenGoodsBean.DataBean dataBean= (TenGoodsBean.DataBean) adapter.getData().get(position);
                    // A tap on the cell opens the same screen with the same extra as the join
                    // button.
                    startActivity(new Intent(getActivity(),ShopDrawGoodInfoActivity.class).putExtra("goodsId",dataBean.getId()));
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the goods are fetched again each time the fragment comes back
        // into view.
        loadGoods();
    }

    private void loadGoods() {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new CommonRequest.ShopDrawIndexApi().setType("normal").setListRows("50").setPage(""+page));
        postRequest.request(new OnHttpListener<HttpData<TenGoodsBean>>() {
            @Override
            public void onSucceed(HttpData<TenGoodsBean> data) {
                // A non-empty list on page 1 replaces the data. An empty list on page 1 is also
                // passed to setNewData, and a null payload only finishes the refresh. A null
                // wrapper is ignored. The hint layout is never switched here.
                if(data!=null){
                    if(data.getData()!=null){
                        if(data.getData().getData()!=null&&data.getData().getData().size()>0){
                            if(page<=1){
                                ten_smart.finishRefresh();
                                shopDrawAdapter.setNewData(data.getData().getData());
                            }else{
                                ten_smart.finishLoadMore();
                                shopDrawAdapter.addData(data.getData().getData());
                            }
                        }else{
                            if(page<=1){
                                ten_smart.finishRefresh();
                                shopDrawAdapter.setNewData(data.getData().getData());
                            }else{
                                ten_smart.finishLoadMore();
                            }
                        }
                    }else{
                        if(page<=1){
                            ten_smart.finishRefresh();
                        }else{
                            ten_smart.finishLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        return ten_hint;
    }
}

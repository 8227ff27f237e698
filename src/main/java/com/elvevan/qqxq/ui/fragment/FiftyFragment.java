/*
 * Fragment that lists goods in a two-column grid, fetched from the shop draw index endpoint with
 * type "super" and fifty rows per page. It fetches each time the fragment resumes. Depending on
 * whether page is at most 1, the response either replaces the adapter's rows or is appended to
 * them. The refresh layout is then told that the refresh or load-more has finished. Tapping a grid
 * cell opens ShopDrawGoodInfoActivity with that item's id as the goodsId extra. getInstance
 * returns one shared instance.
 */
package com.elvevan.qqxq.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FiftyFragment extends MyFragment<MyActivity> {
    private static FiftyFragment instance;
    private List<TenGoodsBean.DataBean> mList;
    private ShopDrawAdapter shopDrawAdapter;
    /**
     * Page number sent with each request. A value of 1 or lower makes the response replace the
     * list, and higher values append to it.
     */
    private int page=1;
    private RecyclerView ten_rv;
    private SmartRefreshLayout ten_smart;
    private HintLayout ten_hint;

    public static FiftyFragment getInstance() {
        if (instance == null) {
            instance = new FiftyFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fifty;
    }

    @Override
    protected void initView() {
        ten_smart = (SmartRefreshLayout) findViewById(R.id.ten_smart);
        ten_hint = (HintLayout) findViewById(R.id.ten_hint);
        ten_rv = (RecyclerView) findViewById(R.id.ten_rv);
        if (ten_rv != null) {
            // Two cells per row.
            ten_rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            ten_rv.setNestedScrollingEnabled(false);
        }
        // The adapter starts with an empty list, so cells appear only after loadGoods returns
        // data.
        mList = new ArrayList<>();
        shopDrawAdapter = new ShopDrawAdapter(R.layout.item_shop_draw, mList);
        if (shopDrawAdapter!=null){
            shopDrawAdapter.openLoadAnimation();
        }
        if (ten_rv!=null){
            ten_rv.setAdapter(shopDrawAdapter);
        }
        if (shopDrawAdapter!=null){
            shopDrawAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the adapter's current data, which loadGoods filled with
                    // TenGoodsBean.DataBean items, so the cast matches what was stored.
                    TenGoodsBean.DataBean bean= (TenGoodsBean.DataBean) adapter.getData().get(position);
                    startActivity(new Intent(getActivity(),ShopDrawGoodInfoActivity.class)
                    .putExtra("goodsId",bean.getId()));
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
        // Fetches on every resume, so coming back from the detail screen requests the current page
        // again.
        loadGoods();
    }

    private void loadGoods() {
        // Posts with this fragment handed to EasyHttp. The page number goes out as a string, for
        // example page 1 is sent as "1".
        EasyHttp.post(this)
                .api(new CommonRequest.ShopDrawIndexApi()
                .setType("super").setListRows("50")
                .setPage(page+""))
                .request(new OnHttpListener<HttpData<TenGoodsBean>>() {
                    @Override
                    public void onSucceed(HttpData<TenGoodsBean> result) {
                        if (result!=null){
                            if (result.getData()!=null){
                                // A non-empty list replaces the rows when page is at most 1 and is
                                // appended otherwise. The matching finish call stops the refresh
                                // or load-more indicator.
                                if (result.getData().getData()!=null && result.getData().getData().size()>0){
                                    if (page<=1){
                                        ten_smart.finishRefresh();
                                        shopDrawAdapter.setNewData(result.getData().getData());
                                    }else {
                                        ten_smart.finishLoadMore();
                                        shopDrawAdapter.addData(result.getData().getData());
                                    }
                                }else {
                                    // An empty or null list on the first page is still passed to
                                    // setNewData, so it replaces the earlier rows. On later pages
                                    // nothing is appended and only the load-more indicator stops.
                                    if (page<=1){
                                        ten_smart.finishRefresh();
                                        shopDrawAdapter.setNewData(result.getData().getData());
                                    }else {
                                        ten_smart.finishLoadMore();
                                    }
                                }
                            }else {
                                // When the response has no data object, only the indicator for the
                                // current mode stops and the rows are left as they are.
                                if (page<=1){
                                    ten_smart.finishRefresh();
                                }else {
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
}

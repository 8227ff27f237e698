/*
 * Lists the user's orders, requested with type "place", status "0" and 20 rows per page, and lets
 * each row open the order detail screen or post cancel, evaluate, refund and look-evaluate
 * requests. initData sends the first request and wires pull-to-refresh (page reset to 1) and
 * load-more (page incremented) to the same getMineOrderList. Its result handler reads page to
 * choose between replacing and appending the adapter data, and between finishing a refresh or a
 * load-more. The cancel, evaluate and refund requests call autoRefresh on success, which runs the
 * refresh listener and reloads page 1. initView must run before initData, which uses
 * receiving_order_smart without a null check.
 */
package com.elvevan.qqxq.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.dialog.EvaluateDialog;
import com.elvevan.qqxq.dialog.LookEvaluateDialog;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.OrderRequest;
import com.elvevan.qqxq.ui.activity.ChatImOrderInfoActivity;
import com.elvevan.qqxq.ui.adapter.ReceivingOrderAdapter;
import com.elvevan.qqxq.ui.bean.LookEvaluateBean;
import com.elvevan.qqxq.ui.bean.RecevingOrdersBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ReceivingOrdersFragment extends MyFragment<MyActivity> implements StatusAction {


    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static ReceivingOrdersFragment instance;
    private RecyclerView receiving_order_rv;
    /**
     * One-based page number shared by the request and its result handler; a value of 1 or less
     * means the result replaces the list instead of being appended.
     */
    private int page=1;
    /**
     * Empty list given to the adapter when it is built; rows arrive later through setNewData and
     * addData.
     */
    private List<RecevingOrdersBean.DataBean> mList;
    private ReceivingOrderAdapter receivingOrderAdapter;
    private SmartRefreshLayout receiving_order_smart;
    /**
     * Returned from getHintLayout for the StatusAction empty and complete states.
     */
    private HintLayout receiving_order_hint;

    public static ReceivingOrdersFragment getInstance(){
        if(instance==null){
            instance=new ReceivingOrdersFragment();
        }
        return instance;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receiving_order;
    }

    @Override
    protected void initView() {
        receiving_order_rv=(RecyclerView) findViewById(R.id.receiving_order_rv);
        receiving_order_smart=(SmartRefreshLayout) findViewById(R.id.receiving_order_smart);
        receiving_order_hint=(HintLayout) findViewById(R.id.receiving_order_hint);
        if(receiving_order_rv!=null){
            receiving_order_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mList=new ArrayList<>();
        receivingOrderAdapter=new ReceivingOrderAdapter(R.layout.item_receiving_order,mList);
        if(receivingOrderAdapter!=null){
            receivingOrderAdapter.openLoadAnimation();
        }
        if(receiving_order_rv!=null){
            receiving_order_rv.setAdapter(receivingOrderAdapter);
        }
        if(receivingOrderAdapter!=null){
            receivingOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row is read from the adapter's current data by position, so it matches
                    // what is on screen after setNewData or addData.
                    RecevingOrdersBean.DataBean dataBean= (RecevingOrdersBean.DataBean) adapter.getData().get(position);
                    // The numeric id is joined to an empty string, so the "orderId" extra is sent
                    // as a String alongside the order number.
                    startActivity(new Intent(getActivity(),ChatImOrderInfoActivity.class).putExtra("orderNo",dataBean.getOrder_num()).putExtra("orderId",""+dataBean.getId()));
                }
            });
        }
        if(receivingOrderAdapter!=null){
            receivingOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RecevingOrdersBean.DataBean dataBean= (RecevingOrdersBean.DataBean) adapter.getData().get(position);
                    // The two cancel ids share one branch, and the pay and confirm buttons open
                    // the same detail screen as a tap on the row.
                    switch (view.getId()){
                        case R.id.receiving_order_qx_order_ll:  //取消订单
                        case R.id.receiving_order_go_cancel:
                            cancelOrder(""+dataBean.getId());
                            break;
                        case R.id.receiving_order_go_pay:  //去支付
                            startActivity(new Intent(getActivity(),ChatImOrderInfoActivity.class).putExtra("orderNo",dataBean.getOrder_num()).putExtra("orderId",""+dataBean.getId()));
                            break;
                        case R.id.receiving_order_confirm_order:  //确认订单
                            startActivity(new Intent(getActivity(),ChatImOrderInfoActivity.class).putExtra("orderNo",dataBean.getOrder_num()).putExtra("orderId",""+dataBean.getId()));
                            break;
                        case R.id.receiving_order_go_evaluate_ll: //去评论
                            // The dialog is given the row's nickname, avatar and skill name to
                            // display; its confirm callback posts the typed text and the star
                            // count, with the stars turned into a String.
                            EvaluateDialog evaluateDialog=new EvaluateDialog(getActivity(), R.style.home_vip_dialog,dataBean.getNickname(),dataBean.getAvatar(),dataBean.getSkill_name());
                            evaluateDialog.show();
                            evaluateDialog.setOnEvaluateListener(new EvaluateDialog.OnEvaluateListener() {
                                @Override
                                public void confirm(String content, int star) {
                                    evaluateOrder(""+dataBean.getId(),content,""+star);
                                }
                            });
                            break;
                        case R.id.receiving_order_cancel_order:   // 申请退款
                            // Both refund buttons go through refundOrAct, where act picks the
                            // operation: "refund" with a fixed reason text here, "cancel" with an
                            // empty reason below.
                            refundOrAct("这是原因","refund",""+dataBean.getId());
                            break;
                        case R.id.receiving_order_cancel_refund_ll:
                            refundOrAct("","cancel",""+dataBean.getId());
                            break;
                        case R.id.receiving_order_look_evaluate_ll:  //查看评价
                            // The order id is passed as the skillOrderId that LookEvaluateApi is
                            // queried with.
                            lookEvaluate(dataBean.getNickname(),dataBean.getAvatar(),dataBean.getId(),dataBean.getSkill_name());
                            break;
                    }
                }
            });
        }
    }

    // 查看评论
    private void lookEvaluate(String nickname, String avatar, int skillOrderId,String skillname) {
        // Fetches the evaluation stored for the order and shows it, with its content and level, in
        // a LookEvaluateDialog together with the row's nickname, avatar and skill name. Nothing is
        // shown on failure.
        PostRequest postRequest = EasyHttp.post(this)
                .api(new OrderRequest.LookEvaluateApi().setSkillOrderId(""+skillOrderId));
        postRequest.request(new OnHttpListener<HttpData<LookEvaluateBean>>() {
            @Override
            public void onSucceed(HttpData<LookEvaluateBean> data) {
                // The wrapper and its payload are both checked before the dialog is built.
                if(data!=null&&data.getData()!=null){
                    // Building and showing the dialog is posted to the activity's UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new LookEvaluateDialog(getActivity(), R.style.home_vip_dialog,nickname,avatar,skillname,data.getData().getContent(),data.getData().getLevel()).show();
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Posts the evaluation text and star level for the order; on success autoRefresh reloads page
     * 1 through the refresh listener registered in initData.
     */
    private void evaluateOrder(String id, String content, String star) {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new OrderRequest.EvaluateOrderApi().setSkillOrderId(id).setContent(content).setLevel(star));
        postRequest.request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                // 评论成功  刷新订单页面
                receiving_order_smart.autoRefresh();


            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Posts a cancel for the order id, then reloads page 1 through autoRefresh on success.
     */
    private void cancelOrder(String id) {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new OrderRequest.CancelOrderApi().setSkillOrderId(id));
        postRequest.request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                // 取消订单成功  刷新订单页面
                receiving_order_smart.autoRefresh();


            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * act decides whether a refund is requested or withdrawn; success reloads page 1 the same way
     * as cancel and evaluate.
     */
    private void refundOrAct(String reason, String act,String id) {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new OrderRequest.OrderRefundApi().setSkillOrderId(id).setReason(reason).setAct(act));
        postRequest.request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                // 退款成功  刷新订单页面
                receiving_order_smart.autoRefresh();

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses the field's initial page of 1, so its result takes the replace
        // branch; the listeners are registered after this request is sent.
        getMineOrderList();
        receiving_order_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting before the request makes the handler replace the list and finish the
                // refresh.
                page=1;
                getMineOrderList();
            }
        });
        receiving_order_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incrementing before the request makes the handler append; for example, after
                // page 1 the next load-more asks for page 2 and adds its rows below.
                page++;
                getMineOrderList();
            }
        });
    }

    private void orderConfirm(String workDesc, String imgs, String skillname, String payment_amount, String deadtime, String skillOrderId) {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new OrderRequest.OrderConfirmApi().setSkillOrderId(skillOrderId));
        postRequest.request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                page=1;
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    private void getMineOrderList() {
        PostRequest postRequest = EasyHttp.post(this)
                .api(new OrderRequest.MineOrderListApi().setType("place").setStatus("0").setPage(""+page).setListRows("20"));
        postRequest.request(new OnHttpListener<HttpData<RecevingOrdersBean>>() {
            @Override
            public void onSucceed(HttpData<RecevingOrdersBean> data) {
                // A non-empty list replaces the data on page 1 or is appended on later pages. An
                // empty or null list, payload or wrapper shows the empty state and clears the list
                // on page 1, but on later pages only ends the load-more, so the rows already
                // loaded stay. For example, if page 3 returns no rows, pages 1 and 2 remain.
                if(data!=null){
                    if(data.getData()!=null){
                        if(data.getData().getData()!=null&&data.getData().getData().size()>0){
                            if(page<=1){
                                showComplete();
                                receiving_order_smart.finishRefresh();
                                receivingOrderAdapter.setNewData(data.getData().getData());
                            }else{
                                receiving_order_smart.finishLoadMore();
                                receivingOrderAdapter.addData(data.getData().getData());
                            }
                        }else{
                            if(page<=1){
                                showEmpty();
                                receiving_order_smart.finishRefresh();
                                receivingOrderAdapter.setNewData(data.getData().getData());
                            }else{
                                receiving_order_smart.finishLoadMore();
                            }
                        }
                    }else{
                        if(page<=1){
                            showEmpty();
                            receiving_order_smart.finishRefresh();
                            // A new empty list clears rows left from an earlier load when the
                            // payload is null.
                            receivingOrderAdapter.setNewData(new ArrayList<>());
                        }else{
                            receiving_order_smart.finishLoadMore();
                        }
                    }
                }else{
                    if(page<=1){
                        showEmpty();
                        receiving_order_smart.finishRefresh();
                        receivingOrderAdapter.setNewData(new ArrayList<>());
                    }else{
                        receiving_order_smart.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure only ends whichever animation is running and marks it unsuccessful;
                // the adapter data is left as it was.
                if(page<=1){
                    receiving_order_smart.finishRefresh(false);
                }else{
                    receiving_order_smart.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        return receiving_order_hint;
    }
}

/*
 * Shows the user's friends in a paged, pull-to-refresh list loaded over HTTP in pages of 20, with
 * an empty-state hint when the first page has nothing. initView builds the list, adapter and
 * dialogs. initData starts the first load and wires refresh and load-more, which share the page
 * counter and mList with loadFriendList. A tap opens a chat through a debounced listener, and a
 * long press offers deletion followed by a reload from page one. A tap on a row's room view either
 * enters that room directly or posts event-bus messages, depending on AppConfig.xToast.
 */
package com.elvevan.qqxq.feature.home.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.aop.SingleClickAspect;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.feature.home.message.adapter.FriendListAdapter;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.ui.activity.ChatImActivity;
import com.elvevan.qqxq.ui.bean.FriendUserListBean;
import com.elvevan.qqxq.ui.dialog.DeleteDialog;
import com.elvevan.qqxq.ui.dialog.MessageDialog;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FriendListUserFragment extends MyFragment<MyActivity> implements StatusAction {
    /**
     * Holder for getInstance; onDestroy clears it only while it still points at the fragment being
     * destroyed.
     */
    private static FriendListUserFragment instance;
    private RecyclerView friend_rv;
    /**
     * 1-based page number sent to the server; page 1 rebuilds the list and higher values append to
     * it.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter for the first page; it is replaced with a new empty list
     * before each reload from page 1 so old rows are dropped.
     */
    private List<FriendUserListBean.DataBean> mList;
    private FriendListAdapter friendListAdapter;
    private SmartRefreshLayout refresh_invite_info;
    private HintLayout friend_user_hint;
    /**
     * Most recent delete confirmation dialog; each long press creates a new one, and both delete
     * callbacks dismiss whichever one is current.
     */
    private DeleteDialog deleteDialog;
    private ProgressDialog progressDialog;

    /**
     * Lazily creates one shared fragment, kept until it is destroyed. The check is not
     * synchronized, so it should only be called from the main thread.
     */
    public static FriendListUserFragment getInstance() {
        if (instance == null) {
            instance = new FriendListUserFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_user;
    }

    @Override
    protected void initView() {
        friend_rv = findViewById(R.id.friend_rv);
        refresh_invite_info = findViewById(R.id.refresh_invite_info);
        friend_user_hint = findViewById(R.id.friend_user_hint);

        progressDialog = new ProgressDialog(getActivity());
        if (progressDialog != null) {
            progressDialog.setTitle("提示");
            progressDialog.setMessage("请稍后...");
            // Neither an outside touch nor back closes this wait dialog, so only code can dismiss
            // it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        // The adapter receives this list by reference, so the first page's addAll followed by
        // setNewData works on the same list until a reload replaces it.
        mList = new ArrayList<>();
        if (friend_rv != null) {
            friend_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        friendListAdapter = new FriendListAdapter(R.layout.item_friend_list, mList);
        if (friendListAdapter != null) {
            friendListAdapter.openLoadAnimation();
        }
        if (friend_rv != null) {
            friend_rv.setAdapter(friendListAdapter);
        }
        if (friendListAdapter != null) {
            // Item taps go through FriendClickListener so the single-click check runs before a
            // chat is opened.
            friendListAdapter.setOnItemClickListener(new FriendClickListener(this));
            friendListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // The bean is captured when the dialog opens, so the delete uses the friend id
                    // of the row that was pressed even if the list reloads meanwhile.
                    FriendUserListBean.DataBean itemBean = (FriendUserListBean.DataBean) adapter.getData().get(position);
                    deleteDialog = new DeleteDialog(getActivity(), R.style.home_vip_dialog);
                    deleteDialog.show();
                    deleteDialog.setOnDeleteClickListener(new DeleteDialog.OnDeleteClickListener() {
                        @Override
                        public void onClick() {
                            // The numeric friend id is sent as text, e.g. 42 becomes "42".
                            deleteFriend(itemBean.getFriend_id() + "");
                        }
                    });
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            friendListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    FriendUserListBean.DataBean userListBean = (FriendUserListBean.DataBean) adapter.getData().get(position);
                    // Only the room view inside a row is handled; clicks on other child views do
                    // nothing.
                    if (view.getId() == R.id.friend_user_room) {
                        // Rows whose is_onroom is not 1 ignore the tap.
                        if (userListBean.getIs_onroom() == 1) {
                            if (!AppConfig.xToast) {
                                ((MyActivity) getAttachActivity()).setBeForeEnterRoom(userListBean.getRoom_id());
                            } else {
                                // Room ids are compared as strings, so a room id of 7 matches an
                                // xToastRoomID of "7"; a match posts XTaost_close_Open with an
                                // empty payload instead of asking the user.
                                if (AppConfig.xToastRoomID.equals(userListBean.getRoom_id() + "")) {
                                    LiveEventBus.get("XTaost_close_Open").post("");
                                } else {
                                    // For a different room the user must confirm first; confirming
                                    // shows the wait dialog and posts the room id on
                                    // XTaost_close_enter_room.
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("进入该房间，并退出当前房间")
                                            .setConfirm("确定")
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    showDialog();
                                                    LiveEventBus.get("XTaost_close_enter_room").post(userListBean.getRoom_id());
                                                }
                                            })
                                            .show();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the delete request for one friend id. On any non-null response it closes the dialog
     * and reloads from page 1 with a fresh mList, so the removed friend disappears from the list.
     */
    private void deleteFriend(String id) {
        EasyHttp.post(this)
                .api(new MeResquest.DeleteFriendUserApi()
                        .setId(id)
                )
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result != null) {
                            if (deleteDialog != null && deleteDialog.isShowing()) {
                                deleteDialog.dismiss();
                            }
                            // Both resets are needed: if page stayed at 3, loadFriendList would
                            // append page 3 instead of rebuilding from the first page.
                            mList = new ArrayList<>();
                            page = 1;
                            loadFriendList();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (deleteDialog != null && deleteDialog.isShowing()) {
                            deleteDialog.dismiss();
                        }
                        toast(e.getMessage());
                    }
                });
    }

    private void deleteImFriend(String userId) {
        List<String> userIDList = new ArrayList<>();
        userIDList.add(userId);
        V2TIMManager.getFriendshipManager().deleteFromFriendList(userIDList, 2, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                ToastUtils.show("删除成功");
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.show("错误：" + s + i);
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests one page of 20 friends for the current page value with event "friend". A non-empty
     * first page ends the refresh indicator, fills mList and passes it to the adapter with
     * setNewData, while a later page ends load-more and appends through addData. A null result,
     * null data or an empty page ends the matching indicator, and on page 1 it also switches to
     * the empty hint.
     */
    private void loadFriendList() {
        EasyHttp.post(this)
                .api(new MeResquest.FriendUserListApi()
                .setListRows("20")
                .setPage(page + "")
                .setEvent("friend")
                )
                .request(new OnHttpListener<HttpData<FriendUserListBean>>() {
                    @Override
                    public void onSucceed(HttpData<FriendUserListBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    showComplete();
                                    if (page <= 1) {
                                        showComplete();
                                        if (refresh_invite_info != null) {
                                            refresh_invite_info.finishRefresh();
                                        }
                                        // Because refresh and delete replace mList before
                                        // reloading, addAll here yields exactly the first page,
                                        // e.g. 20 rows.
                                        mList.addAll(result.getData().getData());
                                        if (friendListAdapter != null) {
                                            friendListAdapter.setNewData(mList);
                                        }
                                    } else {
                                        if (refresh_invite_info != null) {
                                            refresh_invite_info.finishLoadMore();
                                        }
                                        if (friendListAdapter != null) {
                                            friendListAdapter.addData(result.getData().getData());
                                        }
                                    }
                                } else {
                                    // An empty later page keeps the rows already shown and only
                                    // stops the load-more indicator.
                                    if (page <= 1) {
                                        if (refresh_invite_info != null) {
                                            refresh_invite_info.finishRefresh();
                                        }
                                        showEmpty();
                                    } else {
                                        if (refresh_invite_info != null) {
                                            refresh_invite_info.finishLoadMore();
                                        }
                                    }
                                }
                            } else {
                                if (page <= 1) {
                                    if (refresh_invite_info != null) {
                                        refresh_invite_info.finishRefresh();
                                    }
                                    showEmpty();
                                } else {
                                    if (refresh_invite_info != null) {
                                        refresh_invite_info.finishLoadMore();
                                    }
                                }
                            }
                        } else {
                            if (page <= 1) {
                                if (refresh_invite_info != null) {
                                    refresh_invite_info.finishRefresh();
                                }
                                showEmpty();
                            } else {
                                if (refresh_invite_info != null) {
                                    refresh_invite_info.finishLoadMore();
                                }
                            }
                        }
                    }

                    // On failure the refresh or load-more indicator is finished and the error is
                    // shown.
                    @Override
                    public void onFail(Exception e) {
                        if (refresh_invite_info != null) {
                            if (page <= 1) {
                                refresh_invite_info.finishRefresh();
                            } else {
                                // For example, a failed request for page 3 sets page back to 2, so
                                // the next pull asks for page 3 again.
                                page--;
                                refresh_invite_info.finishLoadMore();
                            }
                        }
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {
        // The first page is requested before the listeners are attached, so it runs even when the
        // refresh layout is missing.
        loadFriendList();
        if (refresh_invite_info != null) {
            refresh_invite_info.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A refresh drops the old rows by starting a new list and going back to page
                    // 1.
                    mList = new ArrayList<>();
                    page = 1;
                    loadFriendList();
                }
            });
            refresh_invite_info.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Page is advanced before the request and is rolled back if the load fails.
                    page++;
                    loadFriendList();
                }
            });
        }
    }

    @Override
    public HintLayout getHintLayout() {
        // Returns the hint view looked up in initView, which is null if the layout lacks it.
        return friend_user_hint;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is cleared only when it is this fragment, so destroying a different instance
        // leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    /** Opens a chat with the tapped friend, behind the single-click debounce. */
    static class FriendClickListener implements BaseQuickAdapter.OnItemClickListener {
        /**
         * Cached SingleClick annotation of onItemClick; it is looked up on the first click and
         * then shared by every listener instance.
         */
        private static Annotation clickAnnotation;
        /**
         * AspectJ static join-point description for onItemClick, built once by preClinit when the
         * class loads; each click builds a JoinPoint from it with the adapter, view and position.
         */
        private static JoinPoint.StaticPart staticPart;
        /**
         * Fragment used to start the chat activity; the listener holds it for as long as the
         * adapter keeps the listener.
         */
        final FriendListUserFragment fragment;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory factory = new Factory("FriendListUserFragment.java", FriendClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.elvevan.qqxq.feature.home.message.FriendListUserFragment$1", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 97);
        }

        FriendClickListener(FriendListUserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SingleClick
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // The position is boxed with Conversions.intObject so it fits the Object[] of
                // arguments that the advice later scans for a View.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
                // The @SingleClick annotation is read once via reflection and cached
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    annotation = FriendClickListener.class
                            .getDeclaredMethod("onItemClick", BaseQuickAdapter.class, View.class, int.class)
                            .getAnnotation(SingleClick.class);
                    clickAnnotation = annotation;
                }
                // Passes the call to the advice, which decides whether onItemClickBody runs.
                onItemClickAdvice(this, adapter, view, position, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                // rethrow lets checked throwables leave onItemClick without being declared.
                throw rethrow(throwable);
            }
        }

        // Ignores a repeated click on the same view within the annotation's interval
        private static final void onItemClickAdvice(FriendClickListener listener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
            // The last View among the join point's arguments counts as the clicked view; with no
            // View argument, nothing runs at all.
            View clickedView = null;
            for (Object obj : proceedingJoinPoint.getArgs()) {
                if (obj instanceof View) {
                    clickedView = (View) obj;
                }
            }
            if (clickedView != null) {
                long now = Calendar.getInstance().getTimeInMillis();
                // A click is dropped only when two things hold: fewer than singleClick.value()
                // milliseconds have passed since the last accepted click, and the view id is the
                // same. With a value of 1000 and clicks at 5000 and 5600 on one id, the second
                // click is dropped, while a click on a different id at 5600 goes through.
                if (now - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(aspectOf) < singleClick.value() && clickedView.getId() == SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(aspectOf)) {
                    Log.i("SingleClick", "发生快速点击");
                    return;
                }
                // The time and id are stored on the shared aspect instance before the body runs,
                // and dropped clicks do not update them. So after 5000 is accepted and 5600 is
                // dropped, a click at 6200 is measured against 5000, gives 1200, and passes.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(aspectOf, now);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(aspectOf, clickedView.getId());
                onItemClickBody(listener, baseQuickAdapter, view, i, proceedingJoinPoint);
            }
        }

        private static final void onItemClickBody(FriendClickListener listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
            // position indexes the adapter's current data, so it must be a valid index into that
            // list at the moment of the tap.
            FriendUserListBean.DataBean dataBean = (FriendUserListBean.DataBean) adapter.getData().get(position);
            Intent intent = new Intent(listener.fragment.getActivity(), ChatImActivity.class);
            // The friend id is passed as a string extra and the nickname as a second extra for the
            // chat screen.
            intent.putExtra("chat_user_id", "" + dataBean.getFriend_id());
            intent.putExtra("chat_user_name", dataBean.getNickname());
            listener.fragment.startActivity(intent);
        }

        // Rethrows any throwable unchecked
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the original throwable is thrown unchanged;
            // the RuntimeException return type only lets callers write throw rethrow(...).
            throw (T) thrown;
        }
    }
}

/*
 * Shows a paged list of egg-win records in a dialog with pull-to-refresh and load-more. The caller
 * supplies the first page through setList. Refresh and load-more gestures call back into the
 * Builder, which updates the shared PageNum and Model fields and then calls getMyRecordApi. On
 * success, the returned page is appended to the adapter, and Model decides which indicator to
 * close and which toast to show. On failure, the same indicator is closed and a load-more page
 * increase is undone.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.EggWinData;
import com.elvevan.qqxq.feature.home.room.entity.EggWinEntity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.EggFrenzyRequest;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class EggWinListDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction, OnRefreshLoadMoreListener {
        private final SmartRefreshLayout mSmartRefreshLayout;
        private final RecyclerView recyclerView;
        private final EggWinListAdapter mEggWinListAdapter;
        /**
         * Records which gesture started the current request, "Refresh" or "LoadMore"; both
         * callbacks switch on it, and with any other value, such as the initial empty string,
         * neither indicator is finished.
         */
        private String  Model = "";
        /**
         * 1-based number of the most recently requested page; it is sent to the server as a
         * string.
         */
        private int  PageNum = 1;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_egg_win);
            recyclerView = findViewById(R.id.rv_egg_win_list);
            mSmartRefreshLayout = findViewById(R.id.rl_egg_win_refresh);
            mEggWinListAdapter = new EggWinListAdapter(context);


            // Both views are null-checked here, but onLoadMore, onRefresh and the request
            // callbacks use mSmartRefreshLayout directly, so the layout must contain it.
            if (recyclerView != null) {
                recyclerView.setAdapter(mEggWinListAdapter);
            }
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
            }
            setOnClickListener(R.id.iv_egg_win_close);
        }

        /**
         * Treats the given list as page 1 already loaded; the next load-more asks for page 2.
         */
        public Builder setList(List<EggWinData> list) {
            mEggWinListAdapter.setData(list);
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            if (v.getId() == R.id.iv_egg_win_close) {
                dismiss();
            }
        }

        private static class EggWinListAdapter extends MyAdapter<EggWinData> {

            private EggWinListAdapter(@NonNull Context context) {
                super(context);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final ImageView mImg;//头像
                private final TextView mName;//昵称
                private final TextView mPrice;//赢取金额
                private final TextView mTime;//时间

                private ViewHolder() {
                    super(R.layout.item_egg_win_list);
                    mImg = findViewById(R.id.iv_egg_win_img);
                    mName = findViewById(R.id.tv_egg_win_name);
                    mPrice = findViewById(R.id.tv_egg_win_price);
                    mTime = findViewById(R.id.tv_egg_win_time);
                }

                @Override
                public void onBindView(int position) {
                    final EggWinData item = getItem(position);
                    if (mName != null) {
                        mName.setText(item.getName());
                    }
                    if (mPrice != null) {
                        mPrice.setText(item.getGift_price());
                    }
                    if (mTime != null) {
                        // The creation time is in seconds. It is cast to long before being
                        // multiplied by 1000, which prevents int overflow: for example, 3,000,000
                        // seconds becomes 3,000,000,000 ms, which is above the int maximum of
                        // 2,147,483,647.
                        mTime.setText(TimeUtils.millis2String((long)item.getCreatetime() * 1000));
                    }
                    // Unlike the text fields, the avatar view has no null check; the thumbnail is
                    // drawn cropped to a circle.
                    Glide.with(getContext())
                            .load(item.getThumbimage())
                            .circleCrop()
                            .into(mImg);
                }
            }
        }

        /**
         * Requests page PageNum with 20 rows per page; this 20 must match the page size tested in
         * onLoadMore, or the end-of-list detection breaks.
         */
        private void getMyRecordApi() {
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.MyRecordApi()
                            .setListRows("20")
                            .setPage(PageNum + ""))
                    .request(new OnHttpListener<HttpData<EggWinEntity>>() {
                        @Override
                        public void onSucceed(HttpData<EggWinEntity> result) {
                            // The new page is copied into a fresh list and appended, so after a
                            // refresh it lands in the list that onRefresh just cleared.
                            List<EggWinData> data = new ArrayList();
                            data.addAll(result.getData().getData());
                            mEggWinListAdapter.addData(data);
                            switch (Model) {
                                case "Refresh":
                                    mSmartRefreshLayout.finishRefresh();
                                    toast(getString(R.string.common_refresh_complete));
                                    break;
                                case "LoadMore":
                                    mSmartRefreshLayout.finishLoadMore();
                                    toast(getString(R.string.common_load_complete));
                                    break;
                            }
                        }

                        // On failure, the refresh or load-more indicator is finished as well.
                        @Override
                        public void onFail(Exception e) {
                            switch (Model) {
                                case "Refresh":
                                    mSmartRefreshLayout.finishRefresh();
                                    break;
                                case "LoadMore":
                                    // Rolls the page number back so the next load-more asks for
                                    // the same page again; for example, a failed request for page
                                    // 3 leaves PageNum at 2.
                                    PageNum--;
                                    mSmartRefreshLayout.finishLoadMore();
                                    break;
                            }
                            toast(e.getMessage());
                        }
                    });
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // A full last page suggests that more records may exist. With 40 items, 40 % 20 is 0,
            // so the next page is requested. With 35 items, the remainder is 15, so the last page
            // was short and no request is made. An empty list also gives 0 and so triggers a
            // request.
            if (mEggWinListAdapter.getItemCount() % 20 == 0) {
                PageNum++;
                Model = "LoadMore";
                getMyRecordApi();
            } else {
                mSmartRefreshLayout.finishLoadMore();
                toast(getString(R.string.common_not_more_data));
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Clears the list and resets to page 1 before the request is sent, so the list stays
            // empty until a response arrives, and stays empty if the request fails.
            mEggWinListAdapter.clearData();
            PageNum = 1;
            Model = "Refresh";
            getMyRecordApi();
        }
    }
}

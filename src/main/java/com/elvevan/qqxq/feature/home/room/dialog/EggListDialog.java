/*
 * Shows a two-tab ranking popup for egg results: a cumulative list of users with their totals, and
 * a lucky list of single wins with user, gift, time and price. The Builder holds one RecyclerView
 * and swaps between two adapters as the tabs are tapped, while a SmartRefreshLayout drives
 * pull-to-refresh and load-more. mType records the active tab, PageNum the page to request, and
 * Model whether the running request is a refresh, a load-more or neither. Each request fetches 20
 * rows of one page and appends them to the active adapter, and Model then decides which indicator
 * is finished and which toast appears. setList fills the cumulative tab directly, without a
 * request.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.EggLuckyData;
import com.elvevan.qqxq.feature.home.room.entity.EggLuckyEntity;
import com.elvevan.qqxq.feature.home.room.entity.EggTotalData;
import com.elvevan.qqxq.feature.home.room.entity.EggTotalEntity;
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

/**
 * 砸蛋相关明细 排行榜
 */
public final class EggListDialog {

    /**
     * Binds EggLuckyData items to item_egg_lucky_list rows showing rank, user nickname and avatar,
     * gift name and image, time and price.
     */
    private static class EggLuckyListAdapter extends MyAdapter<EggLuckyData> {

        private EggLuckyListAdapter(Context context) {
            super(context);
        }

        @Override
        public EggLuckyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EggLuckyListAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mAvatar;
            private final ImageView mGiftImg;
            private final TextView mNum;
            private final TextView mName;
            private final TextView mTime;
            private final TextView mPrice;
            private final TextView mUserName;

            private ViewHolder() {
                super(R.layout.item_egg_lucky_list);
                mAvatar = findViewById(R.id.iv_egg_lucky_avatar);
                mGiftImg = findViewById(R.id.iv_egg_lucky_image);
                mNum = findViewById(R.id.tv_egg_lucky_num);
                mName = findViewById(R.id.tv_egg_lucky_name);
                mTime = findViewById(R.id.tv_egg_lucky_time);
                mPrice = findViewById(R.id.tv_egg_lucky_price);
                mUserName = findViewById(R.id.tv_egg_lucky_username);
            }

            @Override
            public void onBindView(int position) {
                EggLuckyData item = getItem(position);
                if (mNum != null){
                    // The first three positions show a medal image and no text. Every other row
                    // shows its 1-based rank, so position 3 shows "4".
                    switch (position) {
                        default:
                            mNum.setText(position + 1 + "");
                            // Clears a medal that may be left over from a recycled holder last
                            // bound to a top-three position.
                            mNum.setBackground(null);
                            break;
                        case 0:
                            mNum.setText("");
                            mNum.setBackgroundResource(R.mipmap.arrows_num_one_ic);
                            break;
                        case 1:
                            mNum.setText("");
                            mNum.setBackgroundResource(R.mipmap.arrows_num_two_ic);
                            break;
                        case 2:
                            mNum.setText("");
                            mNum.setBackgroundResource(R.mipmap.arrows_num_three_ic);

                            break;
                    }
                }
                if (mUserName != null){
                    mUserName.setText(item.getNickname());
                }
                if (mName != null){
                    mName.setText(item.getName());
                }
                if (mTime != null){
                    // createtime is multiplied by 1000, treating it as seconds, because TimeUtils
                    // expects milliseconds; 1000 becomes 1000000 ms. The 1000L literal makes the
                    // multiplication run in long arithmetic.
                    mTime.setText(TimeUtils.millis2String(item.getCreatetime()*1000L));
                }
                if (mPrice != null){
                    mPrice.setText(String.valueOf(item.getGift_price()));
                }
                // The avatar and the gift thumbnail are both loaded by Glide and cropped to
                // circles.
                Glide.with(getContext())
                        .load(item.getAvatar())
                        .circleCrop()
                        .into(mAvatar);
                Glide.with(getContext())
                        .load(item.getThumbimage())
                        .circleCrop()
                        .into(mGiftImg);

            }
        }

    }

    /**
     * Binds EggTotalData items to item_egg_list rows showing rank, nickname, avatar and total.
     */
    private static class EggTotalListAdapter extends MyAdapter<EggTotalData> {

        private EggTotalListAdapter(Context context) {
            super(context);
        }

        @Override
        public EggTotalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EggTotalListAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mAvatar;
            private final TextView mNum;
            private final TextView mName;
            private final TextView mJewel;

            private ViewHolder() {
                super(R.layout.item_egg_list);
                mAvatar = findViewById(R.id.iv_egg_list_avatar);
                mNum = findViewById(R.id.tv_egg_list_num);
                mName = findViewById(R.id.tv_egg_list_name);
                mJewel = findViewById(R.id.tv_egg_list_jewel);

            }

            @Override
            public void onBindView(int position) {
                EggTotalData item = getItem(position);
                if (mNum != null){
                    // Uses the same rank rule as the lucky list: medals for positions 0 to 2 and a
                    // numeric 1-based rank below them.
                    switch (position) {
                        default:
                            mNum.setText(position + 1 + "");
                            // Drops any medal background left on a recycled holder.
                            mNum.setBackground(null);
                            break;
                        case 0:
                            mNum.setText("");
                            mNum.setBackgroundResource(R.mipmap.arrows_num_one_ic);
                            break;
                        case 1:
                            mNum.setText("");
                            mNum.setBackgroundResource(R.mipmap.arrows_num_two_ic);
                            break;
                        case 2:
                            mNum.setText("");
                            mNum.setBackgroundResource(R.mipmap.arrows_num_three_ic);

                            break;
                    }
                }
                if (mName != null){
                    mName.setText(item.getNickname());
                }
                if (mJewel != null){
                    mJewel.setText(String.valueOf(item.getTotal()));
                }
                Glide.with(getContext())
                        .load(item.getAvatar())
                        .circleCrop()
                        .into(mAvatar);
            }
        }

    }
    /**
     * Builder for the ranking popup. It owns both adapters and the paging state and implements the
     * refresh and load-more callbacks.
     */
    public static final class Builder
            extends BaseDialog.Builder<EggListDialog.Builder>
            implements ToastAction,OnRefreshLoadMoreListener {

        private final TextView mToday;
        private final TextView mLucky;


        private final RecyclerView recyclerView;
        private final EggTotalListAdapter mEggTotalListAdapter;
        private final EggLuckyListAdapter mEggLuckyListAdapter;

        private final SmartRefreshLayout smartRefreshLayout;
        /**
         * Set to "Refresh" or "LoadMore" before a request so the callbacks know which indicator to
         * finish. An empty value marks a tab load, which finishes no indicator and shows no
         * success toast.
         */
        private String Model="";
        /**
         * Page number sent with the next request, starting at 1. Both tabs share it, and it is
         * reset whenever a tab is chosen, the list is refreshed or setList is called.
         */
        private int PageNum = 1;
        /**
         * Either "today" for the cumulative list or "lucky". onLoadMore and onRefresh use it to
         * pick the adapter and the request.
         */
        private String mType = "today";

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_egg_list);
            mToday = findViewById(R.id.tv_egg_list_today);
            mLucky = findViewById(R.id.tv_egg_list_lucky);
            recyclerView = findViewById(R.id.rv_egg_list);
            smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_egg_list_refresh);
            if (smartRefreshLayout != null) {
                // Routes pull-down to onRefresh and pull-up to onLoadMore below.
                smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            }
            setOnClickListener(R.id.iv_egg_list_close,R.id.tv_egg_list_today,R.id.tv_egg_list_lucky);
            // Both adapters are created here, but recyclerView gets one only through setList or a
            // tab click.
            mEggTotalListAdapter = new EggTotalListAdapter(context);
            mEggLuckyListAdapter = new EggLuckyListAdapter(context);


        }
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_egg_list_close:
                    dismiss();
                    break;
                // Highlights the chosen tab, swaps in its adapter, empties it and loads page 1.
                // Model is cleared so this first load finishes no indicator.
                case R.id.tv_egg_list_today:
                    mToday.setTextColor(getResources().getColor(R.color.color_e401ff));
                    mLucky.setTextColor(getResources().getColor(R.color.white));
                    mType = "today";
                    recyclerView.setAdapter(mEggTotalListAdapter);
                    mEggTotalListAdapter.clearData();
                    PageNum = 1;
                    Model = "";
                    getTotalList();
                    break;

                case R.id.tv_egg_list_lucky:
                    mLucky.setTextColor(getResources().getColor(R.color.color_e401ff));
                    mToday.setTextColor(getResources().getColor(R.color.white));
                    mType = "lucky";
                    recyclerView.setAdapter(mEggLuckyListAdapter);
                    mEggLuckyListAdapter.clearData();
                    PageNum = 1;
                    Model = "";
                    getLuckyList();
                    break;
            }
        }


        /**
         * Resets PageNum to 1 before showing the list, so a later load-more asks for the page after
         * the one already shown. Elements must be EggTotalData.
         */
        public EggListDialog.Builder setList(List list){
            PageNum = 1;
            recyclerView.setAdapter(mEggTotalListAdapter);
            mEggTotalListAdapter.setData(list);
            return this;
        }


        /**
         * 幸运排行榜数据
         */
        private void getLuckyList() {
            // Posts the lucky-list request for 20 rows of page PageNum, with both values sent as
            // strings.
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.LuckyListApi()
                            .setListRows("20")
                            .setPage(PageNum + "")
                    )
                    .request(new OnHttpListener<HttpData<EggLuckyEntity>>() {

                        @Override
                        public void onSucceed(HttpData<EggLuckyEntity> data) {
                            List<EggLuckyData> getList = new ArrayList<>();
                            // Appends the page to the adapter. A refresh therefore relies on
                            // onRefresh having cleared the adapter first.
                            getList.addAll(data.getData().getData());
                            mEggLuckyListAdapter.addData(getList);
                            // Model picks which indicator to finish and which toast to show. A tab
                            // load matches neither case and leaves both alone.
                            switch (Model){
                                case "Refresh":
                                    smartRefreshLayout.finishRefresh();
                                    toast(getString(R.string.common_refresh_complete));
                                    break;
                                case "LoadMore":
                                    smartRefreshLayout.finishLoadMore();
                                    toast(getString(R.string.common_load_complete));
                                    break;
                            }
                        }
                        @Override
                        public void onFail(Exception e) {
                            // Failures share one handler with the cumulative list.
                            finishFailedPage(e);
                        }
                    });
        }

        /**
         * A failed request finishes the running refresh or load-more, steps a failed load-more's
         * page back and shows the error.
         */
        private void finishFailedPage(Exception e) {
            // The page roll-back undoes the increment made in onLoadMore, so the next pull asks
            // for the same page again. For example, a failed request for page 3 leaves PageNum at
            // 2. A refresh was already on page 1 and needs no change.
            switch (Model){
                case "Refresh":
                    smartRefreshLayout.finishRefresh(false);
                    break;
                case "LoadMore":
                    PageNum--;
                    smartRefreshLayout.finishLoadMore(false);
                    break;
            }
            // The error message is shown in every mode, including a tab load where Model is empty.
            toast(e.getMessage());
        }

        /**
         * 累计排行榜数据
         */
        private void getTotalList() {
            // Uses the same request shape as getLuckyList, sent to the cumulative list API with 20
            // rows of page PageNum.
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.TotalListApi()
                            .setListRows("20")
                            .setPage(PageNum + "")
                    )
                    .request(new OnHttpListener<HttpData<EggTotalEntity>>() {

                        @Override
                        public void onSucceed(HttpData<EggTotalEntity> data) {
                            List<EggTotalData> getList = new ArrayList<>();
                            getList.addAll(data.getData().getData());
                            // Appends rather than replaces, as in the lucky list, so the adapter
                            // must be cleared before a page-1 load.
                            mEggTotalListAdapter.addData(getList);
                            switch (Model){
                                case "Refresh":
                                    smartRefreshLayout.finishRefresh();
                                    toast(getString(R.string.common_refresh_complete));
                                    break;
                                case "LoadMore":
                                    smartRefreshLayout.finishLoadMore();
                                    toast(getString(R.string.common_load_complete));
                                    break;
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            finishFailedPage(e);
                        }
                    });
        }

        /**
         * A full last page is taken to mean more rows may exist. With 20 rows per page, 40 items
         * pass the check and page 3 is fetched. With 35 items the last page was short, so no
         * request is sent.
         */
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (mType.equals("today")){
                if (mEggTotalListAdapter.getItemCount() % 20 == 0){
                    // The page is advanced before the request is sent. A failed request rolls it
                    // back and finishes the load-more indicator.
                    PageNum++;
                    Model = "LoadMore";
                    getTotalList();
                }else{
                    // No request is made here, so the indicator must be finished directly; no
                    // callback would close it otherwise.
                    smartRefreshLayout.finishLoadMore();
                    toast(getString(R.string.common_not_more_data));
                }
            }else{
                // Applies the same check to the lucky tab, counting its own adapter's rows.
                if (mEggLuckyListAdapter.getItemCount() % 20 == 0){
                    PageNum++;
                    Model = "LoadMore";
                    getLuckyList();
                }else{
                    smartRefreshLayout.finishLoadMore();
                    toast(getString(R.string.common_not_more_data));
                }
            }
        }
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            PageNum = 1;
            Model = "Refresh";
            if (mType.equals("today")){
                mEggTotalListAdapter.clearData();
                getTotalList();
            }else{
                mEggLuckyListAdapter.clearData();
                getLuckyList();
            }
        }
    }


}

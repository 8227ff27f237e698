/*
 * Shows a room's ranking in two categories, "wealth" and "charm", over three periods: "day",
 * "week" and "total". Tab clicks restyle the tabs, set the type and time fields, and call
 * getPopurList to refetch. The first entry of the response fills a separate top slot with its
 * name, total and circular avatar, and the remaining entries fill the list. Tapping the top avatar
 * or a list row opens PersonalCenterActivity for that entry's user id. The room id comes from the
 * "roomId" extra that start sets.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.IndexRequest;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.adapter.TopListAdapter;
import com.elvevan.qqxq.ui.bean.TopListBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：排行活动
 */
public class TopListActivity extends MyActivity {
    private TextView top_rich_tv;
    private TextView top_charm_tv;
    private LinearLayout top_bg_ll;
    private TextView top_list_day;
    private TextView top_list_week;
    private TextView top_list_total;
    private RecyclerView top_list_rv;
    private List<TopListBean.DataBean> mList;
    private TopListAdapter topListAdapter;
    private ImageView top_no_one_user_icon;
    private TextView top_no_one_user_name, top_no_one_user_diamonds;
    private LinearLayout top_tab_ll;
    private ImageView top_bg_iv;
    /**
     * Holds the user id of the first-ranked entry. It is empty until a non-empty result arrives
     * and is cleared at the start of each request.
     */
    private String userId = "";
    /**
     * Sent as the ranking category. onClick sets it to "wealth" or "charm".
     */
    private String type = "wealth";//富豪
    /**
     * Sent as the period: "day", "week" or "total". Switching category resets it to "day".
     */
    private String time = "day";
    private String room_id = "";

    /**
     * Puts the room id under "roomId", the key that getIntentData reads back.
     */
    public static void start(Context context, String room_id) {
        Intent intent = new Intent(context, TopListActivity.class);
        intent.putExtra("roomId", room_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_list;
    }

    @Override
    protected void initView() {
        // Runs before initData so that room_id is already set when the first request goes out.
        getIntentData();
        top_rich_tv = findViewById(R.id.top_rich_tv);
        top_bg_ll = findViewById(R.id.top_bg_ll);
        top_list_day = findViewById(R.id.top_list_day);
        top_list_week = findViewById(R.id.top_list_week);
        top_list_total = findViewById(R.id.top_list_total);
        top_no_one_user_icon = findViewById(R.id.top_no_one_user_icon);
        top_no_one_user_name = findViewById(R.id.top_no_one_user_name);
        top_no_one_user_diamonds = findViewById(R.id.top_no_one_user_diamonds);
        top_no_one_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty userId means no first-ranked entry has loaded yet, so the tap does
                // nothing.
                if (!TextUtils.isEmpty(userId)) {
                    PersonalCenterActivity.Companion.start(userId);
                }
            }
        });
        top_bg_iv = findViewById(R.id.top_bg_iv);
        top_list_rv = findViewById(R.id.top_list_rv);
        top_list_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        topListAdapter = new TopListAdapter(R.layout.item_popular_list, mList);
        topListAdapter.openLoadAnimation();
        top_list_rv.setAdapter(topListAdapter);
        // The adapter holds only the entries after the first one, so position 0 here is the
        // second-ranked user.
        topListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TopListBean.DataBean dataBean = (TopListBean.DataBean) adapter.getData().get(position);
            PersonalCenterActivity.Companion.start(dataBean.getUser_id() + "");
        });
        // These are the ids the onClick switch below handles.
        setOnClickListener(R.id.top_charm_tvt, R.id.top_rich_tv, R.id.top_list_total, R.id.top_list_week, R.id.top_list_day
        );
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            room_id = intent.getStringExtra("roomId");
        }
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // A category tab resets the period to "day" and highlights the day tab. A period tab keeps
        // the current type and changes only time.
        switch (v.getId()) {
            case R.id.top_rich_tv:
                if (top_rich_tv != null) {
                    top_rich_tv.setTextColor(Color.WHITE);
                    top_rich_tv.setTextSize(22);
                    top_rich_tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
                if (top_charm_tv != null) {
                    top_charm_tv.setTextColor(Color.WHITE);
                    top_charm_tv.setTextSize(16);
                    top_charm_tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                if (top_bg_iv != null) {
                    top_bg_iv.setImageResource(R.mipmap.pop_bg_rich);
                }
                // The first argument is the tab to highlight. The other two go back to plain
                // white.
                setColor(top_list_day, top_list_week, top_list_total);
                type = "wealth";
                time = "day";
                getPopurList();
                break;
            case R.id.top_charm_tvt:
                if (top_charm_tv != null) {
                    top_charm_tv.setTextColor(Color.WHITE);
                    top_charm_tv.setTextSize(22);
                    top_charm_tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
                if (top_rich_tv != null) {
                    top_rich_tv.setTextColor(Color.WHITE);
                    top_rich_tv.setTextSize(16);
                    top_rich_tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                if (top_bg_iv != null) {
                    top_bg_iv.setImageResource(R.mipmap.popular_bg_wharm);
                }
                setColor(top_list_day, top_list_week, top_list_total);
                type = "charm";
                time = "day";
                getPopurList();
                break;

            case R.id.top_list_day:
                setColor(top_list_day, top_list_week, top_list_total);
                time = "day";
                getPopurList();
                break;
            case R.id.top_list_week:
                // For example, tapping week highlights week and resets day and total, then
                // refetches with time "week".
                setColor(top_list_week, top_list_day, top_list_total);
                time = "week";
                getPopurList();
                break;
            case R.id.top_list_total:
                setColor(top_list_total, top_list_day, top_list_week);
                time = "total";
                getPopurList();
                break;
        }

    }

    /**
     * Styles the first view as selected, with orange text on the rounded white background. The
     * other two get white text and no background. Any of the three may be null and is then
     * skipped.
     */
    private void setColor(TextView whiteTV, TextView fowTv, TextView lowTv) {
        if (whiteTV != null) {
            whiteTV.setTextColor(Color.parseColor("#FF7510"));
            whiteTV.setBackground(getResources().getDrawable(R.drawable.bg_white_raduis22));
        }
        if (fowTv != null) {
            fowTv.setTextColor(Color.WHITE);
            fowTv.setBackground(null);
        }
        if (lowTv != null) {
            lowTv.setTextColor(Color.WHITE);
            lowTv.setBackground(null);
        }
    }

    @Override
    protected void initData() {
        // Uses the defaults, "wealth" and "day", for the first fetch.
        getPopurList();
    }

    private void getPopurList() {
        // A new list is built for each request so that entries from the previous tab are not mixed
        // in. Clearing userId disables the top-avatar tap until this response fills it again.
        mList = new ArrayList<>();
        userId = "";
        EasyHttp.post(this)
                .api(new IndexRequest.PopularityApi()
                        .setListRows("20")
                        .setTime(time)
                        .setRoomId(room_id)
                        .setType(type)
                )
                .request(new OnHttpListener<HttpData<TopListBean>>() {
                    @Override
                    public void onSucceed(HttpData<TopListBean> result) {
                        // On a null result, the previous top slot and rows stay on screen
                        // unchanged.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                            top_no_one_user_name.setText(result.getData().getData().get(0).getNickname());
                            // The first entry's total is formatted through ConstantUtils.toW
                            // before being displayed.
                            top_no_one_user_diamonds.setText(ConstantUtils.toW(result.getData().getData().get(0).getTotal()));
                            ImageLoadHelper.glideShowCircleImageWithUrl(TopListActivity.this,
                                    result.getData().getData().get(0).getAvatar(), top_no_one_user_icon);
                            userId = result.getData().getData().get(0).getUser_id() + "";
                            // Starts at 1 because index 0 is already shown in the top slot. For
                            // example, 20 entries give one top entry plus 19 rows, and 1 entry
                            // gives an empty list.
                            for (int i = 1; i < result.getData().getData().size(); i++) {
                                mList.add(result.getData().getData().get(i));
                            }
                            topListAdapter.setNewData(mList);
                        } else {
                            // With no entries, the top slot shows a placeholder image and blank
                            // text, and the list is emptied.
                            top_no_one_user_name.setText("");
                            top_no_one_user_diamonds.setText("");
                            ImageLoadHelper.glideShowImageWithResourceyuanxing(TopListActivity.this,
                                    R.mipmap.wh, top_no_one_user_icon);
                            topListAdapter.setNewData(mList);
                        }
                    }

                    // A failed request leaves the current ranking on screen.
                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }
}

/*
 * Fetches the platform ban list once and shows it. The hint layout switches between the empty
 * notice and the content through StatusAction, which reads mHintLayout from getHintLayout.
 */
package com.elvevan.qqxq.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.adapter.PlatformBlackAdapter;
import com.elvevan.qqxq.ui.bean.PlatformBlackBean;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 平台黑名单：被平台封禁的账号（昵称、ID、封禁时间），空列表时显示空提示
 */
public final class PlatformBlackActivity extends MyActivity implements StatusAction {

    private HintLayout mHintLayout;
    private PlatformBlackAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_black;
    }

    @Override
    protected void initView() {
        mHintLayout = findViewById(R.id.hl_platform_black_hint);
        RecyclerView listView = findViewById(R.id.rv_platform_black_list);
        // Starts with no data until the request returns.
        mAdapter = new PlatformBlackAdapter(R.layout.item_platform_black, null);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EasyHttp.post(this)
                .api(new MeResquest.PlatformBlackApi())
                .request(new HttpCallback<HttpData<List<PlatformBlackBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PlatformBlackBean>> result) {
                        List<PlatformBlackBean> list = result.getData();
                        mAdapter.setNewData(list);
                        // A null list is treated like an empty one, so both show the empty notice.
                        if (list == null || list.isEmpty()) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        // StatusAction's show methods act on this layout, so initView must have set it before the
        // request returns.
        return mHintLayout;
    }
}

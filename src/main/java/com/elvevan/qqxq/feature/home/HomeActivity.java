/*
 * Main screen after sign-in: a pager holding every page built in initView, with a bottom
 * navigation that has a tab for all but one of them. Each tab's menu order is its pager position,
 * so tapping an item moves the pager to item.getOrder(). The selectFragment event can reach any
 * position and goes through the navigation when a tab exists for it. initData then starts the
 * session work in this order: room client login, push alias, call service, head-prop SVGA download
 * and version check.
 */
package com.elvevan.qqxq.feature.home;

import android.view.Menu;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.AppUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.event.LiveEventUtils;
import com.elvevan.qqxq.feature.home.dynamic.DynamicFragment;
import com.elvevan.qqxq.feature.home.me.MeFragment;
import com.elvevan.qqxq.feature.home.message.MessageListFragment;
import com.elvevan.qqxq.feature.home.index.IndexFragment;
import com.elvevan.qqxq.feature.home.index.MakefriendFragment;
import com.elvevan.qqxq.feature.home.room.RoomListFragment;
import com.elvevan.qqxq.feature.home.me.entity.DressupMallData;
import com.elvevan.qqxq.feature.home.me.entity.DressupMallListEntity;
import com.elvevan.qqxq.feature.home.room.entity.UpdataAPPEntity;
import com.elvevan.qqxq.helper.HeadInfoBean;
import com.elvevan.qqxq.helper.SqlLiteHelperManager;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.IndexRequest;
import com.elvevan.qqxq.http.request.PropstoreRequest;
import com.elvevan.qqxq.service.DownSvgaService;
import com.elvevan.qqxq.service.VoiceCallService;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.dialog.UpdateDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.NoScrollViewPager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;

/**
 * 登录后的主界面：底部导航切换各个页面（事件 selectFragment 按位置切换），
 * 进来时登录 IM、设置推送别名、启动通话和头饰下载服务、检查新版本；房间最小化后在这里显示房间浮窗
 */
public final class HomeActivity extends MyActivity {

    private NoScrollViewPager mViewPager;
    private BottomNavigationView mNavigationView;
    private BaseFragmentAdapter<MyFragment<?>> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.bv_home_navigation);
        mPagerAdapter = new BaseFragmentAdapter<>(this);

        // 页面按这里的顺序排在分页器上，selectFragment 的位置就是这个顺序。底部导航最多放 5 项，
        // 房间列表（位置 2）不在导航上，由首页的“交友部落”和“更多房间”入口切过去
        addTab(R.id.home_index, R.string.home_nav_index, IndexFragment.Companion.newInstance());
        addTab(R.id.home_make_friend, R.string.home_nav_make_friend, MakefriendFragment.Companion.newInstance());
        // Added to the pager only, with no menu item. Later tabs still get their true positions
        // because addTab reads the count before adding, so the dynamic tab gets order 3, not 2.
        mPagerAdapter.addFragment(RoomListFragment.Companion.newInstance());
        addTab(R.id.home_dynamic, R.string.home_nav_dynamic, DynamicFragment.Companion.newInstance());
        addTab(R.id.home_message, R.string.home_nav_message, new MessageListFragment());
        addTab(R.id.home_me, R.string.home_nav_me, MeFragment.Companion.newInstance());

        mViewPager.setAdapter(mPagerAdapter);
        // 所有页面都留在内存里，切换时不重建
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mNavigationView.setOnNavigationItemSelectedListener(item -> {
            // getOrder() is the pager position recorded by addTab; for example the message tab has
            // order 4 and the me tab order 5.
            mViewPager.setCurrentItem(item.getOrder());
            return true;
        });
    }

    private void addTab(@IdRes int itemId, @StringRes int title, MyFragment<?> fragment) {
        // The order argument is the page count before this fragment is added, which ties the menu
        // item to its page. That is why the menu item is added before the fragment.
        mNavigationView.getMenu().add(Menu.NONE, itemId, mPagerAdapter.getCount(), title);
        mPagerAdapter.addFragment(fragment);
    }

    @Override
    protected void initData() {
        // 其他页面要求切换到某个位置的页面；没有这个位置的页面时不切换
        LiveEventBus.get("selectFragment", Integer.class).observe(this, position -> {
            // Rejects null and any position outside the pager; with six pages, 6 or -1 is ignored.
            if (position == null || position < 0 || position >= mPagerAdapter.getCount()) {
                return;
            }
            // A position that has a tab selects that tab, and its listener moves the pager, so the
            // highlight stays in step. Position 2 has no tab, so the pager is moved directly and
            // the highlight stays where it was.
            for (int i = 0; i < mNavigationView.getMenu().size(); i++) {
                if (mNavigationView.getMenu().getItem(i).getOrder() == position) {
                    mNavigationView.setSelectedItemId(mNavigationView.getMenu().getItem(i).getItemId());
                    return;
                }
            }
            mViewPager.setCurrentItem(position);
        });
        // 房间最小化：在主界面上显示房间浮窗
        LiveEventUtils.INSTANCE.showIndexToast(this, entity ->
                showXToast(entity.getRoomName(), String.valueOf(entity.getRoomUniqueId()), entity.getRoomImage(), entity.getType()));

        String userId = SpConfigUtils.getUserId();
        // The room client can be absent; then only the IM login is skipped and the rest still
        // runs.
        if (MyApplication.getTRTCVoiceRoom() != null) {
            MyApplication.getTRTCVoiceRoom().login(SpConfigUtils.getTPRCAppId(), userId, SpConfigUtils.getUserSig(), null);
        }
        JPushInterface.setAlias(this, userId, null);
        VoiceCallService.start(this);
        downSvga();
        checkVersion();
    }

    /**
     * 道具商城的头饰中头像表还没有的 SVGA 地址先存进表里，再启动头饰下载服务
     */
    private void downSvga() {
        EasyHttp.post(this)
                .api(new PropstoreRequest.PropstoreListApi().setType("head"))
                .request(new HttpCallback<HttpData<DressupMallListEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<DressupMallListEntity> result) {
                        // Each prop image URL that the local head table does not yet hold is
                        // inserted as a row with only its online URL set. URLs already present are
                        // skipped, so repeated launches add no duplicates.
                        SqlLiteHelperManager heads = SqlLiteHelperManager.getInstance();
                        for (DressupMallData prop : result.getData().getData()) {
                            if (heads.selectOnlineUrlForLocal(prop.getProp_image()) == null) {
                                HeadInfoBean head = new HeadInfoBean();
                                head.setOnlineUrl(prop.getProp_image());
                                heads.insertHeadData(head);
                            }
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Started in onEnd, so the download service runs after both success and
                        // failure. On success it runs after the new rows are in the table.
                        super.onEnd(call);
                        DownSvgaService.start(HomeActivity.this);
                    }
                });
    }

    /**
     * 服务器上的版本比当前版本新时提示更新
     */
    private void checkVersion() {
        EasyHttp.post(this)
                .api(new IndexRequest.UpdataAppApi().setType("android"))
                .request(new HttpCallback<HttpData<UpdataAPPEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdataAPPEntity> result) {
                        UpdataAPPEntity entity = result.getData();
                        // Missing data, or a server version that is not strictly newer, shows
                        // nothing.
                        if (entity != null && isNewer(entity.getVersion(), AppUtils.getAppVersionName())) {
                            new UpdateDialog.Builder(HomeActivity.this)
                                    .setVersionName(entity.getVersion())
                                    .setUpdateLog(entity.getContent())
                                    .setDownloadUrl(entity.getUrl())
                                    .show();
                        }
                    }
                });
    }

    /**
     * 按点分的各段数字比较，例如 1.10 比 1.9 新；不是数字的段按 0 算
     */
    static boolean isNewer(String version, String current) {
        // split takes a regular expression, which is why the dot is escaped.
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0 and 1.2.1 is newer than 1.2. The first
        // differing part decides: 2.0 against 1.9 returns true at the first part, without looking
        // further.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static int number(String part) {
        try {
            // Spaces around a part are allowed; a part such as 3beta fails to parse and counts as
            // 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

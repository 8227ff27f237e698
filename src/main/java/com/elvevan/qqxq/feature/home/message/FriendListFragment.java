/*
 * Hosts a three-tab pager of friend, follow and fan lists, plus a header row that opens the
 * friend-request screen and a badge counting the notices the server returns. initView binds the
 * views, then fills the page list from the three page fragments' shared instances, then wires the
 * pager adapter and then the tab layout. The tabs take their titles from that adapter, so it must
 * be set first. Each onResume posts a notice request, and its success callback shows the count or
 * hides the badge. onDestroy clears the shared instance, so the next getInstance builds a new
 * fragment.
 */
package com.elvevan.qqxq.feature.home.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.activity.AddFriendNoticeActivity;
import com.elvevan.qqxq.ui.bean.FriendAndNoticeBean;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends MyFragment<MyActivity> {
    private static FriendListFragment instance;

    /**
     * Lazily created singleton, so the field state below survives across uses of the same
     * instance until it is destroyed.
     */
    public static FriendListFragment getInstance() {
        if (instance == null) {
            instance = new FriendListFragment();
        }
        return instance;
    }

    private RelativeLayout add_friend_notice;
    private TextView friend_number;
    private TabLayout tableLayout;
    private ViewPager viewPager;
    /**
     * Titles are indexed by page position, so their order must match the order pages are added to
     * mList.
     */
    private String[] tabs = {"好友", "关注", "粉丝"};
    private List<Fragment> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_friend_list;
    }

    @Override
    protected void initView() {
        add_friend_notice = findViewById(R.id.add_friend_notice);
        friend_number = findViewById(R.id.friend_number);
        tableLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        // initView can run again on the same instance, so a non-empty list is replaced before the
        // pages are added. Without this, a second call would leave six pages and titles past index
        // 2 would be requested.
        if (mList != null && mList.size() > 0) {
            mList = new ArrayList<>();
        }

        if (mList != null) {
            // Each page is a shared instance, so the pager receives the same fragment objects
            // every time this view is built.
            mList.add(FriendListUserFragment.getInstance());
            mList.add(FollowUserListFragment.Companion.getInstance());
            mList.add(FansUserListFragment.Companion.getInstance());
        }

        if (add_friend_notice != null) {
            add_friend_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), AddFriendNoticeActivity.class));
                }
            });
        }

        if (viewPager != null) {
            // Uses this fragment's child fragment manager for the nested pages. Only the visible
            // page is resumed; the others stay at STARTED.
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    // The manager asks for a position only when it has no fragment for it yet, and
                    // it gets the shared page object from the list.
                    return mList.get(position);
                }

                @Override
                public int getCount() {
                    return mList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Position 0 is friends, 1 is follow and 2 is fans, matching the order the
                    // pages are added.
                    return tabs[position];
                }
            });
        }

        if (tableLayout != null) {
            // Passing false means the tabs do not listen for adapter data changes, so they keep
            // the titles read here.
            tableLayout.setupWithViewPager(viewPager, false);
        }

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        // Runs on every resume, including a return from the friend-request screen, so the badge is
        // refreshed each time.
        loadAddNoticeList();

    }

    private void loadAddNoticeList() {
        // Passes this fragment to EasyHttp as the lifecycle owner of the request.
        EasyHttp.post(this)
                .api(new MeResquest.FriendNoticeApi())
                .request(new OnHttpListener<HttpData<FriendAndNoticeBean>>() {

                    @Override
                    public void onSucceed(HttpData<FriendAndNoticeBean> result) {
                        // The badge shows the size of the returned notice list. A null result,
                        // null inner data or an empty list all hide it.
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    if (friend_number != null) {
                                        friend_number.setVisibility(View.VISIBLE);
                                        // Appending "" turns the count into text. For example, 3
                                        // shows "3" instead of being taken as a string resource id
                                        // by setText(int).
                                        friend_number.setText(result.getData().getData().size() + "");
                                    }
                                } else {
                                    if (friend_number != null) {
                                        friend_number.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (friend_number != null) {
                                    friend_number.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (friend_number != null) {
                                friend_number.setVisibility(View.GONE);
                            }
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        // A failed request only shows the exception message and leaves the badge
                        // as it was.
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points to this object, so destroying an older
        // fragment cannot drop a newer shared instance.
        if (instance == this) {
            instance = null;
        }
    }
}

/*
 * Hosts FriendListFragment as the whole content of a plain activity.
 */
package com.elvevan.qqxq.ui.activity;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.message.FriendListFragment;

/**
 * Holds the friends / following / fans page (FriendListFragment) full screen; the messages
 * page's 好友 entry opens it.
 */
public final class FriendListActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    protected void initView() {
        // replace() swaps out whatever the container holds, so only one list fragment sits in it;
        // commit() attaches it asynchronously, after initView returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_friend_list, FriendListFragment.getInstance())
                .commit();
    }

    @Override
    protected void initData() {
    }
}

/*
 * Reuses the guild page with its own layout and the "team" list type. This drops the removal
 * buttons and the leader flow and turns off the title-bar button.
 */
package com.elvevan.qqxq.ui.activity;

import android.view.View;

import com.elvevan.qqxq.R;

/**
 * 我的团队（公会成员）：与会长页相同的公会信息和成员列表，但不能添加或移除成员
 */
public class MyTeamActivity extends MyGuildActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected String getListType() {
        return "team";
    }

    @Override
    public void onRightClick(View v) {
    }
}

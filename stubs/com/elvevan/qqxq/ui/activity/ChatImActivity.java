// Temporary placeholder, NOT a stand-in of outside code: the first-commit screen ChatImActivity (excluded
// from the build) is named by the home area's files, and bringing it in would drag in most of
// the feed, chat and orders areas. This empty screen with the same entry points lets those files compile
// and run; the next commit removes it again (see the home area report).
package com.elvevan.qqxq.ui.activity;
import com.elvevan.qqxq.common.MyActivity;
public class ChatImActivity extends MyActivity {
    @Override protected int getLayoutId() { return 0; }
    @Override protected void initView() {}
    @Override protected void initData() {}
}

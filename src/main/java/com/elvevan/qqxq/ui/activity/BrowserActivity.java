/*
 * Shows one web page in a BrowserView, opened through start() with a URL and an optional title
 * passed as intent extras. initData sets the fixed title and loads the URL. The Chrome client then
 * moves a progress bar and, when no title was passed, copies the page title into the title bar.
 * The activity lifecycle is forwarded to the web view, and Back walks the page history before it
 * closes the screen.
 */
package com.elvevan.qqxq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.widget.BrowserView;

/**
 * In-app browser for one page (agreements, articles). The title bar shows the given title, or
 * the page's own title when none is given; Back goes back in the page history first.
 */
public final class BrowserActivity extends MyActivity {

    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_TITLE = "title";

    public static void start(Context context, String url, String title) {
        // An empty or null URL opens nothing and gives the caller no error.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TITLE, title);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs NEW_TASK because there is no task for it to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ProgressBar mProgressBar;
    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setBrowserViewClient(new BrowserView.BrowserViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar when the page finishes, as well as at progress 100, whichever
                // comes first.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mBrowserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(mBrowserView) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A passed title always wins; the page title is used only when the extra was empty
                // or missing, and a null page title is ignored.
                if (TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_TITLE)) && title != null) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // For example, 40 shows the bar at 40, and 100 hides it.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        // Setting "" leaves the bar blank until onReceivedTitle supplies the page title.
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        mBrowserView.loadUrl(getIntent().getStringExtra(INTENT_KEY_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the web view has history; only on the first page
        // does it fall through and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity itself is torn down.
        mBrowserView.onDestroy();
        super.onDestroy();
    }
}

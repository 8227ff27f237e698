/*
 * Shows a dialog that loads a web page into an embedded BrowserView and closes when its close icon
 * is tapped. The Builder inflates the layout and attaches the browser's view and chrome clients in
 * its constructor; setUrl then starts loading the page, and onClick handles the close icon.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.CheckNet;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.widget.BrowserView;
import com.hjq.base.BaseDialog;

public class EggRulesDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final BrowserView mBrowser;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_egg_rules);
            mBrowser = findViewById(R.id.wv_egg_rules_view);

            // Registers the close icon so its taps reach onClick below.
            setOnClickListener(R.id.iv_egg_rules_close);

            // The clients are attached only when the layout contains the browser view, but setUrl
            // and reload call it without a check, so the view must be present before either is
            // used.
            if (mBrowser != null) {
                mBrowser.setBrowserViewClient(new MyBrowserViewClient());
                mBrowser.setBrowserChromeClient(new MyBrowserChromeClient(mBrowser));
            }
        }

        @CheckNet
        private void reload() {
            mBrowser.reload();
        }

        public Builder setUrl(String url) {
            mBrowser.loadUrl(url);
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            // The close icon is the only id registered in the constructor, so any other id falls
            // through and the dialog stays open.
            if (v.getId() == R.id.iv_egg_rules_close) {
                dismiss();
            }
        }

        private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        }

        private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

            private MyBrowserChromeClient(BrowserView browserView) {
                super(browserView);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        }
    }
}

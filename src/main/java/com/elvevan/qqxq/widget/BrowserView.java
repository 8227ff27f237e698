/*
 * Configures a WebView for the app's pages in its constructor and routes links. BrowserViewClient
 * keeps http and https pages inside the view and sends other schemes to outside apps, while
 * BrowserChromeClient gives subclasses a handle on the view. Owners set the two clients through
 * the typed setters and must call onDestroy when done, after which the view is finished.
 */
package com.elvevan.qqxq.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView set up for the app's pages (JavaScript and DOM storage on), with base classes for its
 * page and chrome callbacks.
 */
public class BrowserView extends WebView {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        // Uses the platform's default WebView style, so the two shorter constructors behave like a
        // plain WebView.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Honours a page's viewport meta tag and opens the page zoomed out so its width fits the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Pages served over http may load https content; https pages may load http images and
        // media from the app's http servers, but no http scripts.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * Releases the page; call from the owner's onDestroy. The view can't be used afterwards.
     */
    public void onDestroy() {
        stopLoading();
        // The view is taken out of its parent before destroy runs, so the layout no longer holds a
        // destroyed view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * Page callbacks: http and https links load in the view, other schemes (tel:, app links)
     * go to whatever app handles them.
     */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself; a null link also takes this
            // path.
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(view.getContext() instanceof android.app.Activity)) {
                    // Starting an activity from a context that is not an Activity needs a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No app for this scheme: the link does nothing.
            }
            // Returns true even when no app handled the link, so the WebView never tries to load a
            // non-web scheme itself.
            return true;
        }
    }

    /**
     * Chrome callbacks (title, progress) of one BrowserView.
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /** The view these callbacks belong to */
        protected final BrowserView mBrowserView;

        public BrowserChromeClient(BrowserView view) {
            mBrowserView = view;
        }
    }
}

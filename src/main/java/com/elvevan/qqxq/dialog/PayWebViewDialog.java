/*
 * A bottom dialog that holds a transparent BrowserView and loads a payment URL into it. setData
 * sizes the view by payment type and then loads the page. MyBrowserViewClient catches app-scheme
 * redirects and hands them to an external app through ACTION_VIEW. If starting that app throws, it
 * shows a toast and dismisses the dialog.
 */
package com.elvevan.qqxq.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.widget.BrowserView;
import com.hjq.base.BaseDialog;

public class PayWebViewDialog {

    public static final class Builder
            extends BaseDialog.Builder<PayWebViewDialog.Builder>
            implements ToastAction {

        private BrowserView mBrowserView;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_pay_webview);
            setGravity(Gravity.BOTTOM);

            // Found right after setContentView; setData relies on this view being non-null.
            mBrowserView = findViewById(R.id.wv_pay_webview_view);
            mBrowserView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // 设置 WebView 生命周期回调
            mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        }

        /**
         * type must be non-null, since equals is called on it. "alipay_pfb" gets full height; any
         * other type gets zero height, where the page still loads and its redirects still reach
         * the client below.
         */
        public PayWebViewDialog.Builder setData(String type, String url) {
            // The cast assumes the view's parent in dialog_pay_webview is a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBrowserView.getLayoutParams();
            if (type.equals("alipay_pfb")) {
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.height = 0;
            }
            mBrowserView.setLayoutParams(params);
            mBrowserView.loadUrl(url);
            return this;
        }


        private class MyBrowserViewClient extends BrowserView.BrowserViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        toast("未检测到微信客户端");
                        dismiss();
                    }
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        toast("未检测到支付宝客户端");
                        dismiss();
                    }
                    return true;
                } else {
                    // Any URL starting with "http" (which includes "https") loads in the WebView.
                    // Every other scheme is swallowed without being opened.
                    return url.startsWith("http") || url.startsWith("https") ? false : true;
                }
            }

            /**
             * These overrides do not call super, so the BrowserViewClient handling for these
             * events is replaced by nothing.
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        }


    }
}

/*
 * Hosts a BrowserView that loads the URL handed to start. The static start and the private reload
 * each build a join point and pass through a CheckNet step that shows a toast and stops when the
 * active network is missing or not connected. start then also goes through DebugLogAspect's around
 * advice, which resumes the real body via AjcClosure1. The join point descriptors are built once
 * in the static initializer, and the annotations read by reflection are cached in static fields on
 * first use. The remaining overrides supply the layout, load the URL into the browser and forward
 * resume, pause and destroy to the BrowserView.
 */
package com.elvevan.qqxq.feature.home.me;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.StatusAction;
import com.elvevan.qqxq.aop.CheckNet;
import com.elvevan.qqxq.aop.CheckNetAspect;
import com.elvevan.qqxq.aop.DebugLog;
import com.elvevan.qqxq.aop.DebugLogAspect;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.helper.ActivityStackManager;
import com.elvevan.qqxq.widget.BrowserView;
import com.elvevan.qqxq.widget.HintLayout;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *  支付WebView界面
 *
 */
public final class PayWebViewActivity extends MyActivity implements StatusAction {

    /**
     * Cached on first use so the reflective getDeclaredMethod lookup runs at most once per
     * annotation.
     */
    private static Annotation startDebugLogAnnotation;
    private static Annotation startCheckNetAnnotation;
    private static Annotation reloadCheckNetAnnotation;
    /**
     * Set by initJoinPoints in the static initializer, so they are ready before start or reload
     * can run.
     */
    private static JoinPoint.StaticPart startJoinPoint = null;
    private static JoinPoint.StaticPart reloadJoinPoint = null;

    private BrowserView mBrowserView;

    private HintLayout mHintLayout;
    private ProgressBar mProgressBar;


    @CheckNet
    @DebugLog
    public static void start(Context context, String url) {
        try {
            // start is static, so the join point has no this or target; context and url are
            // recorded as its arguments.
            JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, null, context, url);
            CheckNetAspect aspectInstance = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = startCheckNetAnnotation;
            if (annotation == null) {
                annotation = PayWebViewActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(CheckNet.class);
                startCheckNetAnnotation = annotation;
            }
            start_aroundBody3$advice(context, url, joinPoint, aspectInstance, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the advice chain, checked or not, leaves start unchanged.
            throw sneakyThrow(throwable);
        }
    }

    static final  /* synthetic */ void start_aroundBody0(Context context, String url,
                                                                                    JoinPoint joinPoint) {
        // A null or empty URL returns without opening the screen.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, PayWebViewActivity.class);
        // initData reads the URL back with the same "url" key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // Runs the original start() body through the DebugLog aspect
    private static final  /* synthetic */ void start_aroundBody2(Context context, String url, JoinPoint joinPoint) {
        try {
            DebugLogAspect aspectInstance = DebugLogAspect.aspectOf();
            Object[] args = {context, url, joinPoint};
            // The closure keeps context, url and joinPoint in that order; AjcClosure1.run unpacks
            // them by those positions.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = startDebugLogAnnotation;
            if (annotation == null) {
                annotation = PayWebViewActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(DebugLog.class);
                startDebugLogAnnotation = annotation;
            }
            aspectInstance.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final  /* synthetic */ void start_aroundBody3$advice(Context context, String url,
                                                                       JoinPoint joinPoint, CheckNetAspect ajc$aspectInstance,
                                                                       ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {

        // The check only blocks when the service is available and reports no connected network;
        // with no Application or no ConnectivityManager the call goes ahead unchecked.
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network);
                    return;
                }
            }
        }

        // Only reached with a connected network, or when the check could not run, and hands on to
        // the DebugLog step.
        start_aroundBody2(context, url, proceedingJoinPoint);
    }

    @CheckNet
    private void reload() {
        try {
            // reload is an instance method, so the activity is passed as both this and target of
            // the join point.
            JoinPoint joinPoint = Factory.makeJP(reloadJoinPoint, this, this);
            CheckNetAspect aspectInstance = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = reloadCheckNetAnnotation;
            if (annotation == null) {
                annotation = PayWebViewActivity.class.getDeclaredMethod("reload").getAnnotation(CheckNet.class);
                reloadCheckNetAnnotation = annotation;
            }
            reload_aroundBody5$advice(this, joinPoint, aspectInstance, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final  /* synthetic */ void reload_aroundBody4(PayWebViewActivity webViewActivity, JoinPoint joinPoint) {
        webViewActivity.mBrowserView.reload();
    }


    private static final  /* synthetic */ void reload_aroundBody5$advice(PayWebViewActivity webViewActivity, JoinPoint joinPoint,
                                                                        CheckNetAspect ajc$aspectInstance, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {

        // Same network test as for start: a missing or disconnected network shows the toast and
        // skips the reload.
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network);
                    return;
                }
            }
        }
        reload_aroundBody4(webViewActivity, proceedingJoinPoint);
    }



    @Override
    protected boolean isStatusBarEnabled() {
        // Inverts whatever the base class returns, so this screen takes the opposite status-bar
        // setting from the default.
        return !super.isStatusBarEnabled();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_webview;
    }

    @Override
    protected void initView() {
        mBrowserView = findViewById(R.id.wv_pay_webview_view);
    }

    @Override
    protected void initData() {
        // The loading state is shown before the URL starts loading in the browser.
        showLoading();
        String url = getString("url");
        mBrowserView.loadUrl(url);
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The browser is resumed before the activity's own resume work and paused and destroyed
        // before the superclass steps in the methods below.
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
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable is rethrown as is while callers need
        // not declare checked exceptions; declaring a RuntimeException return lets callers write
        // throw sneakyThrow(t) so the compiler sees the path end.
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads, filling in the join point descriptors that start and
        // reload pass to Factory.makeJP.
        initJoinPoints();
    }

    private static /* synthetic */ void initJoinPoints() {
        // Every join point built here is tied to this file name and class.
        Factory factory = new Factory("PayWebViewActivity.java", PayWebViewActivity.class);
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.elvevan.qqxq.feature.home.me.PayWebViewActivity", "android.content.Context:java.lang.String", "context:url", "", "void"), 23);
        reloadJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "reload", "com.elvevan.qqxq.feature.home.me.PayWebViewActivity", "", "", "", "void"), 101);
    }

    /**
     * Lets DebugLogAspect proceed into the real body of start without a direct call to it.
     */
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Indexes 0, 1 and 2 must match the order the args array was built in
            // start_aroundBody2; the body returns nothing, so run returns null.
            PayWebViewActivity.start_aroundBody0((Context) state[0], (String) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}

/*
 * Sets up app-wide services when the process starts and exposes some of them through static
 * getters. onCreate moves its own lifecycle to created, stores the instance, builds the notice
 * helper, then runs initSdk and the vendor push setup, in that order. initSdk configures toasts,
 * the title bar style, refresh header and footer, activity stack tracking and the HTTP client.
 * Only when the stored user agreement reads "YES" does it go on to initThirdSdk, which starts the
 * voice room, IM, crash reporting, push and one-key login. The static fields are written during
 * startup and read elsewhere through the getters.
 */
package com.elvevan.qqxq.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.broadcast.OPPOPushImpl;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoom;
import com.elvevan.qqxq.helper.ActivityStackManager;
import com.elvevan.qqxq.helper.BrandUtil;
import com.elvevan.qqxq.http.model.HttpInterceptor;
import com.elvevan.qqxq.http.model.RequestHandler;
import com.elvevan.qqxq.http.server.ReleaseServer;
import com.elvevan.qqxq.http.server.TestServer;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.other.NoticeUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TitleBarLightStyle;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 *    desc   : 自定义 Application
 */
public final class MyApplication extends Application implements LifecycleOwner {
    // IM SDKAppID used when none has been stored yet
    private static final int DEFAULT_IM_SDK_APP_ID = 0;

    /**
     * Set in onCreate, so getInstance returns null until onCreate has run.
     */
    private static MyApplication instance;
    /**
     * Assigned only in initThirdSdk, so it stays null while the user agreement has not been
     * accepted.
     */
    public static TRTCVoiceRoom mTRTCVoiceRoom;
    public static NoticeUtils mNoticeUtils;

    public static MyApplication getInstance() {
        return instance;
    }
    public static TRTCVoiceRoom getTRTCVoiceRoom() {
        return mTRTCVoiceRoom;
    }

    public static NoticeUtils getNoticeUtils() {
        return mNoticeUtils;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // load on devices without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Moves the registry to CREATED so that lifecycle observers of the application see it as
        // started; no later event is sent to it.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Must be set before initSdk, because initTimSdk reads the application through
        // getInstance().
        instance = this;
        mNoticeUtils = new NoticeUtils(this);
        mNoticeUtils.initAnimator();
        initSdk(this);
        initMiPush();
    }

    private void initMiPush() {
        // Vendor push is set up only in the main process. HeytapPushManager.init runs for every
        // brand, and then one branch is chosen by brand in the order Xiaomi, Huawei, Vivo, OPPO. A
        // device that matches more than one check takes the first match.
        if (shouldInit()) {
            // 初始化 OPPO
            HeytapPushManager.init(this, true);
            if (BrandUtil.isBrandXiaoMi()) { // 小米推送初始化
                MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            } else if (BrandUtil.isBrandHuawei()) { //华为离线推送
                HmsMessaging.getInstance(this).turnOnPush()
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The callback only logs the result. A failed turnOnPush does not
                                // stop startup.
                                if (task.isSuccessful()) {
                                    Log.e(
                                            "华为", "huawei turnOnPush Complete");
                                } else {
                                    Log.e(
                                            "华为", "huawei turnOnPush failed: ret="
                                                    + task.getException().getMessage());
                                }
                            }
                        });
            } else if (BrandUtil.isBrandVivo()) {
                try {
                    Log.e("Vivo=", "推送");
                    // initialize can throw VivoPushException. It is caught and logged so that
                    // application start continues.
                    PushClient.getInstance(getApplicationContext()).initialize();
                } catch (VivoPushException e) {
                    Log.e("Vivo=", "推送"+e.getMessage());
                    e.printStackTrace();
                }
            } else if (BrandUtil.isBrandOppo()) {
                OPPOPushImpl oppoPush = new OPPOPushImpl();
                // The notification channel is created through the same OPPOPushImpl object that
                // register then receives as its callback.
                oppoPush.createNotificationChannel(this);
                HeytapPushManager.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", oppoPush);
            }

        }
        //小米自定义打印日志
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                Log.e("MyApplication", content, t);
            }

            @Override
            public void log(String content) {
                Log.e("MyApplication", content);
            }

        });
    }

    /**
     * Returns true only when a running process has this process's pid and carries the
     * application's main process name. A secondary process of the same app has a different name
     * and gets false, and an empty process list also gives false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A field initializer runs before onCreate, so the registry already exists when onCreate sends
     * ON_CREATE.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /**
     * 初始化一些第三方框架
     */
    public static void initSdk(Application application) {
        // 吐司框架初始化
        ToastUtils.init(application);
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The default check decides. True means the toast is dropped and logged as empty,
                // false lets it show and logs its text at info level.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    Log.e("Toast", "空 Toast");
                } else {
                    Log.i("Toast", text.toString());
                }
                return intercept;
            }
        });

        // 标题栏全局样式
        TitleBar.initStyle(new TitleBarLightStyle(application) {

            @Override
            public Drawable getBackground() {
                // The background is the primary color, resolved against the application context
                // rather than an activity.
                return new ColorDrawable(ContextCompat.getColor(application, R.color.colorPrimary));
            }

            @Override
            public Drawable getBackIcon() {
                return getDrawable(R.drawable.arrows_left_ic);
            }

        });

        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context)
                .setEnableLastTime(false));

        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            // The footer icon size is set to 20 on every footer the global creator builds.
            classicsFooter.setDrawableSize(20);
            return classicsFooter;
        });
        // 初始化 Activity 栈管理
        ActivityStackManager.getInstance().init(application);

        // 设置网络请求框架初始化
        ReleaseServer server;
        // TestServer is stored in a ReleaseServer variable, so debug builds use the test server
        // settings through the same type.
        if (AppConfig.isDebug()) {
            server = new TestServer();
        } else {
            server = new ReleaseServer();
        }

        EasyConfig.with(new OkHttpClient())
                // 请求日志开关
                .setLogEnabled(AppConfig.isDebug())
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addHeader("token", SpConfigUtils.getToken())
                // 设置请求拦截器
                .setInterceptor(new HttpInterceptor())
                .into();

        String agreement = SpConfigUtils.getUserAgreement();
        // The comparison ignores case, so "yes" also passes. An empty or missing value skips all
        // third-party setup.
        if (!TextUtils.isEmpty(agreement) && agreement.equalsIgnoreCase("YES")) {
            initThirdSdk(application);
        }
    }

    /**
     * 初始化第三方SDK
     */
    public static void initThirdSdk(Application application) {
        // The voice room instance is created before IM init and stored in the static field that
        // getTRTCVoiceRoom returns.
        mTRTCVoiceRoom = TRTCVoiceRoom.sharedInstance(application);
        initTimSdk();
        // Bugly 异常捕捉
        CrashReport.initCrashReport(application, AppConfig.getBuglyId(), AppConfig.isDebug());
        // 极光推送
        JPushInterface.setDebugMode(AppConfig.isDebug());
        // Debug mode is set before init, so init already runs with the debug flag of the build.
        JPushInterface.init(application);
        // 闪验登录初始化
        OneKeyLoginManager.getInstance().init(application, AppConfig.getSYAppId(), null);
    }

    private static void initTimSdk() {
        V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
        v2TIMSDKConfig.setLogLevel(4);
        // When no app id is stored (0), it falls back to DEFAULT_IM_SDK_APP_ID. The stored value
        // is read twice through SpConfigUtils.
        int TPRCAppId = SpConfigUtils.getTPRCAppId() == 0 ? DEFAULT_IM_SDK_APP_ID : SpConfigUtils.getTPRCAppId();
        // The instance comes from getInstance(), so this only works once onCreate has set it. Each
        // callback calls the base listener and logs the event.
        V2TIMManager.getInstance().initSDK(MyApplication.getInstance(), TPRCAppId, v2TIMSDKConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                Log.e("IM初始化：", "正在初始化");
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                Log.e("IM初始化：", "连接成功");
            }

            @Override
            public void onConnectFailed(int i, String s) {
                super.onConnectFailed(i, s);
                Log.e("IM初始化：", "连接失败");
            }

            @Override
            public void onKickedOffline() {
                // Unlike the other callbacks, this one logs before calling the base method.
                Log.e("IM初始化：", "onKickedOffline");
                super.onKickedOffline();

            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                Log.e("IM初始化：", "onUserSigExpired");
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo v2TIMUserFullInfo) {
                super.onSelfInfoUpdated(v2TIMUserFullInfo);
                Log.e("IM初始化：", "onSelfInfoUpdated");
            }

        });
    }

}

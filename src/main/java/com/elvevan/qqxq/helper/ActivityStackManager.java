/*
 * Keeps a process-wide record of live activities by listening to the application's activity
 * lifecycle callbacks, so code that has no reference to the current screen can still find it or
 * close screens in bulk. init must run with the application before anything is recorded. After
 * that, created activities are appended, a resumed one becomes the top, and destroyed ones are
 * dropped, with the top falling back to the newest activity still alive.
 */
package com.elvevan.qqxq.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity 栈管理：记录所有存活的 Activity，可取栈顶或一次性结束
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile ActivityStackManager sInstance;

    /** 存活的 Activity，按创建顺序排列 */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;
    /** 最近一次进入前台的 Activity */
    private Activity mTopActivity;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        // Unregistering from the earlier application and clearing the recorded state stops a
        // repeated init from receiving every lifecycle event twice or keeping activities from
        // before.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mActivities.clear();
        mTopActivity = null;
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 栈顶的 Activity，没有时返回 null
     */
    public Activity getTopActivity() {
        if (mTopActivity != null) {
            return mTopActivity;
        }
        // With no recorded top, falls back to the newest created activity, or null when the list
        // is empty.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 结束所有 Activity，除了给定的类型
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        List<Class<? extends Activity>> keepList = Arrays.asList(keep);
        // Loops over a copy, so removals from mActivities while activities finish cannot disturb
        // the iteration. With no keep classes given, every activity is finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Only exact runtime classes match, so a subclass of a kept type is still finished.
            // Activities that are already finishing are skipped so finish is not called on them
            // twice.
            if (!keepList.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
        mTopActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
        // The top moves only when the destroyed activity was the top. It moves to the newest
        // survivor, or to null when none remain.
        if (mTopActivity == activity) {
            mTopActivity = mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
        }
    }
}

/*
 * Around advice for methods annotated with CheckNet. Before the method runs, it asks the system
 * for the active network through the Application held by ActivityStackManager. When that network
 * is missing or not connected, it shows a toast and skips the method entirely. aspectOf hands out
 * one static instance, and the advice keeps no state between calls.
 */
package com.elvevan.qqxq.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.elvevan.qqxq.helper.ActivityStackManager;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 网络检测切面。The woven callers inline the check and only take the instance from aspectOf().
 */
@Aspect
public class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 方法切入点
     */
    @Pointcut("execution(@com.elvevan.qqxq.aop.CheckNet * *(..))")
    public void method() {
    }

    /**
     * 没有连上网络时提示并跳过方法；拿不到 Application 或 ConnectivityManager 时照常执行
     */
    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show("当前没有网络连接，请检查网络设置");
                    return;
                }
            }
        }
        // Reached when online, and also when the Application or the ConnectivityManager cannot be
        // had. Exceptions from the method pass straight through to the caller.
        joinPoint.proceed();
    }
}

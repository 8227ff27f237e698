/*
 * Drops repeated clicks on one View. Around advice for SingleClick methods takes the View found
 * among the arguments. When that View has the same id as the last accepted click and fewer than
 * value() milliseconds have passed, it returns without running the method. The last accepted time
 * and id live on the single static instance, so every annotated method shares them. A click on a
 * different id is always accepted and starts a new window.
 */
package com.elvevan.qqxq.aop;

import android.util.Log;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.Calendar;

/**
 * 防重复点击切面。
 * The woven listeners (YouthOpenClickListener, YouthPwdClickListener, ...) inline the advice and
 * reach the shared last-click state through aspectOf() and the ajc$inlineAccessField accessors,
 * so one time and one view id are shared by every @SingleClick method.
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;
    /** 最近一次点击的控件 ID */
    private int mLastId;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Static getter and setter pairs that read or write mLastTime and mLastId on the given
     * instance for code outside this class; they do no checks.
     */
    public static long ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static int ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(SingleClickAspect aspect) {
        return aspect.mLastId;
    }

    public static void ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(SingleClickAspect aspect, int id) {
        aspect.mLastId = id;
    }

    /**
     * 方法切入点
     */
    @Pointcut("execution(@com.elvevan.qqxq.aop.SingleClick * *(..))")
    public void method() {
    }

    /**
     * 在连接点进行方法替换：同一个 View 在间隔内的再次点击直接丢弃
     */
    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        View view = null;
        // Every argument is scanned, so when several are Views the last one decides.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
            }
        }
        if (view != null) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Example with value 1000: a click on id 7 accepted at 5000 ms means a second click on
            // id 7 at 5600 is dropped (600 < 1000), and one at 6100 runs. A dropped click does not
            // update mLastTime, so the window always counts from the last accepted click.
            if (currentTime - mLastTime < singleClick.value() && view.getId() == mLastId) {
                Log.i("SingleClick", "发生快速点击");
                return;
            }
            mLastTime = currentTime;
            mLastId = view.getId();
        }
        // Methods with no View argument always run and leave the stored click untouched.
        joinPoint.proceed();
    }
}

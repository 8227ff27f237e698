/*
 * Around advice for methods and constructors annotated with DebugLog. It logs an entry line with
 * the simple class name, the member name and each argument, then runs the target. Afterwards it
 * logs an exit line with the elapsed milliseconds and any non-null result. Both lines go to the
 * debug log under one tag, and the target's result is returned unchanged.
 */
package com.elvevan.qqxq.aop;

import android.os.Looper;
import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;

import java.util.concurrent.TimeUnit;

/**
 * Debug 日志切面：进入方法时打印参数，退出时打印返回值和耗时
 */
@Aspect
public class DebugLogAspect {

    private static final String TAG = "DebugLog";

    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 方法和构造函数切入点
     */
    @Pointcut("execution(@com.elvevan.qqxq.aop.DebugLog * *(..)) || execution(@com.elvevan.qqxq.aop.DebugLog *.new(..))")
    public void method() {
    }

    @Around("method() && @annotation(debugLog)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        String type = joinPoint.getSignature().getDeclaringTypeName();
        // Keeps only the part after the last dot, so a declaring type a.b.Foo with method bar is
        // printed as Foo.bar.
        String name = type.substring(type.lastIndexOf('.') + 1) + "." + joinPoint.getSignature().getName();
        StringBuilder builder = new StringBuilder("⇢ ").append(name).append('(');
        Object[] args = joinPoint.getArgs();
        String[] names = joinPoint.getSignature() instanceof CodeSignature
                ? ((CodeSignature) joinPoint.getSignature()).getParameterNames() : null;
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Parameter names come only from a CodeSignature. Without them, or past their count,
            // the bare values are printed, separated by commas.
            if (names != null && i < names.length) {
                builder.append(names[i]).append('=');
            }
            builder.append(args[i]);
        }
        builder.append(')');
        // Calls on any thread other than the main looper's carry the thread name; main-thread
        // calls are left unmarked.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            builder.append(" [Thread:\"").append(Thread.currentThread().getName()).append("\"]");
        }
        Log.d(TAG, builder.toString());

        long startNanos = System.nanoTime();
        Object result = joinPoint.proceed();
        // Nanosecond difference truncated to whole milliseconds, so a 900-microsecond call shows
        // 0ms. If the target throws, proceed rethrows and no exit line is logged.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

        Log.d(TAG, "⇠ " + name + " [" + tookMs + "ms]" + (result != null ? " = " + result : ""));
        return result;
    }
}

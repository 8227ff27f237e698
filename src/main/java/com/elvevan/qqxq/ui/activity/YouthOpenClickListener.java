/*
 * Throttles taps on the youth-open confirm button and, for each tap that passes, opens the
 * password screen. A static join-point description is built once when the class loads. Each click
 * combines it with this listener and the view, gets the aspect instance and the @SingleClick
 * annotation, and passes them to onClickAdvice. Accepted-tap state (time and view id) lives on the
 * aspect object, and only an accepted tap reaches onClickBody.
 */
package com.elvevan.qqxq.ui.activity;

import android.util.Log;
import android.view.View;

import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.aop.SingleClickAspect;

import java.lang.annotation.Annotation;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YouthOpenClickListener implements View.OnClickListener {
    private static Annotation onClickAnnotation;
    private static JoinPoint.StaticPart onClickJoinPoint;
    final YouthOpenActivity activity;

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // The annotation's value() sets the interval checked in onClickAdvice.
                annotation = YouthOpenClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickAdvice(this, view, joinPoint, aspectOf, (ProceedingJoinPoint) joinPoint, (SingleClick) annotation);
        } catch (Throwable th) {
            // rethrow throws the original Throwable unchanged while satisfying the compiler's
            // checked-exception rules.
            throw rethrow(th);
        }
    }

    static {
        // A static initializer runs at class load, before any listener instance exists, even
        // though it appears after onClick in the file.
        ajc$preClinit();
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("YouthOpenActivity.java", YouthOpenClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elvevan.qqxq.ui.activity.YouthOpenActivity$2", "android.view.View", "view", "", "void"), 51);
    }

    private static final  void onClickAdvice(YouthOpenClickListener youthOpenClickListener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        Object[] args = proceedingJoinPoint.getArgs();
        View view2 = null;
        // The last View in the argument list wins; onClick passes exactly one argument, the tapped
        // view.
        for (Object obj : args) {
            if (obj instanceof View) {
                view2 = (View) obj;
            }
        }
        if (view2 != null) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long j = (long) singleClick.value();
            // Time is wall-clock milliseconds from Calendar. Example: value 800, last accepted at
            // 20000, a tap at 20900 gives 900, which is at least 800, so it passes even on the
            // same id.
            if (timeInMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(singleClickAspect) >= j || view2.getId() != SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(singleClickAspect)) {
                // Updating before the body means a tap arriving while the body runs is measured
                // from this one.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(singleClickAspect, timeInMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(singleClickAspect, view2.getId());
                onClickBody(youthOpenClickListener, view, proceedingJoinPoint);
                return;
            }
            Log.i("SingleClick", "发生快速点击");
        }
    }

    YouthOpenClickListener(YouthOpenActivity youthOpenActivity) {
        this.activity = youthOpenActivity;
    }

    private static final  void onClickBody(YouthOpenClickListener youthOpenClickListener, View view, JoinPoint joinPoint) {
        youthOpenClickListener.activity.startActivity(YouthPwdActivity.class);
    }

    // Rethrows any throwable without having to declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

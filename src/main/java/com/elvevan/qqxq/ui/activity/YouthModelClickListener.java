/*
 * Handles the confirm tap on the youth-mode screen: it lets the tap through only when it is not a
 * rapid repeat, then opens the password screen. The class initializer builds one static join-point
 * description. Each onClick wraps that description with this listener and the view, fetches the
 * aspect from SingleClickAspect.aspectOf() and the cached @SingleClick annotation, and calls
 * onClickAdvice. The advice reads and updates the last-click time and view id kept on the aspect
 * object, not on the listener. It calls onClickBody only when the tap passes.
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

class YouthModelClickListener implements View.OnClickListener {
    /**
     * Looked up by reflection on the first click and reused for every later click.
     */
    private static Annotation onClickAnnotation;
    private static JoinPoint.StaticPart onClickJoinPoint;
    final YouthModelActivity activity;

    static {
        // Runs when the class loads, so onClickJoinPoint is set before makeJP reads it in any
        // click.
        ajc$preClinit();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Reads @SingleClick from this class's own onClick(View); its value() is the
                // minimum gap in milliseconds that the advice enforces.
                annotation = YouthModelClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickAdvice(this, view, joinPoint, aspectOf, (ProceedingJoinPoint) joinPoint, (SingleClick) annotation);
        } catch (Throwable th) {
            // Lets checked exceptions, such as those from the reflective lookup, leave onClick,
            // which cannot declare them.
            throw rethrow(th);
        }
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("YouthModelActivity.java", YouthModelClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elvevan.qqxq.ui.activity.YouthModelActivity$1", "android.view.View", "view", "", "void"), 31);
    }

    private static final  void onClickBody(YouthModelClickListener youthModelClickListener, View view, JoinPoint joinPoint) {
        youthModelClickListener.activity.startActivity(YouthPwdActivity.class);
    }

    private static final  void onClickAdvice(YouthModelClickListener youthModelClickListener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        Object[] args = proceedingJoinPoint.getArgs();
        View view2 = null;
        // Keeps the last View among the arguments. If there is no View argument, nothing runs and
        // nothing is logged.
        for (Object obj : args) {
            if (obj instanceof View) {
                view2 = (View) obj;
            }
        }
        if (view2 != null) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long j = (long) singleClick.value();
            // Passes when at least value() ms have gone by since the last accepted tap, or when
            // the view id differs. Example: value 1000, last tap at 5000 on the same id, now 5600
            // gives a gap of 600, which is under 1000 with the same id, so the tap is dropped.
            if (timeInMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(singleClickAspect) >= j || view2.getId() != SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(singleClickAspect)) {
                // The time and id are stored before the body runs, so the next tap is compared
                // against this one.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(singleClickAspect, timeInMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(singleClickAspect, view2.getId());
                onClickBody(youthModelClickListener, view, proceedingJoinPoint);
                return;
            }
            Log.i("SingleClick", "发生快速点击");
        }
    }

    YouthModelClickListener(YouthModelActivity youthModelActivity) {
        this.activity = youthModelActivity;
    }

    // Rethrows any throwable without having to declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

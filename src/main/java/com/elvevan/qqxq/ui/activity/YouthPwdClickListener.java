/*
 * Checks the password typed on the password screen once a tap passes the rapid-tap guard. With
 * youth mode off, a non-empty password of four or more characters is sent on to the verification
 * screen. With it on, the password must equal the stored one, after which youth mode is turned off
 * and the app returns to home. The guard path matches the other youth listeners: a static
 * join-point description, the aspect from aspectOf(), a cached @SingleClick annotation, then
 * onClickAdvice deciding whether onClickBody runs.
 */
package com.elvevan.qqxq.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.aop.SingleClickAspect;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.helper.ActivityStackManager;
import com.elvevan.qqxq.sp.SpConfigUtils;

import java.lang.annotation.Annotation;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YouthPwdClickListener implements View.OnClickListener {
    private static Annotation onClickAnnotation;
    private static JoinPoint.StaticPart onClickJoinPoint;
    final YouthPwdActivity activity;

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Cached in a static field, so the reflective lookup happens once per class load.
                annotation = YouthPwdClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickAdvice(this, view, joinPoint, aspectOf, (ProceedingJoinPoint) joinPoint, (SingleClick) annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static {
        // Sets onClickJoinPoint at class load, before the first makeJP call.
        ajc$preClinit();
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("YouthPwdActivity.java", YouthPwdClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elvevan.qqxq.ui.activity.YouthPwdActivity$4", "android.view.View", "view", "", "void"), 91);
    }

    /**
     * Only the View argument matters here; view and joinPoint are passed along unchanged to
     * onClickBody.
     */
    private static final  void onClickAdvice(YouthPwdClickListener youthPwdClickListener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        Object[] args = proceedingJoinPoint.getArgs();
        View view2 = null;
        for (Object obj : args) {
            if (obj instanceof View) {
                view2 = (View) obj;
            }
        }
        if (view2 != null) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long j = (long) singleClick.value();
            // Example: value 500, last accepted tap at 10000 on confirm_btn, a second tap at 10300
            // on the same id gives 300, which is under 500, so the body is skipped and the tap is
            // only logged. A tap on a different id passes whatever the gap.
            if (timeInMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(singleClickAspect) >= j || view2.getId() != SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(singleClickAspect)) {
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(singleClickAspect, timeInMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(singleClickAspect, view2.getId());
                onClickBody(youthPwdClickListener, view, proceedingJoinPoint);
                return;
            }
            Log.i("SingleClick", "发生快速点击");
        }
    }

    YouthPwdClickListener(YouthPwdActivity youthPwdActivity) {
        this.activity = youthPwdActivity;
    }

    private static final  void onClickBody(YouthPwdClickListener youthPwdClickListener, View view, JoinPoint joinPoint) {
        // The checks run in order: empty, then shorter than 4, then by mode. For example, "123" is
        // rejected for length before any stored password is read.
        if (TextUtils.isEmpty(youthPwdClickListener.activity.password1.getText().toString())) {
            youthPwdClickListener.activity.toast("密码不能为空");
        } else if (youthPwdClickListener.activity.password1.getText().toString().length() < 4) {
            youthPwdClickListener.activity.toast("长度不能小于4位");
        } else if (SpConfigUtils.getYouthModel()) {
            String youthPwd = SpConfigUtils.getYouthPwd();
            // Exact, case-sensitive comparison with the stored password.
            if (youthPwd.equals(youthPwdClickListener.activity.password1.getText().toString())) {
                // Home is started and the flag cleared before ActivityStackManager finishes the
                // other activities.
                Intent intent = new Intent(youthPwdClickListener.activity, HomeActivity.class);
                youthPwdClickListener.activity.startActivity(intent);
                SpConfigUtils.setYouthModel(false);
                ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                return;
            }
            youthPwdClickListener.activity.toast("密码不正确");
        } else {
            // In set-up mode nothing is stored yet; the typed password goes to
            // VerificationActivity under the extra key "youthpwd".
            Intent intent2 = new Intent(youthPwdClickListener.activity, VerificationActivity.class);
            intent2.putExtra("youthpwd", youthPwdClickListener.activity.password1.getText().toString());
            youthPwdClickListener.activity.startActivity(intent2);
        }
    }

    // Rethrows any throwable without having to declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

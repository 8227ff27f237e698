/*
 * Builds a dialog with two image buttons: one dismisses it and opens a fixed article page in
 * BrowserActivity, the other only dismisses it. A click on either button goes through a
 * single-click guard before the handler runs. onClick wraps the call as a join point, gets the
 * SingleClickAspect instance and the SingleClick annotation, and passes them to the advice method.
 * The advice drops a repeat click on the same view id within the annotation's interval; otherwise
 * it runs onClick_aroundBody0. The last accepted time and id are kept on the aspect instance, not
 * on the Builder.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.aop.SingleClickAspect;
import com.elvevan.qqxq.ui.activity.BrowserActivity;
import com.hjq.base.BaseDialog;

import java.lang.annotation.Annotation;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JoinGroupDialog {

    public static final class Builder extends BaseDialog.Builder<JoinGroupDialog.Builder> {
        /**
         * Describes the execution of onClick. It is filled once by ajc$preClinit from the static
         * initializer, and onClick needs it to build each join point.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        /**
         * Caches onClick's SingleClick annotation after the first reflective lookup, so later
         * clicks skip reflection.
         */
        private static Annotation ajc$anno$0;
        private final ImageView mClose;
        private final ImageView mJoin;

        @Override // android.view.View.OnClickListener
        @SingleClick
        public void onClick(View v) {
            try {
                // Records this Builder as both this and target, with v as the only argument; the
                // advice later finds the clicked view among these arguments.
                JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
                SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) makeJP;
                Annotation annotation = ajc$anno$0;
                // Lazy lookup: only the first click pays for getDeclaredMethod and getAnnotation.
                if (annotation == null) {
                    annotation = JoinGroupDialog.Builder.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    ajc$anno$0 = annotation;
                }
                onClick_aroundBody1$advice(this, v, makeJP, aspectOf, proceedingJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                // rethrow lets any Throwable, checked or not, leave onClick as it is, without
                // wrapping.
                throw rethrow(throwable);
            }
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("JoinGroupDialog.java", JoinGroupDialog.Builder.class);
            // Registers the join point as the execution of the public onClick(View) returning
            // void. It must exist before any click, which is why it runs in the static block.
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elvevan.qqxq.dialog.JoinGroupDialog$Builder", "android.view.View", "v", "", "void"), 32);
        }

        static {
            ajc$preClinit();
        }

        /**
         * Handles the click by view id. The join button dismisses the dialog and then opens the
         * browser with the Builder's context. The close button only dismisses it. Any other id
         * does nothing.
         */
        private static final void onClick_aroundBody0(JoinGroupDialog.Builder builder, View v, JoinPoint thisJoinPoint) {
            int id = v.getId();
            if (id == R.id.iv_join_group) {
                builder.dismiss();
                BrowserActivity.start(builder.getContext(), "http://www.group-site.example/index/article?id=16","");
            } else if (id == R.id.iv_join_group_close) {
                builder.dismiss();
            }
        }

        // Ignores a repeated click on the same view within the interval given by the annotation
        private static final void onClick_aroundBody1$advice(JoinGroupDialog.Builder builder, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
            View clickedView = null;
            // Keeps the last View among the arguments; onClick has only one. A null v is not a
            // View, so clickedView stays null and the click is dropped without running the
            // handler.
            for (Object obj : proceedingJoinPoint.getArgs()) {
                if (obj instanceof View) {
                    clickedView = (View) obj;
                }
            }
            if (clickedView != null) {
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                // Worked example, with a value() of 500: the last accepted click was at 10,000 ms
                // on the same id. A click at 10,300 gives 300 < 500, so it is only logged. A click
                // at 10,600, or a click on a different id at any time, goes through.
                if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(aspectOf) < singleClick.value() && clickedView.getId() == SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(aspectOf)) {
                    Log.i("SingleClick", "发生快速点击");
                    return;
                }
                // Time and id are stored before the handler runs, so the window is measured from
                // the last accepted click. Rejected clicks do not move it.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(aspectOf, currentTimeMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(aspectOf, clickedView.getId());
                onClick_aroundBody0(builder, view, proceedingJoinPoint);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public Builder(Context context) {
            super(context);
            // The layout must be set before the findViewById calls below, or they would find
            // nothing.
            setContentView(R.layout.dialog_join_group);
            setGravity(17);
            this.mJoin = (ImageView) findViewById(R.id.iv_join_group);
            this.mClose = (ImageView) findViewById(R.id.iv_join_group_close);
            // Routes clicks on both ids to this Builder's onClick, and so through the guard above.
            setOnClickListener(R.id.iv_join_group, R.id.iv_join_group_close);
        }
    }
}

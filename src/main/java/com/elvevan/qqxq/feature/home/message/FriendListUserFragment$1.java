package com.elvevan.qqxq.feature.home.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.aop.SingleClickAspect;
import com.elvevan.qqxq.ui.activity.ChatImActivity;
import com.elvevan.qqxq.ui.bean.FriendUserListBean;

import java.lang.annotation.Annotation;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class FriendListUserFragment$1 implements BaseQuickAdapter.OnItemClickListener {
    private static Annotation clickAnnotation;
    private static JoinPoint.StaticPart staticPart;
    final FriendListUserFragment fragment;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FriendListUserFragment.java", FriendListUserFragment$1.class);
        // Describes onItemClick so the aspect receives a join point that carries the same
        // signature and arguments.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.elvevan.qqxq.feature.home.message.FriendListUserFragment$1", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 97);
    }

    FriendListUserFragment$1(FriendListUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // The position is boxed so that it fits in the join point's Object[] of arguments.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            // The @SingleClick annotation is read once via reflection and cached
            Annotation annotation = clickAnnotation;
            // A race between threads here only repeats the lookup and yields the same annotation.
            if (annotation == null) {
                annotation = FriendListUserFragment$1.class
                        .getDeclaredMethod("onItemClick", BaseQuickAdapter.class, View.class, int.class)
                        .getAnnotation(SingleClick.class);
                clickAnnotation = annotation;
            }
            onItemClickAdvice(this, adapter, view, position, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows checked throwables as they are, without wrapping them.
            throw rethrow(throwable);
        }
    }

    // Ignores a repeated click on the same view within the annotation's interval
    private static final void onItemClickAdvice(FriendListUserFragment$1 listener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        View clickedView = null;
        // The last View among the arguments is used as the clicked view. If there is none, the
        // click is dropped entirely.
        for (Object obj : proceedingJoinPoint.getArgs()) {
            if (obj instanceof View) {
                clickedView = (View) obj;
            }
        }
        if (clickedView != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            // A tap is blocked only when both the time and the view id match. For example, with
            // value 1000, a tap on the same id 600 ms after the last one is ignored, while a tap
            // on a different id always passes.
            if (now - SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(aspectOf) < singleClick.value() && clickedView.getId() == SingleClickAspect.ajc$inlineAccessFieldGet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(aspectOf)) {
                Log.i("SingleClick", "发生快速点击");
                return;
            }
            // Time and id are recorded only for taps that pass, so a burst of taps is measured
            // from the first accepted one.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastTime(aspectOf, now);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_elvevan_qqxq_aop_SingleClickAspect$com_elvevan_qqxq_aop_SingleClickAspect$mLastId(aspectOf, clickedView.getId());
            onItemClickBody(listener, baseQuickAdapter, view, i, proceedingJoinPoint);
        }
    }

    private static final void onItemClickBody(FriendListUserFragment$1 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // Opens a chat with the tapped friend. The friend id is passed as text and the nickname as
        // the display name.
        FriendUserListBean.DataBean dataBean = (FriendUserListBean.DataBean) adapter.getData().get(position);
        Intent intent = new Intent(listener.fragment.getActivity(), ChatImActivity.class);
        intent.putExtra("chat_user_id", "" + dataBean.getFriend_id());
        intent.putExtra("chat_user_name", dataBean.getNickname());
        listener.fragment.startActivity(intent);
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

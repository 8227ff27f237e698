package com.elvevan.qqxq.feature.home.me;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * A closure that replays start's original body with the arguments stored in state, in the order
 * context, url, join point.
 */
public class PayWebViewActivity$AjcClosure1 extends AroundClosure {
    public PayWebViewActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PayWebViewActivity.start_aroundBody0((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
